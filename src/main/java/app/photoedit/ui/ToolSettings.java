/*
 * Carries a text sticker's style between components as a Parcelable. One constructor copies it
 * from a TextSticker, another rebuilds it from a Parcel filled by writeToParcel, and CREATOR is
 * how the platform reaches that second constructor. The parcel holds text, text color, background
 * color, italic as one byte and the flags bitmask, in that order.
 */
package app.photoedit.ui;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;

import app.sticker.TextSticker;

public class ToolSettings implements Parcelable {
    public static final Creator<ToolSettings> CREATOR = new TextStyleCreator();
    public String text;
    public int textColor;
    public int backgroundColor;
    public boolean italic;
    public Layout.Alignment alignment;
    public int flags;

    /**
     * Reads must follow writeToParcel's order exactly; alignment is not read here, so it stays
     * null.
     */
    public ToolSettings(Parcel src) {
        this.text = src.readString();
        this.textColor = src.readInt();
        this.backgroundColor = src.readInt();
        this.italic = src.readByte() != 0;
        this.flags = src.readInt();
    }

    public ToolSettings(TextSticker textSticker) {
        this.text = textSticker.text;
        this.textColor = textSticker.getTextColor();
        this.backgroundColor = textSticker.backgroundColor;
        this.italic = textSticker.getTextStyle() == Typeface.ITALIC;
        this.alignment = textSticker.textAlign;
        this.flags = textSticker.textFlags;
    }

    public ToolSettings() { }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeInt(this.textColor);
        dest.writeInt(this.backgroundColor);
        // The boolean is written as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (this.italic ? 1 : 0));
        dest.writeInt(this.flags);
    }

    public static class TextStyleCreator implements Creator {

        public Object createFromParcel(Parcel source) {
            return new ToolSettings(source);
        }

        public Object[] newArray(int size) {
            return new ToolSettings[size];
        }
    }
}
