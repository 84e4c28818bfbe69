package com.zennofen.cutcutphotoeditors.paste;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zennofen.cutcutphotoeditors.PasteActivity;

import org.robolectric.Robolectric;

/** Steps of the paste screen tests: launching, with or without a card, and reading colours of pictures. */
final class PasteTestSupport {
    private PasteTestSupport() {
    }

    static PasteActivity launch() throws Exception {
        mountStorageWithMediaStore();
        PasteActivity activity = Robolectric.buildActivity(PasteActivity.class).setup().get();
        waitUntil(() -> activity.frameWidth > 0);
        return activity;
    }

    /** The paste screen with one card on it, a 40x40 quarters picture. */
    static PasteActivity launchWithCard() throws Exception {
        PasteActivity activity = launch();
        activity.loadImageFromUri(Uri.fromFile(quartersPicture("card.png", 40, 40)));
        waitUntil(() -> activity.collageView.getCount() == 1);
        idle();
        return activity;
    }

    /** Colours whose channels differ by at most 16, as after lossy decoding and scaling. */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= 16 && Math.abs(Color.green(a) - Color.green(b)) <= 16
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 16;
    }

    /** True when the image view holds no picture (setImageBitmap(null) leaves an empty drawable). */
    static boolean showsNoPicture(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable == null || drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null;
    }

    static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    n++;
                }
            }
        }
        return n;
    }
}
