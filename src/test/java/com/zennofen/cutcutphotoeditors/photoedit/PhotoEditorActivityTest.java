/*
 * Drives PhotoEditorActivity under Robolectric on a 360x640dp screen and checks each job by pixels
 * and layout: the picked photo and the fit/original switch, canvas ratios, the background kinds,
 * flips, rotation and crop, apply/discard/back, and saving. Photos are compared by four quarter
 * colours in the order top-left, top-right, bottom-left, bottom-right against TL, TR, BL and BR,
 * so a flip or turn shows up as a reordering of those four. The helpers withBackgroundTool and
 * transform are also used by the other editor tests.
 */
package com.zennofen.cutcutphotoeditors.photoedit;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import app.photoedit.ui.RatioFragment;

import com.zennofen.cutcutphotoeditors.ItemToolView;
import com.zennofen.cutcutphotoeditors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

/** The six jobs of the photo editor, each through PhotoEditorActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoEditorActivityTest {

    /**
     * Reads the canvas size the activity asked for through the content frame's layout params,
     * which are set before layout runs; the real measured width is checked separately after
     * idle().
     */
    static FrameLayout.LayoutParams canvas(PhotoEditorActivity activity) {
        return (FrameLayout.LayoutParams) activity.contentFrame.getLayoutParams();
    }

    /** Switches to the original mode (ratio and background bar) and opens the background tool. */
    static PhotoEditorActivity withBackgroundTool() throws Exception {
        // The fit item must be tapped first, because only the original mode shows the ratio and
        // background bar that tvBackground sits in.
        PhotoEditorActivity activity = launch();
        click(activity.findViewById(R.id.itemFit));
        click(activity.findViewById(R.id.tvBackground));
        // Waits until the fragment is attached and its list holds all 16 entries, so callers can
        // tap any position without racing the adapter.
        waitUntil(() -> activity.backgroundFragment.isAdded() && activity.backgroundFragment.imageAdapter.getItemCount() == 16);
        return activity;
    }

    @Test
    public void thePickedPhotoShowsAndFitSwitchesTheMode() throws Exception {
        PhotoEditorActivity activity = launch();
        Bitmap photo = shown(activity.photoView);
        assertArrayEquals(new int[] {TL, TR, BL, BR}, quarters(photo));
        // The launched photo is twice as wide as it is high, within 0.02.
        assertEquals(2.0, photo.getWidth() / (double) photo.getHeight(), 0.02);
        // In fit mode a 2:1 photo fills the container width, so the canvas height is half of it;
        // for example, a width of 720 gives 360.
        assertEquals(activity.containerWidth / 2, canvas(activity).height);

        ItemToolView fit = activity.findViewById(R.id.itemFit);
        click(fit);
        assertEquals("Original", fit.getTitleItem());
        assertEquals(View.VISIBLE, activity.layoutRatioBg.getVisibility());
        // Original mode makes the canvas square.
        assertEquals(canvas(activity).width, canvas(activity).height);

        click(fit);
        assertEquals("Fit", fit.getTitleItem());
        assertEquals(View.GONE, activity.layoutRatioBg.getVisibility());
        assertEquals(activity.containerWidth, canvas(activity).width);
        assertEquals(activity.containerWidth / 2, canvas(activity).height);
    }

    @Test
    public void aRatioResizesTheCanvasToThatRatio() throws Exception {
        PhotoEditorActivity activity = launch();
        click(activity.findViewById(R.id.itemFit));
        click(activity.findViewById(R.id.tvRatio));
        RatioFragment ratios = activity.ratioFragment;
        waitUntil(ratios::isResumed);

        click(ratios.ratio16x9View);
        assertEquals(activity.containerWidth, canvas(activity).width);
        // 16:9 fills the width and derives the height with integer division; for example, a width
        // of 720 gives 720 * 9 / 16 = 405.
        assertEquals(activity.containerWidth * 9 / 16, canvas(activity).height);
        click(ratios.ratio9x16View);
        // 9:16 is tall, so it is the height that is filled and the width that is derived.
        assertEquals(activity.containerHeight, canvas(activity).height);
        assertEquals(activity.containerHeight * 9 / 16, canvas(activity).width);
        idle();
        // idle() lets layout run, so this checks the measured width and not only the requested
        // params.
        assertEquals(activity.containerHeight * 9 / 16, activity.contentFrame.getWidth());
    }

    @Test
    public void eachBackgroundKindBecomesTheBackgroundAndThePhotoStaysThePhoto() throws Exception {
        PhotoEditorActivity activity = withBackgroundTool();
        Bitmap photo = shown(activity.photoView);

        // a thumbnail of the strip
        clickImage(activity.recyclerImages, 2);
        Bitmap bg3 = BitmapFactory.decodeStream(activity.getAssets().open("Background/bg3.webp"));
        // Compares the centre pixel of the shown background with the asset decoded here; the wait
        // is needed because the thumbnail is loaded after the tap.
        waitUntil(() -> activity.backgroundImage.getDrawable() != null && at(shown(activity.backgroundImage), .5, .5) == at(bg3, .5, .5));
        // a colour swatch
        clickImage(activity.backgroundFragment.colorRecycler, 1);
        // A swatch clears the background image and paints the colour on the view's background
        // instead.
        assertNull(shown(activity.backgroundImage));
        assertEquals(0xFFFF8A80, ((ColorDrawable) activity.backgroundImage.getBackground()).getColor());
        // the colour picker
        int colour = pickColourOnWheel(activity.findViewById(R.id.imgColorIcon), 7);
        // Forces full alpha on the picked colour before comparing, since the background is
        // expected to be opaque.
        assertEquals(colour | 0xFF000000, ((ColorDrawable) activity.backgroundImage.getBackground()).getColor());
        // the blur of the photo
        click(activity.backgroundFragment.mainBlurImage);
        // The blur tool yields a background whose quarters match the photo's, yet a separate
        // Bitmap from baseBitmap.
        assertArrayEquals(quarters(photo), quarters(shown(activity.backgroundImage)));
        assertNotSame(activity.baseBitmap, activity.backgroundBitmap);
        // an image of the panel's list
        clickImage(activity.backgroundFragment.imageRecycler, 8);
        // Takes the asset name from the adapter's item, so the test does not depend on how the
        // list is ordered.
        String name = activity.backgroundFragment.imageAdapter.items.get(8).path;
        Bitmap listed = BitmapFactory.decodeStream(activity.getAssets().open("Background/" + name));
        waitUntil(() -> at(shown(activity.backgroundImage), .5, .5) == at(listed, .5, .5));
        // (a picture from the album picker: PickerTest.backgroundToolTakesThePickedImage, through the picker)

        assertSame(photo, shown(activity.photoView));
        // None of the background changes touch the photo itself or sourceBitmap.
        assertArrayEquals(new int[] {TL, TR, BL, BR}, quarters(activity.sourceBitmap));
    }

    /** Opens the transform tool, taps one of its buttons and returns the photo shown then. */
    static Bitmap transform(PhotoEditorActivity activity, int button) throws Exception {
        click(activity.findViewById(R.id.itemTransform));
        waitUntil(activity.transformFragment::isResumed);
        // Keeps the Bitmap object so the wait below can detect the change by identity; a tool that
        // returned the same object would never end the wait.
        Bitmap before = shown(activity.photoView);
        click(activity.findViewById(button));
        waitUntil(() -> shown(activity.photoView) != before);
        return shown(activity.photoView);
    }

    @Test
    public void flipsAndRotateChangeThePhotoAsNamedAndCropReturnsTheCroppedPhoto() throws Exception {
        PhotoEditorActivity activity = launch();
        // A horizontal flip swaps left and right: {TL, TR, BL, BR} becomes {TR, TL, BR, BL}. The
        // imgLeft tap after each transform discards it, so each case starts again from the photo.
        assertArrayEquals(new int[] {TR, TL, BR, BL}, quarters(transform(activity, R.id.itemFlipHor)));
        click(activity.findViewById(R.id.imgLeft));
        assertArrayEquals(new int[] {BL, BR, TL, TR}, quarters(transform(activity, R.id.itemFlipVer)));
        click(activity.findViewById(R.id.imgLeft));
        Bitmap rotated = transform(activity, R.id.itemRotate);
        assertEquals(0.5, rotated.getWidth() / (double) rotated.getHeight(), 0.02);
        // Rotating turns the 2:1 photo into 1:2, and the bottom-left quarter moves to the
        // top-left, which is a clockwise quarter turn.
        assertArrayEquals(new int[] {BL, TL, BR, TR}, quarters(rotated));
        click(activity.findViewById(R.id.imgLeft));

        click(activity.findViewById(R.id.itemTransform));
        click(activity.findViewById(R.id.itemCrop));
        // The crop screen is started for a result, so the test builds CropImageActivity from that
        // very intent and passes its result back by hand.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        waitUntil(() -> cropper.cropView.bitmap != null);
        // Row 1 of the ratio list is expected to give a square crop, which the wait on equal sides
        // below relies on.
        clickRow(cropper.ratioList, 1);
        click(cropper.applyButton);
        ShadowActivity shadowCropper = shadowOf(cropper);
        assertEquals(Activity.RESULT_OK, shadowCropper.getResultCode());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowCropper.getResultIntent());
        waitUntil(() -> shown(activity.photoView).getWidth() == shown(activity.photoView).getHeight());
        assertArrayEquals(new int[] {TL, TR, BL, BR}, quarters(shown(activity.photoView)));
    }

    @Test
    public void applyKeepsAChangeDiscardDropsItAndBackAsksWhenSomethingChanged() throws Exception {
        PhotoEditorActivity activity = launch();
        transform(activity, R.id.itemFlipHor);
        click(activity.findViewById(R.id.imgRight));
        assertNull(activity.currentTool);
        // Applying through imgRight closes the tool and writes the flip into baseBitmap.
        assertArrayEquals(new int[] {TR, TL, BR, BL}, quarters(activity.baseBitmap));

        transform(activity, R.id.itemFlipVer);
        click(activity.findViewById(R.id.imgLeft));
        // Discarding the vertical flip brings back the horizontally flipped photo applied just
        // before.
        waitUntil(() -> Arrays.equals(new int[] {TR, TL, BR, BL}, quarters(shown(activity.photoView))));

        transform(activity, R.id.itemRotate);
        activity.onBackPressed();
        // Back after a change opens a dialog; its negative button discards the rotation and closes
        // the tool.
        click(backDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(activity.currentTool);
        waitUntil(() -> Arrays.equals(new int[] {TR, TL, BR, BL}, quarters(shown(activity.photoView))));
    }

    @Test
    public void saveWritesTheEditedPictureToThePhotoEditorFolderAndOpensTheShareScreen() throws Exception {
        PhotoEditorActivity activity = launch();
        transform(activity, R.id.itemFlipHor);
        click(activity.findViewById(R.id.imgRight));
        File folder = albumDir("Photo Editor");
        click(activity.findViewById(R.id.save));
        // folder.list() is null until the save creates the folder, so both checks are needed.
        waitUntil(() -> folder.list() != null && folder.list().length == 1);
        File saved = folder.listFiles()[0];
        Bitmap picture = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // The saved picture has the width of the canvas on screen, and it keeps the applied flip.
        assertEquals(activity.contentFrame.getWidth(), picture.getWidth());
        assertArrayEquals(new int[] {TR, TL, BR, BL}, quarters(picture));

        // The share screen must be started on the very file just written.
        assertEquals(saved, openShareScreenOnSavedPicture(shadowOf(activity).getNextStartedActivity(), "Photo Editor"));
    }
}
