/*
 * Pins the cut-out screens' rules under Robolectric by driving each one with hand-made input.
 * MaskMergeTask runs directly against Activity_Smooth_Corner with a drawn mask, the eraser's help
 * hints are clicked through in order, a text file is given to EraserActivity, and CropActivity's
 * original ratio is checked on a plain file and on an EXIF-turned content Uri. Static state links
 * the steps: EraserActivity.eraserBitmap carries the uncut picture into the merge,
 * Activity_Smooth_Corner.currentBitmap holds its outcome, and BitmapCache.instance is cleared
 * before each test. Work done off the main thread is awaited with waitFor, which idles the main
 * looper until a value is neither null nor false.
 */
package com.zennofen.cutcutphotoeditors;

import static com.zennofen.cutcutphotoeditors.CutOutTestSupport.*;
import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import app.editor.panels.BitmapCache;
import app.editor.panels.MaskMergeTask;
import app.editor.panels.ResultDismissListener;
import app.ui.helpers.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The rules the cut-out flow rests on: edge smoothing, the help steps, ratios, unreadable input. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class CutOutRulesTest {

    @Before
    public void setUp() {
        // External storage is marked mounted before any activity starts, so the screens see
        // storage they can write to.
        mountStorage();
        // BitmapCache.instance is a static field that outlives a single test, so it is emptied
        // here to keep one test's pictures out of the next.
        BitmapCache.instance = null;
    }

    /** A black 60x40 cut-out in the middle of a 100x80 picture that is green before cutting. */
    private static Bitmap[] runMask(Activity_Smooth_Corner smooth, Bitmap uncut, ProgressDialog dialog) {
        // The mask covers columns 20 to 79 and rows 20 to 59. So (50, 40) lies well inside it, (5,
        // 5) and (50, 10) lie outside it, and (22, 40) is two pixels inside its left edge.
        Bitmap cutOut = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.TRANSPARENT);
        for (int y = 20; y < 60; y++) {
            for (int x = 20; x < 80; x++) {
                cutOut.setPixel(x, y, Color.BLACK);
            }
        }
        // The uncut picture reaches the merge through this static field, not through the task's
        // arguments; the failing case is made by putting null here.
        EraserActivity.eraserBitmap = uncut;
        Bitmap[] results = new Bitmap[1];
        // The listener gets the same one-slot array the task fills, and after the dialog closes
        // the smoothing screen's currentBitmap is expected to equal that slot.
        dialog.setOnDismissListener(new ResultDismissListener(smooth, results));
        // run is called on the test thread and the slot is read right after it, so the task must
        // fill results[0] before run returns.
        new MaskMergeTask(smooth, results, cutOut, 4, dialog).run();
        return results;
    }

    @Test
    public void smoothingPaintsTheUncutPictureInsideASoftenedOutline() throws Exception {
        Activity_Smooth_Corner smooth = start(Activity_Smooth_Corner.class, new Intent());
        ProgressDialog dialog = ProgressDialog.show(smooth, "", "");
        Bitmap uncut = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        uncut.eraseColor(Color.GREEN);
        Bitmap result = runMask(smooth, uncut, dialog)[0];

        // The dialog's dismissal may be posted to the main looper, so the checks wait until it has
        // actually closed.
        waitFor(() -> !dialog.isShowing());
        assertEquals(result, Activity_Smooth_Corner.currentBitmap);
        assertEquals(Color.GREEN, result.getPixel(50, 40));
        // Both (5, 5) and (50, 10) lie outside the mask, so they must come out fully transparent,
        // whatever colour the uncut picture has there.
        assertEquals(0, Color.alpha(result.getPixel(5, 5)));
        assertEquals(0, Color.alpha(result.getPixel(50, 10)));
        // With a hard mask, (22, 40) would be fully opaque; a softened outline leaves it partly
        // transparent, so its alpha must lie strictly between 0 and 255.
        int edge = Color.alpha(result.getPixel(22, 40));
        assertTrue("soft edge " + edge, edge > 0 && edge < 255);
    }

    @Test
    public void failedSmoothingClosesTheDialogAndDoneSavesNothing() throws Exception {
        Activity_Smooth_Corner smooth = start(Activity_Smooth_Corner.class, new Intent());
        ProgressDialog dialog = ProgressDialog.show(smooth, "", "");
        // With no uncut picture the merge fails: the slot stays null, yet the dialog must still
        // close and currentBitmap must stay null.
        assertNull(runMask(smooth, null, dialog)[0]);
        waitFor(() -> !dialog.isShowing());
        assertNull(Activity_Smooth_Corner.currentBitmap);

        // Done with no smoothed picture must show the error toast, keep the screen open and write
        // no file, which the empty app directory shows.
        smooth.findViewById(R.id.btn_done).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(smooth.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(smooth.isFinishing());
        assertEquals(0, ViewUtils.appDirectory.list().length);
    }

    @Test
    public void helpStepsShowEachHintInTurnAndEndWithTheRecap() throws Exception {
        // A 320x160 quarters picture; openEraser returns once the eraser has its resultBitmap.
        EraserActivity eraser = openEraser(quartersPicture("help.png", 320, 160));
        eraser.initialButton.performClick();
        // The next button turns on later through the main looper, so it is waited for instead of
        // checked at once.
        waitFor(() -> eraser.stageTwoButton.isEnabled());
        assertFalse(eraser.initialButton.isEnabled());
        assertEquals(View.GONE, eraser.transitionView.getVisibility());
        assertEquals(View.VISIBLE, eraser.stageFiveHiddenLayout.getVisibility());

        // Each row holds the button to click, the hint layout it must show and the next button
        // that must turn on. The hints run two, three, one, four, not in numeric order.
        View[][] steps = {
                {eraser.stageTwoButton, eraser.stageThreeLayout, eraser.stageThreeButton},
                {eraser.stageThreeButton, eraser.stageOneLayout, eraser.stageOneButton},
                {eraser.stageOneButton, eraser.stageFourLayout, eraser.stageFourButton},
        };
        for (View[] step : steps) {
            step[0].performClick();
            waitFor(() -> step[2].isEnabled());
            // The clicked button must end disabled, so each hint's button works only once per
            // round.
            assertFalse(step[0].isEnabled());
            assertEquals(View.VISIBLE, step[1].getVisibility());
        }
        // The last hint button hides hint four and the hidden layout and shows the recap, stage
        // five.
        eraser.stageFourButton.performClick();
        waitFor(() -> eraser.stageFiveLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, eraser.stageFourLayout.getVisibility());
        assertEquals(View.GONE, eraser.stageFiveHiddenLayout.getVisibility());
        assertEquals(View.GONE, eraser.transitionView.getVisibility());

        // Tapping the recap closes it and turns the first button back on, so the help can be run
        // again.
        eraser.stageFiveLayout.performClick();
        assertEquals(View.GONE, eraser.stageFiveLayout.getVisibility());
        assertTrue(eraser.initialButton.isEnabled());
    }

    @Test
    public void unreadablePictureShowsTheErrorAndDoneOpensNothing() throws Exception {
        // A text file stands as the picked picture; decoding it fails and the eraser must show the
        // error toast.
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("not a picture".getBytes());
        }
        EraserActivity eraser = start(EraserActivity.class, new Intent().setData(Uri.fromFile(notAPicture)));
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(eraser.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // With no picture loaded, Done must start no other screen.
        eraser.findViewById(R.id.eraserDone).performClick();
        assertNull(shadowOf(eraser).getNextStartedActivity());
    }

    @Test
    public void originalRatioFollowsThePictureAfterAnotherRatio() throws Exception {
        // A 400x200 picture has a width-to-height ratio of 2.0.
        File picture = quartersPicture("landscape.png", 400, 200);
        CropActivity crop = openCrop(new Intent().setData(Uri.fromFile(picture)));
        // 1:1 is chosen before Original, so Original must go back to the picture's own ratio
        // rather than keep the square.
        crop.findViewById(R.id.tv1_1).performClick();
        crop.findViewById(R.id.tvOriginal).performClick();
        crop.findViewById(R.id.done).performClick();
        // Done must start EraserActivity for a result with request code 1003 once the crop is
        // written.
        nextForResult(crop, EraserActivity.class, 1003);
        // The crop is read back from the app's files folder under the name crop_photo; the 0.02
        // tolerance allows for rounding of the crop edges.
        Bitmap saved = BitmapFactory.decodeFile(new File(crop.getFilesDir(), "crop_photo").getPath());
        assertEquals(2.0, saved.getWidth() / (double) saved.getHeight(), 0.02);

        // The same picture turned a quarter by its EXIF tag, as a picker's content Uri: it stands upright.
        File rotated = new File(crop.getCacheDir(), "rotated.jpg");
        // The picture is encoded again as JPEG so that ExifInterface can store an orientation tag
        // in it.
        try (FileOutputStream out = new FileOutputStream(rotated)) {
            BitmapFactory.decodeFile(picture.getPath()).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(rotated.getPath());
        // A quarter turn makes the 400x200 picture stand 200x400 upright, so the expected ratio
        // becomes 0.5.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] bytes = Files.readAllBytes(rotated.toPath());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The bytes are read once, and each open of the Uri gets a fresh stream, so the cropper
        // can read the same Uri more than once.
        shadowOf(crop.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
        CropActivity upright = openCrop(new Intent().setData(picked));
        upright.findViewById(R.id.tvOriginal).performClick();
        upright.findViewById(R.id.done).performClick();
        nextForResult(upright, EraserActivity.class, 1003);
        // The same files folder serves both screens, so this reads the crop the upright cropper
        // just wrote.
        saved = BitmapFactory.decodeFile(new File(crop.getFilesDir(), "crop_photo").getPath());
        assertEquals(0.5, saved.getWidth() / (double) saved.getHeight(), 0.02);
    }
}
