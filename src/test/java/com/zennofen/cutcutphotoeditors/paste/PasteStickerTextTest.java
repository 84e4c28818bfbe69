/*
 * Drives stickers and text on PasteActivity's StickerView with touch events located by the centre
 * and corner helpers. As the assertions show, corner 0 deletes, corner 1 flips, corner 2 opens the
 * sticker panel and corner 3 scales. Text styling goes through TextStickerFragment's icons, and
 * each change is read back from the TextSticker fields.
 */
package com.zennofen.cutcutphotoeditors.paste;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static com.zennofen.cutcutphotoeditors.paste.PasteTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.panels.TextStickerFragment;
import app.sticker.DrawableSticker;
import app.sticker.Sticker;
import app.sticker.TextSticker;

import com.xiaopo.flying.sticker.StickerView;
import com.zennofen.cutcutphotoeditors.PasteActivity;
import com.zennofen.cutcutphotoeditors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stickers and text on the paste screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PasteStickerTextTest {

    @Test
    public void aStickerFromACategoryIsDrawnDraggedAndHandledByItsCornerIcons() throws Exception {
        PasteActivity activity = launch();
        click(activity.pasteToolsView.stickerItem);
        RecyclerView stickers = activity.findViewById(R.id.stickerListView);
        // The sticker list stays hidden until a category row is clicked.
        assertEquals(View.GONE, stickers.getVisibility());
        clickRow(activity.findViewById(R.id.recyclerStickerCategory), 0);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        clickRow(stickers, 0);

        StickerView canvas = activity.stickerView;
        Sticker sticker = canvas.getCurrentSticker();
        assertTrue(sticker instanceof DrawableSticker);
        PointF start = centre(sticker);
        // The rendered canvas must have a non-transparent pixel at the sticker's centre.
        assertNotEquals(0, Color.alpha(render(canvas).getPixel((int) start.x, (int) start.y)));

        // A drag of (30,20) must move the sticker's centre by the same amount, within 0.5.
        touch(canvas, MotionEvent.ACTION_DOWN, start.x, start.y);
        touch(canvas, MotionEvent.ACTION_MOVE, start.x + 30, start.y + 20);
        touch(canvas, MotionEvent.ACTION_UP, start.x + 30, start.y + 20);
        PointF moved = centre(sticker);
        assertEquals(start.x + 30, moved.x, 0.5);
        assertEquals(start.y + 20, moved.y, 0.5);

        PointF flip = corner(canvas, 1);
        tap(canvas, flip.x, flip.y);
        assertTrue(sticker.flippedHorizontally);

        PointF scale = corner(canvas, 3);
        float width = corner(canvas, 1).x - corner(canvas, 0).x;
        touch(canvas, MotionEvent.ACTION_DOWN, scale.x, scale.y);
        // The scale handle at h is dragged to 2h - c, where c is the centre. That point is twice
        // as far from the centre, so the width between corners 0 and 1 doubles, within 1.
        touch(canvas, MotionEvent.ACTION_MOVE, 2 * scale.x - moved.x, 2 * scale.y - moved.y);
        touch(canvas, MotionEvent.ACTION_UP, 2 * scale.x - moved.x, 2 * scale.y - moved.y);
        assertEquals(2 * width, corner(canvas, 1).x - corner(canvas, 0).x, 1);

        // After switching to the background panel, the edit icon must bring imageToolsFragment
        // back into flContainDetail.
        click(activity.pasteToolsView.backgroundItem);
        PointF now = centre(sticker);
        tap(canvas, now.x, now.y);
        PointF edit = corner(canvas, 2);
        tap(canvas, edit.x, edit.y);
        assertSame(activity.imageToolsFragment, activity.getSupportFragmentManager().findFragmentById(R.id.flContainDetail));

        PointF delete = corner(canvas, 0);
        tap(canvas, delete.x, delete.y);
        assertTrue(canvas.stickers.isEmpty());
    }

    @Test
    public void eachTextButtonShowsOnTheTextSticker() throws Exception {
        PasteActivity activity = launch();
        // The text item adds a TextSticker with the default string and attaches the text panel.
        click(activity.pasteToolsView.textItem);
        TextSticker sticker = (TextSticker) activity.stickerView.getCurrentSticker();
        assertEquals(activity.getString(R.string.add_text_here), sticker.text);
        TextStickerFragment panel = activity.textFragment;
        assertTrue(panel.isAdded());

        // Typing in the panel updates the sticker's text at once.
        panel.textEdit.setText("Hello");
        assertEquals("Hello", sticker.text);

        pickFont(panel.fontIcon, 1);
        assertSame(panel.typefaces.get(1), sticker.textPaint.getTypeface());

        int text = pickColourOnWheel(panel.textColorIcon, 10);
        assertEquals(text, sticker.textPaint.getColor());
        int background = pickColourOnWheel(panel.bgColorIcon, 30);
        // The two wheel picks must differ, so one shared value cannot pass both checks; the
        // background colour is checked on the field and on the drawable.
        assertNotEquals(text, background);
        assertEquals(background, sticker.backgroundColor);
        assertEquals(background, sticker.colorDrawableBg.getColor());

        click(panel.boldIcon);
        click(panel.underlineIcon);
        click(panel.strikeIcon);
        click(panel.italicIcon);
        // Bold, underline and strike-through are paint flags, while italic is part of the text
        // style. A second bold click clears only the bold flag.
        int all = Paint.FAKE_BOLD_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;
        assertEquals(all, sticker.textFlags & all);
        assertEquals(Typeface.ITALIC, sticker.getTextStyle() & Typeface.ITALIC);
        click(panel.boldIcon);
        assertEquals(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG, sticker.textFlags & all);

        click(panel.alignLeftIcon);
        // Left alignment maps to ALIGN_NORMAL and right alignment to ALIGN_OPPOSITE.
        assertEquals(Layout.Alignment.ALIGN_NORMAL, sticker.textAlign);
        click(panel.alignRightIcon);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, sticker.textAlign);

        PointF at = centre(sticker);
        // Tapping the sticker creates a new text panel that is filled with the sticker's current
        // text.
        tap(activity.stickerView, at.x, at.y);
        assertNotSame(panel, activity.textFragment);
        assertEquals("Hello", activity.textFragment.textEdit.getText().toString());
    }
}
