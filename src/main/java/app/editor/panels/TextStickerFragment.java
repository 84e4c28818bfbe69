/*
 * Edits the style of a text sticker and reports each change to the host activity through
 * TextStickerCallback. newInstance stores a StickerFragmentArgs under text_key, and onCreate reads
 * it into textStyle. onViewCreated then mirrors it into the UI: the text field, colour tints on
 * the colour icons, and an accent tint on the active alignment and style toggles. Clicks open
 * colour pickers or a font dialog, switch alignment, or flip bold, italic, underline and
 * strike-through. The toggles update textStyle themselves, while colour, font and alignment
 * choices only go to the host.
 */
package app.editor.panels;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zennofen.cutcutphotoeditors.R;

import java.io.IOException;
import java.util.ArrayList;

public class TextStickerFragment extends Fragment implements View.OnClickListener {

    public ImageView addStickerIcon, bgColorIcon, textColorIcon, fontIcon;
    public ImageView boldIcon, italicIcon, underlineIcon, strikeIcon;
    public ImageView alignLeftIcon, alignCenterIcon, alignRightIcon;
    public EditText textEdit;
    public TextStickerCallback listener;

    /**
     * Style received through the arguments. onViewCreated and the colour pickers read it without a
     * null check, so the fragment has to be made with newInstance and a non-null argument. The
     * toggle clicks change its paintFlags and italic in place.
     */
    public StickerFragmentArgs textStyle;

