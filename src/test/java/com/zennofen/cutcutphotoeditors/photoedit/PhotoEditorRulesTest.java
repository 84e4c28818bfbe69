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
import android.view.ViewGroup;
import android.view.WindowManager;

import app.editor.panels.BackgroundItem;

import com.zennofen.cutcutphotoeditors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and branches the photo editor's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoEditorRulesTest {

    @Test
    public void theFirstLayoutMeasuresTheContainerAndStillLoadsTheDefaultBackground() throws Exception {
        PhotoEditorActivity activity = launch();
        assertEquals(activity.contentFrame.getParent(), activity.mainFrame);
        ViewGroup.LayoutParams main = activity.mainFrame.getLayoutParams();
        assertEquals(activity.containerWidth, main.width);
        assertEquals((int) (activity.containerWidth * 400F / 300F), main.height);
        Bitmap bg5 = BitmapFactory.decodeStream(activity.getAssets().open("Background/bg5.webp"));
        waitUntil(() -> activity.backgroundImage.getDrawable() != null
                && at(shown(activity.backgroundImage), .5, .5) == at(bg5, .5, .5));
    }

    @Test
    public void backWithNoToolOpenLeavesTheEditorAndAnUnchangedToolClosesWithoutAsking() throws Exception {
        PhotoEditorActivity activity = launch();
        click(activity.findViewById(R.id.itemTransform));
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
        waitUntil(() -> (cropper.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        click(cropper.cancelButton);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());

        Bitmap photo = shown(activity.photoView);
        String square = photo("square.png", 100, 100).getAbsolutePath();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop_file_path", square));
        waitUntil(() -> shown(activity.photoView) != photo);
        activity.onBackPressed();
        click(backDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(activity.currentTool);
        assertEquals(activity.baseBitmap.getWidth(), activity.baseBitmap.getHeight());
    }

    @Test
    public void aBackgroundNotYetDownloadedIsFetchedAndAFailedFetchShowsTheError() throws Exception {
        PhotoEditorActivity activity = launch();
        Drawable before = activity.backgroundImage.getDrawable();
        BackgroundItem item = new BackgroundItem();
        item.path = "missing.webp";
        activity.onBackgroundSelected(item);
        assertTrue(activity.loadingDialog.isShowing());
        waitUntil(() -> !activity.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertSame(before, activity.backgroundImage.getDrawable());
    }

    @Test
    public void theDetailBarShowsItsColourNotItsResourceId() throws Exception {
        PhotoEditorActivity activity = launch();
        assertEquals(Color.BLACK, ((ColorDrawable) activity.bottomDetailBar.rootLayout.getBackground()).getColor());
    }
}
