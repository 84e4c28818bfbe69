package com.zennofen.cutcutphotoeditors.photoedit;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.model.Image;

import com.bumptech.glide.request.Request;
import com.zennofen.cutcutphotoeditors.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** Steps of the photo editor tests: launching on a picked photo, and reading the photo's quarters. */
final class PhotoEditorTestSupport {
    private PhotoEditorTestSupport() {
    }

    /** Starts the editor as the album picker does, with "list_image", and waits for the photo. */
    static PhotoEditorActivity launch() throws Exception {
        mountStorageWithMediaStore();
        File file = quartersPicture("picked.png", 200, 100);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(1, file.getName(), file.getAbsolutePath(), true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putParcelableArrayListExtra("list_image", images);
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent);
        PhotoEditorActivity activity = controller.setup().get();
        // Both loads of the photo are done: the editor's own (which fits the canvas) and the view's.
        waitUntil(() -> activity.contentFrame.getLayoutParams().height > 0 && ((Request) activity.photoView
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
        idle();
        return activity;
    }

    /** Taps the image of a row whose image, not the row, takes the click. */
    static void clickImage(RecyclerView list, int position) throws InterruptedException {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img));
    }

    /** The bitmap an ImageView shows. */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The colour at a fraction of a bitmap's width and height. */
    static int at(Bitmap bitmap, double x, double y) {
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    /** The four quarter colours of a bitmap, in the order TL, TR, BL, BR. */
    static int[] quarters(Bitmap bitmap) {
        return new int[] {at(bitmap, .25, .25), at(bitmap, .75, .25), at(bitmap, .25, .75), at(bitmap, .75, .75)};
    }

    /** The apply/discard/cancel question that back asks while a changed tool is open. */
    static AlertDialog backDialog() {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
