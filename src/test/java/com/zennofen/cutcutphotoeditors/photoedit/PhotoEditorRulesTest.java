/*
 * Exercises the edge rules the photo editor depends on: the first layout and default background,
 * back without a change, adding rotations, a crop result counting as a change, file naming around
 * existing pictures, write and download failures, touch routing and the detail bar colour. A local
 * HttpServer over the cache folder serves pictures, so that backgrounds and stickers given by URL
 * go through the real download path with its loading dialog.
 */
package com.zennofen.cutcutphotoeditors.photoedit;

import static com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivityTest.transform;
import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.editor.panels.BackgroundItem;
import app.editor.panels.StickerItem;

import com.zennofen.cutcutphotoeditors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

/** The rules and branches the photo editor's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoEditorRulesTest {

    @Test
    public void theFirstLayoutMeasuresTheContainerAndStillLoadsTheDefaultBackground() throws Exception {
        PhotoEditorActivity activity = launch();
        // The canvas must sit inside mainFrame, whose size is set from the container width at a
        // 300:400 ratio; for example, a width of 300 gives a height of 400.
        assertEquals(activity.contentFrame.getParent(), activity.mainFrame);
        ViewGroup.LayoutParams main = activity.mainFrame.getLayoutParams();
        assertEquals(activity.containerWidth, main.width);
        assertEquals((int) (activity.containerWidth * 400F / 300F), main.height);
        Bitmap bg5 = BitmapFactory.decodeStream(activity.getAssets().open("Background/bg5.webp"));
        // Even after that first layout, the default background bg5 still loads.
        waitUntil(() -> activity.backgroundImage.getDrawable() != null
                && at(shown(activity.backgroundImage), .5, .5) == at(bg5, .5, .5));
    }

    @Test
    public void backWithNoToolOpenLeavesTheEditorAndAnUnchangedToolClosesWithoutAsking() throws Exception {
        PhotoEditorActivity activity = launch();
        click(activity.findViewById(R.id.itemTransform));
        // With the transform tool open and nothing changed, the first back closes the tool without
        // a dialog. Only the second back finishes the activity.
        activity.onBackPressed();
        idle();
        assertNull(activity.currentTool);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        waitUntil(activity::isFinishing);
    }

    @Test
    public void rotationsAddUpFromThePhotoAsLastApplied() throws Exception {
        PhotoEditorActivity activity = launch();
        Bitmap once = transform(activity, R.id.itemRotate);
        click(activity.findViewById(R.id.itemRotate));
        // A second rotate works on the already rotated photo, giving a half turn: {BR, BL, TR,
        // TL}.
        waitUntil(() -> shown(activity.photoView) != once);
        assertArrayEquals(new int[] {BR, BL, TR, TL}, quarters(shown(activity.photoView)));
    }

    @Test
    public void aCropCountsAsAChangeAndTheCropWindowTakesTouchesOnceLoaded() throws Exception {
        PhotoEditorActivity activity = launch();
        click(activity.findViewById(R.id.itemTransform));
        click(activity.findViewById(R.id.itemCrop));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop window refuses touches until its picture is loaded; the test waits for
        // FLAG_NOT_TOUCHABLE to be cleared.
        waitUntil(() -> (cropper.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        click(cropper.cancelButton);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());

        Bitmap photo = shown(activity.photoView);
        String square = quartersPicture("square.png", 100, 100).getAbsolutePath();
        // Feeds back a result holding the path of a 100x100 picture under the crop_file_path
        // extra, as the crop screen would.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop_file_path", square));
        waitUntil(() -> shown(activity.photoView) != photo);
        activity.onBackPressed();
        // The crop counts as a change, so back asks first; the positive button keeps it, which
        // leaves baseBitmap square.
        click(backDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(activity.currentTool);
        assertEquals(activity.baseBitmap.getWidth(), activity.baseBitmap.getHeight());
    }

    @Test
    public void aSaveKeepsThePicturesAlreadyThereAndAFailedWriteSharesNothing() throws Exception {
        PhotoEditorActivity activity = launch();
        File folder = albumDir("Photo Editor");
        // Fills names cut_0 to cut_999 with empty files, so the save must pick cut_1000.png and
        // overwrite none of them; exactly one non-empty file is expected afterwards.
        for (int i = 0; i < 1000; i++) {
            assertTrue(new File(folder, "cut_" + i + ".png").createNewFile());
        }
        click(activity.findViewById(R.id.save));
        waitUntil(() -> folder.list().length == 1001);
        assertTrue(new File(folder, "cut_1000.png").length() > 0);
        assertEquals(1, folder.listFiles(file -> file.length() > 0).length);

        // Drops the share screen started by the first save, so the null check below sees only what
        // the failed save started.
        shadowOf(activity).clearNextStartedActivities();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // the album folder is a file, so the picture cannot be written
        assertTrue(folder.delete() && folder.createNewFile());
        click(activity.findViewById(R.id.save));
        waitUntil(() -> activity.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        // A failed write hides the progress dialog and shows the error toast.
        assertFalse(activity.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Must be called right after the selection that starts a download, since it expects the
     * loading dialog to be showing already and then waits for it to close.
     */
    static void downloads(PhotoEditorActivity activity) throws InterruptedException {
        assertTrue(activity.loadingDialog.isShowing());
        waitUntil(() -> !activity.loadingDialog.isShowing());
    }

    @Test
    public void aStickerAndABackgroundAtAUrlAreDownloadedAndAppliedAndAFailedFetchShowsTheError() throws Exception {
        PhotoEditorActivity activity = PhotoEditorActivityTest.withBackgroundTool();
        File served = activity.getCacheDir();
        solidPicture(new File(served, "bg.png"), 60, 40, Color.MAGENTA);
        solidPicture(new File(served, "sticker.png"), 30, 20, Color.CYAN);
        HttpServer server = serve(served);
        // Builds the base URL on the server's port, because serve may bind any free port.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            BackgroundItem item = new BackgroundItem();
            item.path = url + "bg.png";
            activity.onBackgroundSelected(item);
            downloads(activity);
            assertEquals(100, activity.loadingDialog.progressBar.getProgress());
            // The download is stored under the files folder at the item's path.
            assertTrue(new File(activity.getFilesDir(), item.path).isFile());
            waitUntil(() -> shown(activity.backgroundImage).getWidth() == 60);
            assertEquals(Color.MAGENTA, at(shown(activity.backgroundImage), .5, .5));

            StickerItem sticker = new StickerItem();
            sticker.fileName = "stickers/downloaded.png";
            sticker.name = url + "sticker.png";
            activity.onStickerSelected(sticker);
            downloads(activity);
            assertTrue(new File(activity.getFilesDir(), sticker.fileName).isFile());
            // The sticker keeps the 30 px width of the served picture.
            assertEquals(30, activity.stickerView.getCurrentSticker().getDrawable().getIntrinsicWidth());

            Drawable before = activity.backgroundImage.getDrawable();
            item = new BackgroundItem();
            item.path = url + "missing.png";
            activity.onBackgroundSelected(item);
            downloads(activity);
            assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
            // A failed fetch leaves the previous background drawable in place.
            assertSame(before, activity.backgroundImage.getDrawable());
        } finally {
            // Stops the server in every case, so the port and thread are freed even when an assert
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void theStripTakesTapsAboveTheOpenPanelAndNothingButTheCanvasShowsThePhoto() throws Exception {
        PhotoEditorActivity activity = PhotoEditorActivityTest.withBackgroundTool();
        waitUntil(() -> activity.recyclerImages.findViewHolderForAdapterPosition(2) != null);
        View thumbnail = activity.recyclerImages.findViewHolderForAdapterPosition(2).itemView;
        // a real touch, through the window, on a thumbnail of the strip while the panel is open
        int[] at = new int[2];
        thumbnail.getLocationInWindow(at);
        // Taps through the decor view at the thumbnail's centre in window coordinates, so the
        // event goes through real hit testing while the panel is open.
        tap(activity.getWindow().getDecorView(), at[0] + thumbnail.getWidth() / 2F, at[1] + thumbnail.getHeight() / 2F);
        Bitmap bg3 = BitmapFactory.decodeStream(activity.getAssets().open("Background/bg3.webp"));
        waitUntil(() -> activity.backgroundImage.getDrawable() != null && at(shown(activity.backgroundImage), .5, .5) == at(bg3, .5, .5));

        // at a narrow ratio, once the renderer holds the photo, the sides of the canvas stay empty
        click(activity.findViewById(R.id.tvRatio));
        waitUntil(activity.ratioFragment::isResumed);
        click(activity.ratioFragment.ratio9x16View);
        transform(activity, R.id.itemFlipHor);
        Bitmap frame = render(activity.mainFrame);
        // Samples a quarter of the way into the left margin beside the narrow canvas; for example,
        // a frame of 720 and a canvas of 405 give 78.
        int beside = (frame.getWidth() - activity.contentFrame.getWidth()) / 4;
        assertTrue(beside > 0);
        // The pixel beside the canvas must be fully transparent; the flip runs first so that the
        // renderer holds the photo.
        assertEquals(0, Color.alpha(frame.getPixel(beside, frame.getHeight() / 2 - 10)));
    }

    @Test
    public void theDetailBarShowsItsColourNotItsResourceId() throws Exception {
        PhotoEditorActivity activity = launch();
        // The bar's background must be the colour value black, not an int that is really a
        // resource id.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.bottomDetailBar.rootLayout.getBackground()).getColor());
    }
}
