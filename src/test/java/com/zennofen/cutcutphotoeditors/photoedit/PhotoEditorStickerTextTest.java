/*
 * Checks stickers and text on PhotoEditorActivity by touch and by rendering. A category sticker is
 * placed, faded with the slider, dragged, and then handled through its corner icons, read with
 * corner(canvas, i), where index 0 deletes, 1 flips, 2 edits and 3 scales and turns. The text
 * tool's buttons are checked against the TextSticker's paint, style and layout, and the panel is
 * detached and attached again to prove that its colour icons are rebuilt from the chosen colours.
 */
package com.zennofen.cutcutphotoeditors.photoedit;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;


import app.photoedit.ui.StickerEditorFragment;
import app.photoedit.ui.ToolOptionsFragment;
import app.photoedit.ui.ToolType;
import app.sticker.DrawableSticker;
import app.sticker.Sticker;
import app.sticker.TextSticker;

import com.xiaopo.flying.sticker.StickerView;
import com.zennofen.cutcutphotoeditors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stickers and text on the photo editor, each through PhotoEditorActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoEditorStickerTextTest {

    /**
     * Sends one move straight to the target, then idles so the sticker view's changes are done
     * before positions are read.
     */
    static void drag(View view, PointF from, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    @Test
    public void aStickerFromACategoryIsDrawnFadedDraggedAndHandledByItsCornerIcons() throws Exception {
        PhotoEditorActivity activity = launch();
        click(activity.findViewById(R.id.itemSticker));
        StickerEditorFragment panel = activity.stickerFragment;
        // The sticker panel lists nine categories; category 2 starts with stickers/love/1.png.
        assertEquals(9, panel.categoryAdapter.getItemCount());
        clickRow(panel.stickerCategoryRecycler, 2);
        assertEquals("stickers/love/1.png", panel.stickerAdapter.stickers.get(0).path);
        clickRow(panel.stickerRecycler, 0);

        StickerView canvas = activity.stickerView;
        Sticker sticker = canvas.getCurrentSticker();
        assertTrue(sticker instanceof DrawableSticker);
        PointF start = centre(sticker);
        // Before the slider moves, the sticker's centre pixel is fully opaque.
        assertEquals(255, Color.alpha(render(canvas).getPixel((int) start.x, (int) start.y)));
        // the transparency slider
        assertEquals(View.VISIBLE, panel.seekbarLayout.getVisibility());
        panel.transparencySeekBar.setProgress(40);
        // Progress 40 gives alpha 40% of 255, that is 102, and the render matches within 1.
        assertEquals(102, sticker.getDrawable().getAlpha());
        assertEquals(102, Color.alpha(render(canvas).getPixel((int) start.x, (int) start.y)), 1);

        drag(canvas, start, start.x - 30, start.y - 20);
        PointF moved = centre(sticker);
        assertEquals(start.x - 30, moved.x, 0.5);
        assertEquals(start.y - 20, moved.y, 0.5);
        PointF flip = corner(canvas, 1);
        tap(canvas, flip.x, flip.y);
        assertTrue(sticker.flippedHorizontally);
        // the scale icon dragged to twice its distance from the centre, a quarter turn on
        PointF scale = corner(canvas, 3);
        float edgeX = corner(canvas, 1).x - corner(canvas, 0).x, edgeY = corner(canvas, 1).y - corner(canvas, 0).y;
        // The drag target turns the icon's offset from the centre a quarter turn and doubles it:
        // (dx, dy) becomes (-2dy, 2dx). The top edge vector (edgeX, edgeY) should therefore become
        // (-2edgeY, 2edgeX), within 1 px.
        drag(canvas, scale, moved.x - 2 * (scale.y - moved.y), moved.y + 2 * (scale.x - moved.x));
        assertEquals(-2 * edgeY, corner(canvas, 1).x - corner(canvas, 0).x, 1);
        assertEquals(2 * edgeX, corner(canvas, 1).y - corner(canvas, 0).y, 1);

        click(activity.findViewById(R.id.imgRight));
        assertNull(canvas.getCurrentSticker());
        // After apply nothing is selected; a drag longer than the touch slop selects and moves the
        // sticker but opens no tool.
        drag(canvas, moved, moved.x + 5 * canvas.touchSlop, moved.y);
        assertNull(activity.currentTool);
        PointF edit = corner(canvas, 2);
        // The edit icon reopens the sticker tool, with the same panel instance in
        // frame_tools_expand.
        tap(canvas, edit.x, edit.y);
        assertEquals(ToolType.STICKER_TYPE, activity.currentTool);
        assertSame(panel, activity.getSupportFragmentManager().findFragmentById(R.id.frame_tools_expand));
        PointF delete = corner(canvas, 0);
        tap(canvas, delete.x, delete.y);
        // The delete icon removes the only sticker and closes the tool.
        assertTrue(canvas.stickers.isEmpty());
        assertNull(activity.currentTool);
    }

    @Test
    public void eachTextButtonShowsOnTheTextStickerAsItsIconSays() throws Exception {
        PhotoEditorActivity activity = launch();
        click(activity.findViewById(R.id.itemText));
        TextSticker sticker = (TextSticker) activity.stickerView.getCurrentSticker();
        assertEquals(activity.getString(R.string.add_text_here), sticker.text);
        ToolOptionsFragment panel = activity.textFragment;
        panel.textEdit.setText("Hello");
        assertEquals("Hello", sticker.text);

        pickFont(panel.fontIcon, 1);
        assertSame(activity.fontTypefaces.get(1), sticker.textPaint.getTypeface());

        int text = pickColourOnWheel(panel.textColorIcon, 10);
        assertEquals(text, sticker.textPaint.getColor());
        int background = pickColourOnWheel(panel.bgColorIcon, 30);
        // The two colours must differ, or the icon checks below could not tell the icons apart.
        assertNotEquals(text, background);
        assertEquals(background, sticker.colorDrawableBg.getColor());
        // the panel's view made again shows each colour on its own icon
        activity.getSupportFragmentManager().beginTransaction().detach(panel).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(panel).commitNow();
        assertEquals(new PorterDuffColorFilter(text, PorterDuff.Mode.SRC_ATOP), panel.textColorIcon.getColorFilter());
        assertEquals(new PorterDuffColorFilter(background, PorterDuff.Mode.SRC_ATOP), panel.bgColorIcon.getColorFilter());

        // Masks out the other paint flags so that only the three style toggles are compared.
        int all = Paint.FAKE_BOLD_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;
        click(panel.boldIcon);
        assertEquals(Paint.FAKE_BOLD_TEXT_FLAG, sticker.textPaint.getFlags() & all);
        click(panel.underlineIcon);
        click(panel.strikeThroughIcon);
        assertEquals(all, sticker.textPaint.getFlags() & all);
        // A second tap on bold turns off only the bold flag.
        click(panel.boldIcon);
        assertEquals(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG, sticker.textPaint.getFlags() & all);
        click(panel.italicIcon);
        assertEquals(Typeface.ITALIC, sticker.getTextStyle());

        click(panel.alignLeftIcon);
        assertEquals(Layout.Alignment.ALIGN_NORMAL, sticker.staticLayout.getAlignment());
        click(panel.alignRightIcon);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, sticker.staticLayout.getAlignment());

        click(panel.addStickerIcon);
        assertEquals(2, activity.stickerView.stickers.size());
        // The add icon places a second text sticker and makes it the current one.
        assertNotSame(sticker, activity.stickerView.getCurrentSticker());
    }
}
