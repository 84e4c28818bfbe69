package app.photoedit.ui;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import app.editor.panels.SavedImageHolder;
import app.picker.model.Image;

import com.zennofen.cutcutphotoeditors.PasteActivity;
import com.zennofen.cutcutphotoeditors.R;
import com.zennofen.cutcutphotoeditors.mycreation.Activity_MyApp_DeleteSha;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The share screen after a save in each editor (issue 10, job 3). */
@RunWith(RobolectricTestRunner.class)
public class SaveAndShareRunnableTest {
    final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        mountStorageWithMediaStore();
    }

    PhotoEditorActivity photoEditor() throws Exception {
        File file = solidPicture(new File(app.getCacheDir(), "picked.png"), 200, 100, Color.MAGENTA);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(1, file.getName(), file.getAbsolutePath(), true));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class,
                new Intent(app, PhotoEditorActivity.class).putParcelableArrayListExtra("list_image", images)).setup().get();
        waitUntil(() -> editor.editBitmap != null && editor.photoView.getDrawable() != null);
        return editor;
    }

    PasteActivity pasteEditor() throws Exception {
        PasteActivity editor = Robolectric.buildActivity(PasteActivity.class).setup().get();
        waitUntil(() -> editor.resultFrame.getWidth() > 0);
        return editor;
    }

    static Activity_MyApp_DeleteSha saveAndOpenShare(Activity editor, int saveButton) throws Exception {
        editor.findViewById(saveButton).performClick();
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_MyApp_DeleteSha.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_MyApp_DeleteSha.class, open).setup().get();
    }

    void assertShowsAndSharesTheSavedPicture(Activity_MyApp_DeleteSha share, String album) {
        File saved = new File(share.imagePath);
        assertEquals(albumDir(album), saved.getParentFile());
        Bitmap file = BitmapFactory.decodeFile(saved.getAbsolutePath());
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertTrue(file.sameAs(shown));

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        share.findViewById(R.id.instagram).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.parse(saved.getAbsolutePath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void afterASaveInEachEditorTheShareScreenShowsAndSharesIt() throws Exception {
        assertShowsAndSharesTheSavedPicture(saveAndOpenShare(photoEditor(), R.id.save), "Photo Editor");
        PasteActivity paste = pasteEditor();
        assertShowsAndSharesTheSavedPicture(saveAndOpenShare(paste, R.id.imgApply), "Paste Photo");
        assertFalse(paste.saveDialog.isShowing());
    }

    // Rule: when another app's activity is in front, the saved file is dropped and no share opens.
    @Test
    public void aSaveWhileAnotherAppIsInFrontDeletesThePicture() throws Exception {
        PasteActivity editor = pasteEditor();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        SavedImageHolder.savedPath = null;
        editor.findViewById(R.id.imgApply).performClick();
        waitUntil(() -> editor.saveDialog != null && !editor.saveDialog.isShowing());
        File saved = new File(SavedImageHolder.savedPath);
        assertEquals("Paste Photo", saved.getParentFile().getName());
        waitUntil(() -> !saved.exists());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }
}
