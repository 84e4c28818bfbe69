/*
 * Captures a text sticker's style in plain fields and carries it through a Parcel, so the style
 * can travel inside a Bundle and be rebuilt on the other side. One constructor reads a live
 * sticker. The other reads a Parcel written by writeToParcel, and CREATOR hands that constructor
 * to the Parcelable machinery. Both directions must keep the same field order.
 */
package app.editor.panels;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;

import app.sticker.TextSticker;

/**
 * The style of a text sticker as TextStickerFragment shows it: words, colours, alignment, italic
 * and the bold, underline and strike-through bits of paintFlags. It is taken from the sticker when
 * its panel opens.
 */
public class StickerFragmentArgs implements Parcelable {

    public String text;
    public int textColor;
    public int backgroundColor;
    public Layout.Alignment alignment;
    public boolean italic;
    public int paintFlags;

    public StickerFragmentArgs(TextSticker sticker) {
        text = sticker.text;
        textColor = sticker.textPaint.getColor();
        backgroundColor = sticker.backgroundColor;
        alignment = sticker.textAlign;
        // ITALIC is bit 1 of the typeface style, so a style of 3 (bold italic) gives true and a
        // style of 1 (bold) gives false.
        italic = (sticker.getTextStyle() & Typeface.ITALIC) != 0;
        paintFlags = sticker.textFlags;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side mixes
     * up the values.
     */
    public StickerFragmentArgs(Parcel in) {
        text = in.readString();
        textColor = in.readInt();
        backgroundColor = in.readInt();
        String align = in.readString();
        // Alignment travels as its enum name, and null is written as a null string, so a null
        // alignment comes back as null. A name that is not a Layout.Alignment constant makes
        // valueOf throw.
        alignment = align == null ? null : Layout.Alignment.valueOf(align);
        italic = in.readInt() != 0;
        paintFlags = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(text);
        out.writeInt(textColor);
        out.writeInt(backgroundColor);
        out.writeString(alignment == null ? null : alignment.name());
        // Italic is written as 1 or 0 and read back as true for any non-zero value.
        out.writeInt(italic ? 1 : 0);
        out.writeInt(paintFlags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerFragmentArgs> CREATOR = new ArgsCreator();

    public static class ArgsCreator implements Creator<StickerFragmentArgs> {
        @Override
        public StickerFragmentArgs createFromParcel(Parcel in) {
            return new StickerFragmentArgs(in);
        }

        @Override
        public StickerFragmentArgs[] newArray(int size) {
            return new StickerFragmentArgs[size];
        }
    }
}
