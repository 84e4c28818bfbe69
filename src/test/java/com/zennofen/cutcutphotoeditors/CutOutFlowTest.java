/*
 * Walks the cut-out screens in the order the app chains them: the home screen picks a gallery
 * picture, then crop, eraser and edge smoothing follow, and the paste screen is opened last. Each
 * step is started for a result, and the tests hand every result back up the chain by hand. The
 * fixed qualifier gives every run the same screen size and density, and the stroke test checks
 * that the picture is shown unscaled so touch coordinates are bitmap pixels. setUp clears the
 * static BitmapCache.instance, which the eraser fills before handing over to the smoothing screen.
 */
package com.zennofen.cutcutphotoeditors;

import static com.zennofen.cutcutphotoeditors.CutOutTestSupport.*;
import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.SeekBar;

import app.editor.panels.BitmapCache;
import app.ui.helpers.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The cut-out jobs, driven screen by screen as the app hands them on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class CutOutFlowTest {

    @Before
    public void setUp() {
        mountStorage();
        // Static state. Clearing it means the assertSame checks can only pass on bitmaps this test
        // put there.
        BitmapCache.instance = null;
    }

    @Test
    public void cropAtChosenRatioOpensEraserWithIt() throws Exception {
        File picture = quartersPicture("photo.png", 400, 300);
        CropActivity crop = openCrop(new Intent().setData(Uri.fromFile(picture)));

        // The 1:1 ratio, so the saved crop must come out square.
        crop.findViewById(R.id.tv1_1).performClick();
        crop.findViewById(R.id.done).performClick();
        IntentForResult toEraser = nextForResult(crop, EraserActivity.class, 1003);

        // The crop is written to "crop_photo" in the files directory and passed on as a file Uri.
        File cropped = new File(crop.getFilesDir(), "crop_photo");
        assertEquals(Uri.fromFile(cropped), toEraser.intent.getData());
        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(saved.getWidth(), saved.getHeight());
        assertTrue(saved.getWidth() > 100);
        EraserActivity eraser = openEraser(cropped);
        // The eraser loads the crop at its saved size, without scaling.
        assertEquals(saved.getWidth(), eraser.resultBitmap.getWidth());
        assertEquals(saved.getHeight(), eraser.resultBitmap.getHeight());
    }

    @Test
    public void strokesEraseExactlyThePixelsUnderTheBrush() throws Exception {
        EraserActivity eraser = openEraser(quartersPicture("wide.png", 320, 160));
        assertShownUnscaled(eraser);
        Bitmap bitmap = eraser.resultBitmap;

        // A square brush of radius 10 dragged from (60,100) to (160,100).
        ((SeekBar) eraser.findViewById(R.id.brushSizeSeekBar)).setProgress(5);
        eraser.findViewById(R.id.brushSquare).performClick();
        touch(eraser, MotionEvent.ACTION_DOWN, 60, 100);
        assertTrue(eraser.cursorView.active);
        touch(eraser, MotionEvent.ACTION_MOVE, 160, 100);
        touch(eraser, MotionEvent.ACTION_UP, 160, 100);
        assertFalse(eraser.cursorView.active);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Radius 10 around a stroke from x 60 to 160 at y 100 clears x 50 to 169 and y 90
                // to 109. Every other pixel must stay fully opaque.
                boolean inStroke = x >= 50 && x < 170 && y >= 90 && y < 110;
                assertEquals("pixel " + x + "," + y, inStroke ? 0 : 255, Color.alpha(bitmap.getPixel(x, y)));
            }
        }

        // A larger round brush: radius 15 clears whole pixels 13 px out along the axes, but not the corners.
        ((SeekBar) eraser.findViewById(R.id.brushSizeSeekBar)).setProgress(10);
        eraser.findViewById(R.id.brushRound).performClick();
        touch(eraser, MotionEvent.ACTION_DOWN, 250, 50);
        touch(eraser, MotionEvent.ACTION_UP, 250, 50);
        // Radius 15 clears whole pixels 13 out along each axis.
        assertEquals(0, Color.alpha(bitmap.getPixel(250 + 13, 50)));
        assertEquals(0, Color.alpha(bitmap.getPixel(250, 50 - 13)));
        // 16 out is past the radius, and the diagonal (12,12) is about 17 away, so both stay
        // opaque.
        assertEquals(255, Color.alpha(bitmap.getPixel(250 + 16, 50)));
        assertEquals(255, Color.alpha(bitmap.getPixel(250 + 12, 50 + 12)));
        // Erasing changes only resultBitmap. The original keeps its pixel under the dot.
        assertEquals(TR, eraser.originalBitmap.getPixel(250, 50));
    }

    @Test
    public void smoothedCutOutIsSavedAndReachesThePasteScreen() throws Exception {
        File picture = quartersPicture("subject.png", 320, 160);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.imgCutPhoto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imgGallery).performClick();
        IntentForResult pick = waitFor(() -> shadowOf(main).getNextStartedActivityForResult());
        // The gallery answer is delivered as a file Uri in the result data.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        IntentForResult toCrop = nextForResult(main, CropActivity.class, 1001);

        CropActivity crop = openCrop(toCrop.intent);
        crop.findViewById(R.id.done).performClick();
        IntentForResult toEraser = nextForResult(crop, EraserActivity.class, 1003);
        EraserActivity eraser = start(EraserActivity.class, toEraser.intent);
        waitFor(() -> eraser.resultBitmap);
        int w = eraser.resultBitmap.getWidth(), h = eraser.resultBitmap.getHeight();
        // A square of the background taken away from the middle of the picture.
        eraser.findViewById(R.id.brushSquare).performClick();
        // One tap with the square brush at its default size clears a block at the centre.
        touch(eraser, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
        touch(eraser, MotionEvent.ACTION_UP, w / 2f, h / 2f);
        eraser.findViewById(R.id.eraserDone).performClick();
        IntentForResult toSmooth = nextForResult(eraser, Activity_Smooth_Corner.class, 1004);
        // The hand-off to the smoothing screen goes through statics, not the intent: the result
        // goes into the cache under "bitmap", and the original into EraserActivity.eraserBitmap.
        assertSame(eraser.resultBitmap, BitmapCache.instance.bitmaps.get("bitmap"));
        assertSame(eraser.originalBitmap, EraserActivity.eraserBitmap);

        Activity_Smooth_Corner smooth = start(Activity_Smooth_Corner.class, toSmooth.intent);
        SeekBar seekBar = smooth.findViewById(R.id.seekbar);
        seekBar.setProgress(2);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Smoothing produces a new bitmap, so the wait ends once currentBitmap is no longer the
        // original object.
        Bitmap smoothed = waitFor(() -> Activity_Smooth_Corner.currentBitmap != smooth.originalBitmap ? Activity_Smooth_Corner.currentBitmap : null);
        smooth.findViewById(R.id.btn_done).performClick();
        waitFor(smooth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(smooth).getResultCode());
        String path = result(smooth).getStringExtra("image_path");

        File saved = new File(path);
        // Saved as a PNG directly in the app directory.
        assertEquals(ViewUtils.appDirectory, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(path);
        assertEquals(smoothed.getWidth(), png.getWidth());
        // The erased centre stays transparent after smoothing, (0,0) is transparent, and a point
        // at a quarter of the width stays opaque.
        assertEquals(0, Color.alpha(png.getPixel(w / 2, h / 2)));
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        assertEquals(255, Color.alpha(png.getPixel(w / 4, h / 2)));

        // Each screen passes "image_path" upward unchanged, until the home screen opens the paste
        // screen with it.
        shadowOf(eraser).receiveResult(toSmooth.intent, Activity.RESULT_OK, result(smooth));
        assertEquals(path, result(eraser).getStringExtra("image_path"));
        shadowOf(crop).receiveResult(toEraser.intent, Activity.RESULT_OK, result(eraser));
        assertEquals(path, result(crop).getStringExtra("image_path"));
        shadowOf(main).receiveResult(toCrop.intent, Activity.RESULT_OK, result(crop));
        Intent toPaste = shadowOf(main).getNextStartedActivity();
        assertEquals(PasteActivity.class.getName(), toPaste.getComponent().getClassName());
        PasteActivity paste = start(PasteActivity.class, toPaste);
        // The saved file appears as the first item of the paste screen's default list.
        assertEquals(saved, waitFor(() -> paste.defaultFragment.adapter.items.isEmpty() ? null : paste.defaultFragment.adapter.items.get(0)));
    }

    @Test
    public void backAtEachStepSavesNothing() throws Exception {
        File picture = quartersPicture("back.png", 320, 160);
        CropActivity crop = openCrop(new Intent().setData(Uri.fromFile(picture)));
        crop.findViewById(R.id.back).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Cancelling before done leaves no crop file and starts no other screen.
        assertFalse(new File(crop.getFilesDir(), "crop_photo").exists());
        assertNull(shadowOf(crop).getNextStartedActivity());

        crop = openCrop(new Intent().setData(Uri.fromFile(picture)));
        crop.findViewById(R.id.done).performClick();
        IntentForResult toEraser = nextForResult(crop, EraserActivity.class, 1003);
        EraserActivity eraser = start(EraserActivity.class, toEraser.intent);
        waitFor(() -> eraser.resultBitmap);
        eraser.findViewById(R.id.eraserDone).performClick();
        IntentForResult toSmooth = nextForResult(eraser, Activity_Smooth_Corner.class, 1004);

        // Back in the edge screen, by its button and by the back key, returns to the eraser.
        Activity_Smooth_Corner smooth = start(Activity_Smooth_Corner.class, toSmooth.intent);
        // The back button and the back key each finish the smoothing screen.
        smooth.findViewById(R.id.btn_back).performClick();
        assertTrue(smooth.isFinishing());
        smooth = start(Activity_Smooth_Corner.class, toSmooth.intent);
        smooth.onBackPressed();
        assertTrue(smooth.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(smooth).getResultCode());
        shadowOf(eraser).receiveResult(toSmooth.intent, Activity.RESULT_CANCELED, null);
        // A cancelled smoothing screen returns the user to the eraser, which stays open.
        assertFalse(eraser.isFinishing());

        // Back in the eraser cancels the crop screen too.
        eraser.findViewById(R.id.eraserBack).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        shadowOf(crop).receiveResult(toEraser.intent, Activity.RESULT_CANCELED, null);
        // A cancel from the eraser makes the crop screen cancel too, so the user lands back at the
        // start.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        ViewUtils.ensureAppDirectory();
        // An empty listing shows that none of the cancelled steps wrote a picture.
        assertEquals(0, ViewUtils.appDirectory.list().length);
    }
}
