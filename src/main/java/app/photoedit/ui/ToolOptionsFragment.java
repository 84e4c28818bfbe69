/*
 * Shows a text-styling panel for a sticker. newInstance stores a ToolSettings in the arguments,
 * onCreate reads it back, and onViewCreated fills the text box and tints the icons that match that
 * style. User actions leave through ToolOptionsListener, which is set in onAttach only when the
 * host context implements it. Each icon gets its own click listener object built with this
 * fragment, and each text change is forwarded as the full string. The lifecycle runs onAttach,
 * onCreate, onCreateView, then onViewCreated, so the style is read before the arguments are
 * cleared.
 */
package app.photoedit.ui;

import android.content.Context;
import android.graphics.Paint;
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

import com.zennofen.cutcutphotoeditors.R;

public class ToolOptionsFragment extends Fragment {
    /**
     * Style shown by the panel; null when the fragment was created without arguments, in which
     * case onViewCreated sets no text and tints no icon.
     */
    public ToolSettings textStyle;
    public EditText textEdit;
    /**
     * Stays null unless the attached context implements ToolOptionsListener, so it is checked
     * before each use.
     */
    public ToolOptionsListener listener;
    public ImageView boldIcon;
    public ImageView italicIcon;
    public ImageView underlineIcon;
    public ImageView addStickerIcon;
    public ImageView alignLeftIcon;
    public ImageView alignCenterIcon;
    public ImageView alignRightIcon;
    public ImageView bgColorIcon;
    public ImageView textColorIcon;
    public ImageView fontIcon;
    public ImageView strikeThroughIcon;

    /**
     * Callbacks the host implements; within this class only onTextEdited is called directly, from
     * TextChangeWatcher.
     */
    public interface ToolOptionsListener {
        void onItalicToggled();
        void onTextAdded();
        void onFontRequested();
        void onBackgroundRequested();
        void onStrikeToggled();
        void onTextEdited(String text);
        void onAlignmentChanged(Layout.Alignment layout);
        void onUnderlineToggled();
        void onBoldToggled();
        void onTextColorRequested();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the style stored under "text_key", the key newInstance writes. textStyle stays
        // null when there are no arguments.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.textStyle = bundle.getParcelable("text_key");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // textStyle was already read in onCreate, so clearing here only drops the stored copy. A
        // later read of "text_key" from the arguments returns null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.clear();
        }

        addStickerIcon = view.findViewById(R.id.imgAddTextSticker);
        bgColorIcon = view.findViewById(R.id.imgBgColor);
        textColorIcon = view.findViewById(R.id.imgTextColor);
        fontIcon = view.findViewById(R.id.imgFont);
        boldIcon = view.findViewById(R.id.imgBold);
        italicIcon = view.findViewById(R.id.imgItalic);
        underlineIcon = view.findViewById(R.id.imgUnderline);
        strikeThroughIcon = view.findViewById(R.id.imgStrikeThrough);
        alignLeftIcon = view.findViewById(R.id.imgAlignLeft);
        alignCenterIcon = view.findViewById(R.id.imgAlignCenter);
        alignRightIcon = view.findViewById(R.id.imgAlignRight);
        textEdit = view.findViewById(R.id.edtText);

        // These bindings need the findViewById lookups above to have run first, or the icon fields
        // would still be null; each listener is constructed with this fragment.
        addStickerIcon.setOnClickListener(new ItemActionClickListener(this));
        bgColorIcon.setOnClickListener(new ItemResetClickListener(this));
        textColorIcon.setOnClickListener(new ToolButtonOneClickListener(this));
        fontIcon.setOnClickListener(new ToolButtonTwoClickListener(this));
        boldIcon.setOnClickListener(new ToolFlagToggleOneListener(this));
        italicIcon.setOnClickListener(new ToolFlagToggleTwoListener(this));
        underlineIcon.setOnClickListener(new ToolFlagToggleThreeListener(this));
        strikeThroughIcon.setOnClickListener(new ToolFlagToggleFourListener(this));
        alignLeftIcon.setOnClickListener(new AlignmentClickListener(this));
        alignCenterIcon.setOnClickListener(new AlignCenterClickListener(this));
        alignRightIcon.setOnClickListener(new AlignEndClickListener(this));

        if (textStyle != null) {
            textEdit.setText(textStyle.text);
            // The two color icons take the sticker's own background and text colors, so they
            // preview the current colors rather than the accent.
            bgColorIcon.setColorFilter(textStyle.backgroundColor);
            textColorIcon.setColorFilter(textStyle.textColor);
            Layout.Alignment alignment = textStyle.alignment;
            if (alignment == null) {
                alignment = Layout.Alignment.ALIGN_CENTER;
            }
            // Highlight the icons matching the current style
            int color = getContext().getResources().getColor(R.color.colorAccent);
            // Exactly one alignment icon gets the accent tint: ALIGN_NORMAL lights the left icon,
            // ALIGN_CENTER the middle one and ALIGN_OPPOSITE the right one.
            switch (alignment) {
                case ALIGN_NORMAL:
                    alignLeftIcon.setColorFilter(color);
                    break;
                case ALIGN_CENTER:
                    alignCenterIcon.setColorFilter(color);
                    break;
                case ALIGN_OPPOSITE:
                    alignRightIcon.setColorFilter(color);
                    break;
            }
            // italic is true only when the sticker's typeface style is ITALIC (see ToolSettings).
            // The bold icon follows FAKE_BOLD_TEXT_FLAG below.
            if (textStyle.italic) {
                italicIcon.setColorFilter(color);
            }
            // flags is a Paint flag bitmask tested bit by bit; for example, flags holding
            // FAKE_BOLD_TEXT_FLAG and UNDERLINE_TEXT_FLAG tints bold and underline but leaves
            // strike-through untinted.
            if ((textStyle.flags & Paint.FAKE_BOLD_TEXT_FLAG) != 0) {
                boldIcon.setColorFilter(color);
            }
            if ((textStyle.flags & Paint.UNDERLINE_TEXT_FLAG) != 0) {
                underlineIcon.setColorFilter(color);
            }
            boolean strikeThrough = (textStyle.flags & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            if (strikeThrough) {
                strikeThroughIcon.setColorFilter(color);
            }
        }

        // The watcher is added after the setText call above, so loading the stored text into the
        // box does not trigger onTextEdited.
        textEdit.addTextChangedListener(new TextChangeWatcher());
    }

    public class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sends the whole current text, not just the changed range; typing "c" after "ab"
            // sends "abc".
            if (listener != null) {
                listener.onTextEdited(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    }

    /**
     * The style goes in as an argument under "text_key", which must match the key read in onCreate.
     */
    public static ToolOptionsFragment newInstance(ToolSettings textStyle) {
        Bundle args = new Bundle();
        args.putParcelable("text_key", textStyle);
        ToolOptionsFragment fragment = new ToolOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With any other host, listener stays null and text edits go nowhere.
        if (context instanceof ToolOptionsListener) {
            listener = (ToolOptionsListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_text_editor, container, false);
    }
}
