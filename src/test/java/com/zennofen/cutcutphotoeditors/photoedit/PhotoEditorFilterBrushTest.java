/*
 * Checks the filter and brush tools of PhotoEditorActivity end to end: the renderer's config and
 * intensity follow the chosen filter row and slider, apply keeps them, and discard restores the
 * last applied values. The brush part draws strokes through touch events on the sticker view. It
 * then renders the content frame and counts pixels of the picked colour down one column, so a
 * line's thickness becomes a pixel count that can be compared with the drawing view's maximum
 * stroke width.
 */
package com.zennofen.cutcutphotoeditors.photoedit;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import app.photoedit.ui.BrushEditorFragment;
import app.photoedit.ui.FilterAdapter;
import app.photoedit.ui.FilterConstants;
import app.photoedit.ui.FilterFragment;

import com.zennofen.cutcutphotoeditors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.wysaid.nativePort.CGEImageHandler;

import java.io.File;

/** Filters and the brush on the photo editor, each through PhotoEditorActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoEditorFilterBrushTest {

    @Test
    public void aChosenFilterIsRenderedKeptOnApplyAndDroppedOnDiscard() throws Exception {
        PhotoEditorActivity activity = launch();
        // The image handler is read once; the later asserts expect the same handler to receive
        // each filter change.
        CGEImageHandler renderer = activity.glSurfaceView.getImageHandler();
        click(activity.findViewById(R.id.itemFilter));
        FilterFragment panel = activity.filterFragment;
        waitUntil(() -> panel.filterAdapter.getItemCount() == FilterConstants.FILTER_NAMES.length);
        // The row's view holder exists only once the recycler has laid it out, so the test waits
        // for it before reading it.
        waitUntil(() -> panel.filtersRecycler.findViewHolderForAdapterPosition(1) != null);
        FilterAdapter.FilterViewHolder row = (FilterAdapter.FilterViewHolder) panel.filtersRecycler.findViewHolderForAdapterPosition(1);
        assertEquals(FilterConstants.FILTER_NAMES[1], row.nameView.getText().toString());
        // The filter thumbnail shows the photo with its four quarters in their places.
        assertArrayEquals(new int[] {TL, TR, BL, BR}, quarters(((BitmapDrawable) row.thumbView.getDrawable()).getBitmap()));

        Bitmap before = shown(activity.photoView);
        click(row.itemView);
        assertEquals(FilterConstants.FILTER_CONFIGS[1], renderer.config);
        assertNotSame(before, shown(activity.photoView));
        panel.intensitySeekBar.setProgress(40);
        idle();
        // Slider progress 40 maps to an intensity of 0.4.
        assertEquals(0.4F, renderer.intensity, 1e-6);
        click(activity.findViewById(R.id.imgRight));
        assertNull(activity.currentTool);

        click(activity.findViewById(R.id.itemFilter));
        clickRow(panel.filtersRecycler, 2);
        assertEquals(FilterConstants.FILTER_CONFIGS[2], renderer.config);
        Bitmap previewed = shown(activity.photoView);
        click(activity.findViewById(R.id.imgLeft));
        // Discarding filter 2 restores the applied filter 1 together with its 0.4 intensity.
        assertEquals(FilterConstants.FILTER_CONFIGS[1], renderer.config);
        assertEquals(0.4F, renderer.intensity, 1e-6);
        // The discarded preview is replaced by a new Bitmap, and the quarters keep their layout.
        assertNotSame(previewed, shown(activity.photoView));
        assertArrayEquals(new int[] {TL, TR, BL, BR}, quarters(shown(activity.photoView)));
    }

    /** Draws a horizontal stroke across the canvas at height y. */
    static void stroke(PhotoEditorActivity activity, float y) {
        View canvas = activity.stickerView;
        // The stroke starts and ends 20 px inside the edges and passes through the middle, so it
        // crosses every column between them, including the column at a quarter of the width that
        // the test reads.
        touch(canvas, MotionEvent.ACTION_DOWN, 20, y);
        touch(canvas, MotionEvent.ACTION_MOVE, canvas.getWidth() / 2F, y);
        touch(canvas, MotionEvent.ACTION_UP, canvas.getWidth() - 20, y);
        idle();
    }

    /** How many pixels of column x have the colour. */
    static int count(Bitmap bitmap, int x, int colour) {
        // Counts only exact matches, so anti-aliased edge pixels of a stroke are left out; callers
        // allow a tolerance of 2.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            n += bitmap.getPixel(x, y) == colour ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aStrokeHasTheChosenColourBrushAndSizeIsSavedOnApplyAndRemovedOnDiscard() throws Exception {
        PhotoEditorActivity activity = launch();
        click(activity.findViewById(R.id.itemBrush));
        BrushEditorFragment panel = activity.brushFragment;
        int colour = pickColourOnWheel(activity.findViewById(R.id.imgPalette), 9);
        clickRow(panel.brushRecycler, 0);
        panel.strokeSizeSeekBar.setProgress(50);
        // Rendered before any stroke, this picture is the reference that the changed-pixel count
        // compares against.
        Bitmap photo = render(activity.contentFrame);
        int x = photo.getWidth() / 4;
        stroke(activity, photo.getHeight() / 4F);
        // The pen line should be as thick as the drawing view's maximum stroke width, rounded.
        int penWidth = Math.round(activity.drawingView.mMaxStrokeWidth);
        Bitmap pen = render(activity.contentFrame);
        assertEquals(penWidth, count(pen, x, colour), 2);

        clickRow(panel.brushRecycler, 1);
        panel.strokeSizeSeekBar.setProgress(20);
        stroke(activity, photo.getHeight() * 3 / 4F);
        Bitmap pencil = render(activity.contentFrame);
        assertEquals(penWidth, count(pencil, x, colour), 2);
        // Only the lower half is scanned, where the pencil stroke lies, so the earlier pen stroke
        // in the upper half is not counted.
        int changed = 0;
        for (int y = photo.getHeight() / 2; y < photo.getHeight(); y++) {
            changed += pencil.getPixel(x, y) != photo.getPixel(x, y) ? 1 : 0;
        }
        // The pencil changes some pixels of the column, but fewer than a third of the pen width,
        // so it draws much more sparsely than the pen.
        assertTrue(changed > 0 && changed < penWidth / 3);

        click(activity.findViewById(R.id.imgRight));
        assertNull(activity.currentTool);
        File folder = albumDir("Photo Editor");
        click(activity.findViewById(R.id.save));
        waitUntil(() -> folder.list().length == 1);
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
        // The saved file keeps the applied pen stroke at a quarter of the height.
        assertEquals(colour, saved.getPixel(x, saved.getHeight() / 4));
        // discarding another tool keeps the drawing
        click(activity.findViewById(R.id.itemSticker));
        click(activity.findViewById(R.id.imgLeft));
        // Opening and discarding the sticker tool leaves the drawing in place.
        assertEquals(colour, render(activity.contentFrame).getPixel(x, photo.getHeight() / 4));

        click(activity.findViewById(R.id.itemBrush));
        stroke(activity, photo.getHeight() / 2F);
        assertNotEquals(photo.getPixel(x, photo.getHeight() / 2), render(activity.contentFrame).getPixel(x, photo.getHeight() / 2));
        click(activity.findViewById(R.id.imgLeft));
        // After this discard, the test expects no pixel of column x to hold the picked colour.
        assertEquals(0, count(render(activity.contentFrame), x, colour));
    }
}
