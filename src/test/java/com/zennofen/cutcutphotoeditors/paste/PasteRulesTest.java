package com.zennofen.cutcutphotoeditors.paste;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static com.zennofen.cutcutphotoeditors.paste.PasteTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.views.card.CardView;
import app.editor.panels.BackgroundItem;
import app.editor.panels.DownloadDialog;
import app.editor.panels.ImageToolsFragment;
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Downloads on the paste screen (issue 11) and the rules the paste jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PasteRulesTest {

    @Test
    public void itemsAtAUrlAreDownloadedWithProgressAndAppliedAndAFailureShowsTheError() throws Exception {
        PasteActivity activity = launch();
        byte[] png = Files.readAllBytes(quartersPicture(new File(activity.getCacheDir(), "remote.png"), 80, 20).toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith("/bg.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(png);
                }
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            activity.onTabSelected("Free Style");
            BackgroundItem item = new BackgroundItem();
            item.path = base + "bg.png";
            activity.onSelect(0, item);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof DownloadDialog && dialog.isShowing());
            waitUntil(() -> activity.resultFrame.getLayoutParams().height == activity.frameWidth / 4);
            assertFalse(dialog.isShowing());
            assertEquals(png.length, new File(activity.getFilesDir(), item.path).length());

            click(activity.pasteToolsView.stickerItem);
            clickRow(activity.findViewById(R.id.recyclerStickerCategory), 0);
            StickerItem sticker = new StickerItem();
            sticker.name = base + "bg.png";
            sticker.fileName = "remote_sticker.png";
            ImageToolsFragment panel = activity.imageToolsFragment;
            panel.stickerAdapter.setItems(new ArrayList<>(Arrays.asList(sticker)));
            clickRow(activity.findViewById(R.id.stickerListView), 0);
            waitUntil(() -> activity.stickerView.stickers.size() == 1);
            assertTrue(new File(activity.getFilesDir(), "remote_sticker.png").exists());

            BackgroundItem missing = new BackgroundItem();
            missing.path = base + "missing.png";
            activity.onSelect(0, missing);
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(new File(activity.getFilesDir(), missing.path).exists());
            assertEquals(activity.frameWidth / 4, activity.resultFrame.getLayoutParams().height);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aTallPictureFillsTheFrameHeightAndAWideOneItsWidth() throws Exception {
        PasteActivity activity = launch();
        activity.onImagePicked(Uri.fromFile(quartersPicture(new File(activity.getCacheDir(), "tall.png"), 10, 400)));
        assertEquals(activity.frameHeight, activity.resultFrame.getLayoutParams().height);
        assertEquals(activity.frameHeight / 40, activity.resultFrame.getLayoutParams().width);
        activity.onImagePicked(Uri.fromFile(quartersPicture(new File(activity.getCacheDir(), "wide.png"), 400, 10)));
        assertEquals(activity.frameWidth, activity.resultFrame.getLayoutParams().width);
        assertEquals(activity.frameWidth / 40, activity.resultFrame.getLayoutParams().height);
    }

    @Test
    public void adjustingAgainFiltersTheUntouchedOriginal() throws Exception {
        PasteActivity activity = PasteActivityTest.withCard(albumDir("Paste Photo").getParentFile());
        CardView card = activity.collageView.cards.get(0);
        tap(card, 2, 2);
        activity.brightnessBar.setProgress(40);
        activity.brightnessBar.setProgress(0);
        assertFalse(activity.originalBitmap.isRecycled());
        Bitmap shown = card.getBitmap();
        assertFalse(shown.isRecycled());
        assertEquals(TL, shown.getPixel(1, 1));
    }

    @Test
    public void aTouchBesideTheCardsClearsTheSelectionAndClosesTheAdjustPanel() throws Exception {
        PasteActivity activity = PasteActivityTest.withCard(albumDir("Paste Photo").getParentFile());
        CardView card = activity.collageView.cards.get(0);
        tap(card, 2, 2);
        assertTrue(card.cardSelected);
        touch(activity.collageView, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        assertFalse(card.cardSelected);
        assertEquals(-1, activity.collageView.selectedPosition);
        assertEquals(View.GONE, activity.editPanel.getVisibility());
        assertFalse(activity.extraPanelOpen);
    }
}
