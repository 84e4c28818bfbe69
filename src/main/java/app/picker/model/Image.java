/*
 * Plain data holder for one picked image that can be passed between activities in a Parcel. Only
 * id, name and path are written and read, in that order. The selected flag is not parcelled, so an
 * Image rebuilt from a Parcel always has selected set to false.
 */
package app.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image
 */

public class Image implements Parcelable {
    public static final Creator<Image> CREATOR = new Creator() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
    public long id;
    public String name;
    public String path;
    public boolean selected;

    /**
     * @param id       id
     * @param name     name
     * @param path     path
     * @param selected is the image selected
     */
    public Image(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }

    /**
     * The reads must mirror the order in writeToParcel (long, string, string); changing only one
     * side would shift the fields.
     */
    private Image(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
    }
}
