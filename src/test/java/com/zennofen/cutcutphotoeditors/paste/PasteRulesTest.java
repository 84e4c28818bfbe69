/*
 * Checks downloads from a local HTTP server and several smaller rules of PasteActivity. It covers
 * frame size for a tall picture, adjusting from the kept original, clearing the selection by
 * touching beside a card, and dropping a save when another app is in front. The download test
 * serves files from the activity's cache directory and requests them by URL through onSelect and
 * the sticker list. The server is stopped in finally, so its port is released even when an
 * assertion fails.
 */
package com.zennofen.cutcutphotoeditors.paste;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static com.zennofen.cutcutphotoeditors.paste.PasteTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import app.collage.views.card.CardView;
import app.editor.panels.BackgroundItem;
import app.editor.panels.DownloadDialog;
import app.editor.panels.ImageToolsFragment;
import app.editor.panels.SavedImageHolder;
import app.editor.panels.StickerItem;

import com.sun.net.httpserver.HttpServer;
import com.zennofen.cutcutphotoeditors.PasteActivity;
import com.zennofen.cutcutphotoeditors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Downloads on the paste screen and the rules the paste jobs rest on (picture size, adjust, selection, save). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PasteRulesTest {

    @Test
    public void itemsAtAUrlAreDownloadedWithProgressAndAppliedAndAFailureShowsTheError() throws Exception {
        PasteActivity activity = launch();
        // bg.png is created before the server starts; the downloaded copy must have the same
        // length.
        long size = quartersPicture("bg.png", 80, 20).length();
        HttpServer server = serve(activity.getCacheDir());
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            activity.onTabSelected("Free Style");
            BackgroundItem item = new BackgroundItem();
            item.path = base + "bg.png";
            // Selecting a URL item shows a DownloadDialog. Once the 80x20 picture is applied, the
            // frame height becomes frameWidth / 4 and the dialog closes.
            activity.onSelect(0, item);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof DownloadDialog && dialog.isShowing());
            waitUntil(() -> activity.resultFrame.getLayoutParams().height == activity.frameWidth / 4);
            assertFalse(dialog.isShowing());
            // item.path is read after the download, and the file must exist at that path under the
            // files directory.
            assertEquals(size, new File(activity.getFilesDir(), item.path).length());

            click(activity.pasteToolsView.stickerItem);
            clickRow(activity.findViewById(R.id.recyclerStickerCategory), 0);
            StickerItem sticker = new StickerItem();
            sticker.name = base + "bg.png";
            sticker.fileName = "remote_sticker.png";
            ImageToolsFragment panel = activity.imageToolsFragment;
            // Replaces the sticker list with one remote item: name holds the URL and fileName the
            // name stored under the files directory.
            panel.stickerAdapter.setItems(new ArrayList<>(Arrays.asList(sticker)));
            clickRow(activity.findViewById(R.id.stickerListView), 0);
            waitUntil(() -> activity.stickerView.stickers.size() == 1);
            assertTrue(new File(activity.getFilesDir(), "remote_sticker.png").exists());

            BackgroundItem missing = new BackgroundItem();
            missing.path = base + "missing.png";
            // A missing file shows a toast and closes the dialog. No file is written, and the
            // frame keeps the height from the earlier background.
            activity.onSelect(0, missing);
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(new File(activity.getFilesDir(), missing.path).exists());
            assertEquals(activity.frameWidth / 4, activity.resultFrame.getLayoutParams().height);
        } finally {
            server.stop(0);
        }
    }

    // The wide picture's branch is in PasteActivityTest's background job.
    @Test
    public void aTallPictureFillsTheFrameHeight() throws Exception {
        PasteActivity activity = launch();
        // A 10x400 picture is tall, so the frame takes frameHeight and its width is frameHeight *
        // 10 / 400 = frameHeight / 40.
        activity.onImagePicked(Uri.fromFile(quartersPicture("tall.png", 10, 400)));
        assertEquals(activity.frameHeight, activity.resultFrame.getLayoutParams().height);
        assertEquals(activity.frameHeight / 40, activity.resultFrame.getLayoutParams().width);
    }

    @Test
    public void adjustingAgainFiltersTheUntouchedOriginal() throws Exception {
        PasteActivity activity = launchWithCard();
        CardView card = activity.collageView.cards.get(0);
        tap(card, 2, 2);
        // Going to 40 and back to 0 must leave originalBitmap intact and show the unfiltered TL
        // corner, so each adjustment starts from the original.
        activity.brightnessBar.setProgress(40);
        activity.brightnessBar.setProgress(0);
        assertFalse(activity.originalBitmap.isRecycled());
        Bitmap shown = card.getBitmap();
        assertFalse(shown.isRecycled());
        assertEquals(TL, shown.getPixel(1, 1));
    }

    @Test
    public void aTouchBesideTheCardsClearsTheSelectionAndClosesTheAdjustPanel() throws Exception {
        PasteActivity activity = launchWithCard();
        CardView card = activity.collageView.cards.get(0);
        tap(card, 2, 2);
        assertTrue(card.cardSelected);
        // Point (1,1) of the collage lies outside the card. The touch clears the selection to -1
        // and closes the adjust panel.
        touch(activity.collageView, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        assertFalse(card.cardSelected);
        assertEquals(-1, activity.collageView.selectedPosition);
        assertEquals(View.GONE, activity.editPanel.getVisibility());
        assertFalse(activity.extraPanelOpen);
    }

    // Rule: when another app's activity is in front, the saved file is dropped and no share opens.
    @Test
    public void aSaveWhileAnotherAppIsInFrontDeletesThePicture() throws Exception {
        PasteActivity activity = launch();
        // A running task whose top activity belongs to another package is put on the shadow
        // ActivityManager.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        // Cleared first, so the path read afterwards comes from this save.
        SavedImageHolder.savedPath = null;
        click(activity.applyButton);
        waitUntil(() -> !activity.saveDialog.isShowing());
        File saved = new File(SavedImageHolder.savedPath);
        // The picture is first written into the Paste Photo album. The test then waits until it is
        // removed, and no share screen is started.
        assertEquals(albumDir("Paste Photo"), saved.getParentFile());
        waitUntil(() -> !saved.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
