package com.zennofen.cutcutphotoeditors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Checks the app's resources against what the code expects of them (resources.md). */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private Context context;

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // Only the app's own layouts: R.layout also holds the libraries' ones, some with a <merge> root.
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files.length >= 44);
        for (String file : files) {
            String name = file.substring(0, file.lastIndexOf('.'));
            try {
                assertNotNull(inflate(R.layout.class.getField(name).getInt(null)));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name, e);
            }
        }
    }

    @Test
    public void clonedConstraintLayoutsHaveIdsOnEveryChild() {
        new ConstraintSet().clone((ConstraintLayout) inflate(R.layout.activity_paster_photo));
        View editor = inflate(R.layout.activity_photo_editor);
        new ConstraintSet().clone((ConstraintLayout) editor.findViewById(R.id.layout_bottom));
        new ConstraintSet().clone((ConstraintLayout) inflate(R.layout.layout_ratio_item));
    }

    @Test
    public void rootsAndInitialStates() {
        View paste = inflate(R.layout.activity_paster_photo);
        assertEquals(R.id.rootView, paste.getId());
        View editor = inflate(R.layout.activity_photo_editor);
        assertEquals(R.id.rootView, editor.getId());
        assertTrue(editor.findViewById(R.id.clContent).getParent() instanceof FrameLayout);
        assertEquals(View.GONE, editor.findViewById(R.id.clRatioBg).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.llbg).getVisibility());
        assertTrue(editor.findViewById(R.id.layout_tool_expand) instanceof LinearLayout);
        assertEquals(editor.findViewById(R.id.layout_bottom), editor.findViewById(R.id.layout_tool_expand).getParent());
        assertEquals(View.GONE, inflate(R.layout.permissionsdialog).findViewById(R.id.settings).getVisibility());
        assertTrue(inflate(R.layout.dialog_select_photo).findViewById(R.id.txt_cancel_dialog) instanceof TextView);
        assertTrue(inflate(R.layout.dialog_select_type).findViewById(R.id.txt_cancel_dialog) instanceof ImageView);
        for (int layout : new int[]{R.layout.view_crop_rate, R.layout.view_paste_tools,
                R.layout.view_photo_editor_tools, R.layout.view_transform_tools_view}) {
            assertTrue(inflate(layout) instanceof ViewGroup);
        }
        HorizontalScrollView scroll = (HorizontalScrollView) inflate(R.layout.fragment_ratio);
        assertEquals(1, scroll.getChildCount());
        assertEquals(12, ((ViewGroup) scroll.getChildAt(0)).getChildCount());
    }

    @Test
    public void codeLoadedDrawables() {
        Bitmap ring = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle1);
        assertNotNull(ring);
        assertEquals(0, Color.alpha(ring.getPixel(ring.getWidth() / 2, ring.getHeight() / 2)));
        for (int id : new int[]{R.drawable.sticker_transparent_background, R.drawable.sticker_ic_close_white_18dp,
                R.drawable.sticker_ic_scale_white_18dp, R.drawable.sticker_ic_flip_white_18dp,
                R.drawable.ic_mode_edit_white_24dp, R.drawable.ic_baseline_edit_24}) {
            Drawable d = ContextCompat.getDrawable(context, id);
            assertTrue(d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0);
        }
        assertEquals(5, context.getResources().getStringArray(R.array.brush_label).length);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.icons_sticker_category);
        assertEquals(9, icons.length());
        icons.recycle();
    }

    @Test
    public void assets() throws Exception {
        String[] backgrounds = context.getAssets().list("Background");
        assertEquals(16, backgrounds.length);
        for (int i = 1; i <= 16; i++) {
            assertTrue(Arrays.asList(backgrounds).contains("bg" + i + ".webp"));
            InputStream in = context.getAssets().open("Background/bg" + i + ".webp");
            assertNotNull(BitmapFactory.decodeStream(in));
            in.close();
        }
        for (String dir : new String[]{"text", "sticky", "love", "glass", "stickers", "comic", "tattoo", "face", "newstickers"}) {
            assertTrue(dir, context.getAssets().list("stickers/" + dir).length >= 2);
        }
        for (String font : context.getAssets().list("fonts")) {
            assertTrue(font.contains("."));
        }
    }
}