    /**
     * typefaces and fontNames are filled together from the fonts asset folder, so index i in one
     * matches index i in the other.
     */
    public ArrayList<Typeface> typefaces = new ArrayList<>();
    public ArrayList<String> fontNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if(arguments!=null){
            textStyle = arguments.getParcelable("text_key");
        }
    }

    /**
     * The args are stored as a parcelable in the arguments bundle so that onCreate can read them
     * back, including after the system recreates the fragment.
     */
    public static TextStickerFragment newInstance(StickerFragmentArgs textAttrs){
        Bundle args = new Bundle();
        args.putParcelable("text_key", textAttrs);

        TextStickerFragment fragment = new TextStickerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paste_text, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is wired only when the host implements TextStickerCallback; otherwise it
        // stays null and no change reaches the host.
        if (context instanceof TextStickerCallback) {
            listener = (TextStickerCallback) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        addStickerIcon= view.findViewById(R.id.imgAddTextSticker);
        bgColorIcon= view.findViewById(R.id.imgBgColor);
        textColorIcon= view.findViewById(R.id.imgTextColor);
        fontIcon= view.findViewById(R.id.imgFont);

        boldIcon= view.findViewById(R.id.imgBold);
        italicIcon= view.findViewById(R.id.imgItalic);
        underlineIcon= view.findViewById(R.id.imgUnderline);
        strikeIcon= view.findViewById(R.id.imgStrikeThrough);

        alignLeftIcon= view.findViewById(R.id.imgAlignLeft);
        alignCenterIcon= view.findViewById(R.id.imgAlignCenter);
        alignRightIcon= view.findViewById(R.id.imgAlignRight);

        textEdit= view.findViewById(R.id.edtText);

        // The text is set before the watcher is added below, so filling the field does not send
        // onTextEdited.
        textEdit.setText(textStyle.text);

        bgColorIcon.setColorFilter(textStyle.backgroundColor);
        textColorIcon.setColorFilter(textStyle.textColor);

        Layout.Alignment alignment= textStyle.alignment;
        // When no alignment is stored, the centre icon is highlighted.
        if(alignment==null){
            alignment= Layout.Alignment.ALIGN_CENTER;
        }

        // Only the matching icon is tinted here; the other two alignment icons are left untouched.
        switch (alignment){
            case ALIGN_NORMAL:
                alignLeftIcon.setColorFilter(getContext().getResources().getColor(R.color.moduleColorAccent));
                break;

            case ALIGN_CENTER:
                alignCenterIcon.setColorFilter(getContext().getResources().getColor(R.color.moduleColorAccent));
                break;

            case ALIGN_OPPOSITE:
                alignRightIcon.setColorFilter(getContext().getResources().getColor(R.color.moduleColorAccent));
                break;
        }

        int color= getContext().getResources().getColor(R.color.moduleColorAccent);
        if(textStyle.italic){
            italicIcon.setColorFilter(color);
        }

        // Each style is one bit of paintFlags. With bold and underline set, the flags include 0x20
        // and 0x08, so bold and underline light up and strike, 0x10, does not.
        boolean bold= (textStyle.paintFlags & Paint.FAKE_BOLD_TEXT_FLAG) != 0;
        if(bold)
            boldIcon.setColorFilter(color);

        boolean underline= (textStyle.paintFlags & Paint.UNDERLINE_TEXT_FLAG) != 0;
        if(underline)
            underlineIcon.setColorFilter(color);

        boolean strike= (textStyle.paintFlags & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
        if(strike)
            strikeIcon.setColorFilter(color);

        textEdit.addTextChangedListener(new TextWatcherAdapter());

        addStickerIcon.setOnClickListener(this);
        bgColorIcon.setOnClickListener(this);
        textColorIcon.setOnClickListener(this);
        fontIcon.setOnClickListener(this);
        alignLeftIcon.setOnClickListener(this);
        alignCenterIcon.setOnClickListener(this);
        alignRightIcon.setOnClickListener(this);
        boldIcon.setOnClickListener(this);
        italicIcon.setOnClickListener(this);
        underlineIcon.setOnClickListener(this);
        strikeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.imgAddTextSticker){
            if(listener!=null)
                listener.onAddTextClicked();
        }else if(v.getId()==R.id.imgBgColor){
            // Skipped when the fragment is no longer attached.
            if(getContext()!=null) {
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(getContext());
                builder.setTitle(R.string.choose_color);
                // The picker opens on the colour from textStyle. A pick is passed to the host but
                // not written back to textStyle, so a second opening starts from the same colour.
                builder.initialColor(textStyle.backgroundColor);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setPositiveButton(R.string.OK, new BgColorPickedListener());
                builder.setNegativeButton(R.string.cancel, new TextCancelListener());
                builder.build().show();
            }
        }else if(v.getId()==R.id.imgTextColor){
            if(getContext()!=null) {
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(getContext());
                builder.setTitle(R.string.choose_color);
                builder.initialColor(textStyle.textColor);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setPositiveButton(R.string.OK, new TextColorPickedListener());
                builder.setNegativeButton(R.string.cancel, new ColorCancelListener());
                builder.build().show();
            }
        }else if(v.getId()==R.id.imgFont){
            // Fonts are loaded on the first font click only. If listing fails or the folder is
            // empty, the next click tries again.
            if(fontNames.size()==0) {
                try {
                    String[] names = getActivity().getAssets().list("fonts");
                    if (names != null) {
                        for (String name : names) {
                            // Each asset name loses its extension for display, so Serif.ttf is
                            // listed as Serif. A name without a dot makes lastIndexOf return -1,
                            // and substring then throws.
                            fontNames.add(name.substring(0, name.lastIndexOf('.')));
                            typefaces.add(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + name));
                        }
                    }
                } catch (IOException e) {
                    // If the listing fails, the dialog still opens, with no fonts.
                    e.printStackTrace();
                }
            }

            FontSelectDialog dialog= new FontSelectDialog(getContext());
            dialog.setTitle(R.string.select_font);
            // The dialog's lists are filled from the cached fonts, and the adapter is notified
            // before the dialog is shown.
            dialog.fontNames.clear();
            dialog.fontNames.addAll(fontNames);
            dialog.fonts.clear();
            dialog.fonts.addAll(typefaces);
            dialog.adapter.notifyDataSetChanged();
            dialog.adapter.listener = new FontListener();

            dialog.setNegativeButton(R.string.cancel, new FontCancelListener())
                    .setPositiveButton(R.string.OK, new FontOkListener(dialog))
                    .create().show();
        }else if(v.getId()==R.id.imgAlignLeft){
            // The alignment icons act as a radio group: the chosen one takes the accent colour and
            // the other two turn white. textStyle.alignment is not updated; only the host is told.
            alignLeftIcon.setColorFilter(getContext().getResources().getColor(R.color.moduleColorAccent));
            alignCenterIcon.setColorFilter(Color.WHITE);
            alignRightIcon.setColorFilter(Color.WHITE);

            if(listener!=null)
                listener.onAlignmentChanged(Layout.Alignment.ALIGN_NORMAL);
        }else if(v.getId()==R.id.imgAlignCenter){
            alignCenterIcon.setColorFilter(getContext().getResources().getColor(R.color.moduleColorAccent));
            alignLeftIcon.setColorFilter(Color.WHITE);
            alignRightIcon.setColorFilter(Color.WHITE);

            if(listener!=null)
                listener.onAlignmentChanged(Layout.Alignment.ALIGN_CENTER);
        }else if(v.getId()==R.id.imgAlignRight){
            alignRightIcon.setColorFilter(getContext().getResources().getColor(R.color.moduleColorAccent));
            alignLeftIcon.setColorFilter(Color.WHITE);
            alignCenterIcon.setColorFilter(Color.WHITE);

            if(listener!=null)
                listener.onAlignmentChanged(Layout.Alignment.ALIGN_OPPOSITE);
        }
        else if(v.getId()==R.id.imgBold){
            // XOR flips only the bold bit, so flags 0x28 become 0x08 and return to 0x28 on the
            // next click; the icon tint is then read from the new value.
            textStyle.paintFlags ^= Paint.FAKE_BOLD_TEXT_FLAG;
            boolean bold= (textStyle.paintFlags & Paint.FAKE_BOLD_TEXT_FLAG) != 0;
            boldIcon.setColorFilter(bold?getResources().getColor(R.color.moduleColorAccent):Color.WHITE);

            if(listener!=null)
                listener.onBoldToggled();
        }
        else if(v.getId()==R.id.imgItalic){
            // Italic is a separate boolean in textStyle rather than a paint flag.
            textStyle.italic = !textStyle.italic;
            italicIcon.setColorFilter(textStyle.italic?getResources().getColor(R.color.moduleColorAccent):Color.WHITE);

            if(listener!=null)
                listener.onItalicToggled();
        }
        else if(v.getId()==R.id.imgUnderline){
            textStyle.paintFlags ^= Paint.UNDERLINE_TEXT_FLAG;
            boolean underline= (textStyle.paintFlags & Paint.UNDERLINE_TEXT_FLAG) != 0;
            underlineIcon.setColorFilter(underline?getResources().getColor(R.color.moduleColorAccent):Color.WHITE);

            if(listener!=null)
                listener.onUnderlineToggled();
        }
        else if(v.getId()==R.id.imgStrikeThrough){
            textStyle.paintFlags ^= Paint.STRIKE_THRU_TEXT_FLAG;
            boolean strike= (textStyle.paintFlags & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            strikeIcon.setColorFilter(strike?getResources().getColor(R.color.moduleColorAccent):Color.WHITE);

            if(listener!=null)
                listener.onStrikeToggled();
        }
    }

    /**
     * Positive button of the background colour picker; the ARGB int is passed on as it is, alpha
     * included.
     */
    public class BgColorPickedListener implements ColorPickerClickListener {
        @Override
        public void onClick(DialogInterface dialog, int color, Integer[] allColors) {

            if(listener!=null)
                listener.onBgColorChanged(color);
        }
    }

    public class TextColorPickedListener implements ColorPickerClickListener {
        @Override
        public void onClick(DialogInterface dialog, int color, Integer[] allColors) {

            if(listener!=null)
                listener.onTextColorChanged(color);
        }
    }

    public class FontOkListener implements DialogInterface.OnClickListener {

        /**
         * The dialog is kept here so that OK can read its adapter's selection.
         */
        public final FontSelectDialog fontDialog;

        public FontOkListener(FontSelectDialog dialog){
            fontDialog= dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            Typeface typeface= null;

            FontSelectDialog.FontAdapter adapter= fontDialog.adapter;

            // selectedIndex -1 means no font was chosen, and in that case OK sends nothing.
            // Otherwise the typeface is taken from the adapter's own fonts list at that index.
            if(adapter.selectedIndex==-1)
                typeface= null;
            else
                typeface= adapter.fonts.get(adapter.selectedIndex);

            if(typeface!=null) {
                if(listener!=null)
                    listener.onTypefaceChanged(typeface);
            }
        }
    }

    /**
     * TextCancelListener, FontCancelListener and ColorCancelListener all just close their dialog.
     */
    public class TextCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public class FontCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public class ColorCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public class FontListener implements FontSelectDialog.FontItemListener {
    }

    public class TextWatcherAdapter implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every keystroke with the whole current text, not just the changed part.
            if(listener!=null)
                listener.onTextEdited(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Implemented by the host activity. The toggle methods carry no value, so they report only
     * that a click happened.
     */
    public interface  TextStickerCallback{
        void onAddTextClicked();
        void onTextColorChanged(int color);
        void onBgColorChanged(int color);
        void onAlignmentChanged(Layout.Alignment alignment);
        void onTextEdited(String text);
        void onBoldToggled();
        void onItalicToggled();
        void onUnderlineToggled();
        void onStrikeToggled();
        void onTypefaceChanged(Typeface typeface);
    }
}
