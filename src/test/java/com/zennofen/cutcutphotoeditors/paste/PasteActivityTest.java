/*
 * Exercises PasteActivity through its views and fields: listing and tapping cut-outs, editing
 * cards, choosing backgrounds, saving, and the order in which back closes panels. Each test gets
 * its activity from launch or launchWithCard. Where results arrive later, it waits with waitUntil
 * or idle before asserting. Pictures made by quartersPicture are checked by the pixel just inside
 * a corner against TL, TR, BL and BR, which is how flips and copies are told apart. The Config
 * qualifier fixes the screen size, so frame sizes stay the same from run to run.
 */
package com.zennofen.cutcutphotoeditors.paste;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static com.zennofen.cutcutphotoeditors.paste.PasteTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.views.card.CardView;
import app.editor.panels.BackgroundAdapter;
import app.editor.panels.BackgroundItem;

import com.google.android.material.tabs.TabLayout;
import com.zennofen.cutcutphotoeditors.CropActivity;
import com.zennofen.cutcutphotoeditors.PasteActivity;
import com.zennofen.cutcutphotoeditors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The five jobs of the paste screen, each through PasteActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PasteActivityTest {

    @Test
    public void cutOutsAreListedTappedOnesBecomeCardsAndANewCutOutIsListed() throws Exception {
        // One cut-out file exists before launch, yet the list shows two rows. Row 1 is the
        // cut-out, and row 0 starts a gallery pick, as the later click shows.
        quartersPicture(new File(albumDir("Paste Photo"), "_Cut_1.png"), 40, 40);
        PasteActivity activity = launch();
        RecyclerView photos = activity.findViewById(R.id.recyclerPhotos);
        // The list fills after launch, so the test waits for the count instead of reading it at
        // once.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        clickRow(photos, 1);
        waitUntil(() -> activity.collageView.getCount() == 1);
        Bitmap card = activity.collageView.cards.get(0).getBitmap();
        // Pixels (1,1) and (w-2,h-2) sit just inside the top-left and bottom-right corners, so the
        // card must keep its orientation.
        assertEquals(TL, card.getPixel(1, 1));
        assertEquals(BR, card.getPixel(card.getWidth() - 2, card.getHeight() - 2));

        clickRow(photos, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Uri picked = Uri.fromFile(quartersPicture("picked.png", 30, 30));
        // The picked URI has to reach CropActivity unchanged as its data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        // What the crop and erase screens leave behind before they return.
        quartersPicture(new File(albumDir("Paste Photo"), "_Cut_2.png"), 40, 40);
        // After the crop result the list is read again: two cut-out files plus the pick row make
        // 3.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> photos.getAdapter().getItemCount() == 3);
    }

    @Test
    public void cardsAreSelectedDuplicatedFlippedAndAdjusted() throws Exception {
        PasteActivity activity = launchWithCard();
        CardView card = activity.collageView.cards.get(0);
        // Tapping the card selects it, opens the edit panel and makes currentBitmap the card's own
        // bitmap object.
        tap(card, 2, 2);
        assertEquals(View.VISIBLE, activity.editPanel.getVisibility());
        assertSame(card.getBitmap(), activity.currentBitmap);

        click(activity.findViewById(R.id.imgDuplicate));
        assertEquals(2, activity.collageView.getCount());
        // The duplicate is added at index 1 and selected, so the flips that follow act on the
        // copy.
        assertEquals(1, activity.collageView.selectedPosition);
        CardView copy = activity.collageView.cards.get(1);
        // The copy owns a separate bitmap, so flipping it leaves the first card's pixels
        // untouched, as the TL check below confirms.
        assertNotSame(card.getBitmap(), copy.getBitmap());

        click(activity.findViewById(R.id.imgFlipHor));
        Bitmap flipped = copy.getBitmap();
        // A horizontal flip brings TR to the top-left. A vertical flip after it brings BR there.
        assertEquals(TR, flipped.getPixel(1, 1));
        assertEquals(BL, flipped.getPixel(flipped.getWidth() - 2, flipped.getHeight() - 2));
        click(activity.findViewById(R.id.imgFlipVer));
        assertEquals(BR, copy.getBitmap().getPixel(1, 1));
        assertEquals(TL, card.getBitmap().getPixel(1, 1));

        // Lets the new card settle before it is tapped to select it again.
        idle();
        tap(copy, 2, 2);
        // Each +20 step replaces the shown bitmap and recycles the previous one, and the flipped
        // orientation (BR at the top-left) survives every step.
        for (SeekBar bar : new SeekBar[]{activity.contrastBar, activity.brightnessBar, activity.saturationBar}) {
            Bitmap before = copy.getBitmap();
            bar.setProgress(bar.getProgress() + 20);
            assertTrue(before.isRecycled());
            assertEquals(BR, copy.getBitmap().getPixel(1, 1));
        }
        // After one +20 step each, contrast and brightness read 20 and saturation reads 120.
        assertEquals(20, activity.contrastLevel);
        assertEquals(20, activity.brightnessLevel);
        assertEquals(120, activity.saturationLevel);

        // Another horizontal flip turns BR's corner into BL's, and resetting brightness to 0 must
        // keep that flip.
        click(activity.findViewById(R.id.imgFlipHor));
        activity.brightnessBar.setProgress(0);
        assertEquals(BL, copy.getBitmap().getPixel(1, 1));
        click(activity.findViewById(R.id.imgDuplicate));
        assertEquals(3, activity.collageView.getCount());
        // A duplicate of an adjusted card copies its current pixels exactly.
        assertTrue(copy.getBitmap().sameAs(activity.collageView.cards.get(2).getBitmap()));

        // A card added to the laid-out collage becomes one of its views.
        activity.collageView.addCard(card.getBitmap().copy(Bitmap.Config.ARGB_8888, true), 0.5f, 0.5f);
        idle();
        // Four children: the three cards so far plus the one added directly.
        assertEquals(4, activity.collageView.getChildCount());
    }

    @Test
    public void anAssetAColourChipAGalleryPictureAndTheColourWheelBecomeTheBackground() throws Exception {
        PasteActivity activity = launch();
        click(activity.pasteToolsView.backgroundItem);
        RecyclerView assets = activity.findViewById(R.id.recyclerView);
        // The asset list fills after the panel opens; 16 rows are expected.
        waitUntil(() -> assets.getAdapter().getItemCount() == 16);
        clickRow(assets, 1);
        String path = ((BackgroundItem) ((BackgroundAdapter) assets.getAdapter()).getItem(1)).path;
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("Background/" + path));
        // Compares the asset's centre colour with the rendered background's centre using near,
        // which allows for scaling between the two.
        int assetColour = asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2);
        waitUntil(() -> near(assetColour, render(activity.backgroundImage).getPixel(activity.backgroundImage.getWidth() / 2,
                activity.backgroundImage.getHeight() / 2)));

        // Colour chip row 3 sets a ColorDrawable background and removes any picture.
        clickRow(activity.findViewById(R.id.recyclerViewcolor), 3);
        assertTrue(showsNoPicture(activity.backgroundImage));
        assertEquals(0xFFD50000, ((ColorDrawable) activity.backgroundImage.getBackground()).getColor());

        click(activity.findViewById(R.id.imgImageIcon));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // An 80x20 picture has a 4:1 ratio, so the frame keeps frameWidth and its height becomes
        // frameWidth / 4.
        File wide = quartersPicture("wide.png", 80, 20);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wide)));
        waitUntil(() -> activity.backgroundImage.getDrawable() != null);
        ViewGroup.LayoutParams frame = activity.resultFrame.getLayoutParams();
        assertEquals(activity.frameWidth, frame.width);
        assertEquals(activity.frameWidth / 4, frame.height);

        int colour = pickColourOnWheel(activity.findViewById(R.id.imgColorIcon), 40);
        // The wheel colour is checked with full alpha forced on. Choosing a colour also clears the
        // picture and returns the frame to frameHeight.
        assertEquals(colour | 0xFF000000, ((ColorDrawable) activity.backgroundImage.getBackground()).getColor());
        assertTrue(showsNoPicture(activity.backgroundImage));
        assertEquals(activity.frameHeight, activity.resultFrame.getLayoutParams().height);

        // The panel's view made again on the same fragment keeps its one tab.
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment panel = manager.findFragmentById(R.id.flContainDetail);
        // Detaching and attaching rebuild the panel's view on the same fragment; a tab count of 1
        // shows the tabs are not added a second time.
        manager.beginTransaction().detach(panel).commitNow();
        manager.beginTransaction().attach(panel).commitNow();
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void saveWritesBackgroundCardsAndStickersAsAPngAndOpensTheShareScreen() throws Exception {
        PasteActivity activity = launchWithCard();
        // Sets a cyan background and adds a text sticker. Tapping the card leaves it selected, so
        // the test can show its selection frame stays out of the saved picture.
        activity.onColorSelected("#00FFFF");
        click(activity.pasteToolsView.textItem);
        CardView card = activity.collageView.cards.get(0);
        tap(card, 2, 2);

        click(activity.applyButton);
        // The save dialog shows while saving; idle lets the save finish and start the share
        // screen.
        assertTrue(activity.saveDialog.isShowing());
        idle();
        File saved = openShareScreenOnSavedPicture(shadowOf(activity).getNextStartedActivity(), "Paste Photo");
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(activity.resultFrame.getWidth(), picture.getWidth());
        assertEquals(activity.resultFrame.getHeight(), picture.getHeight());
        // Each listed colour must appear at least once in the saved PNG: the background, the
        // card's four quarters and the accent colour. The hex string is the failure message.
        for (int colour : new int[]{0xFF00FFFF, TL, TR, BL, BR, activity.getResources().getColor(R.color.moduleColorAccent)}) {
            assertTrue(Integer.toHexString(colour), count(picture, colour) > 0);
        }
        // The card was selected, yet its dashed frame is not in the picture: its corner keeps its colour.
        int[] frame = new int[2], at = new int[2];
        // Both window positions are taken so the card's top-left plus 1 can be mapped into picture
        // coordinates, where the pixel must still be TL.
        activity.resultFrame.getLocationInWindow(frame);
        card.getLocationInWindow(at);
        assertEquals(TL, picture.getPixel(at[0] - frame[0] + 1, at[1] - frame[1] + 1));
        assertFalse(activity.saveDialog.isShowing());
    }

    @Test
    public void backClosesTheAdjustPanelThenTheDetailPanelThenAsksWhileCardsExist() throws Exception {
        // Starts with the tools collapsed; the arrow click and the card tap together leave both
        // tools and the adjust panel open.
        PasteActivity activity = launchWithCard();
        assertFalse(activity.toolsExpanded);
        click(activity.toolsArrow);
        tap(activity.collageView.cards.get(0), 2, 2);
        assertTrue(activity.toolsExpanded);
        assertTrue(activity.extraPanelOpen);

        // Back closes panels one per press: the adjust panel first, then the expanded tools.
        click(activity.backButton);
        assertEquals(View.GONE, activity.editPanel.getVisibility());
        assertTrue(activity.toolsExpanded);
        click(activity.backButton);
        assertFalse(activity.toolsExpanded);
        click(activity.backButton);
        // With a card present, back asks first: the positive button keeps the screen and the
        // negative button finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        click(activity.backButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // With no cards, a single back press after the arrow click finishes the screen.
        PasteActivity empty = launch();
        click(empty.toolsArrow);
        click(empty.backButton);
        assertTrue(empty.isFinishing());
    }
}
