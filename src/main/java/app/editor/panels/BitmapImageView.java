package app.editor.panels;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view that BorderImageView draws its border over.
 */
public class BitmapImageView extends AppCompatImageView {

    public BitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
