/*
 * Drives the home screen's studio sheet into the creations grid, and from a tapped grid cell into
 * the share screen. It then checks that each share button sends the picture saved for the chosen
 * album. Pictures are written as solid 8x8 images into album folders before any activity is built,
 * so the grid has them to list. The shadow package manager registers the apps that count as
 * installed, and the share buttons are judged against that list.
 */
package com.zennofen.cutcutphotoeditors.mycreation;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.zennofen.cutcutphotoeditors.MainActivity;
import com.zennofen.cutcutphotoeditors.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/** My creations and the share screen, joined as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class CreationsAndShareTest {
    /**
     * Application context whose package manager registers the installed apps and whose content
     * resolver reads back the shared streams.
     */
    final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Runs before every test, so each test starts from the same storage, permission and
     * file-provider state.
     */
    @Before
    public void setUp() throws Exception {
        mountStorage();
        grantPermissions();
        resetFileProviderCache();
    }

    /**
     * Returns the absolute path because the share intent's ImagePath extra is compared with this
     * exact string; at 8x8 the pixel (4,4) lies well inside the picture.
     */
    static String savePicture(String album, String name, int color) throws Exception {
        return solidPicture(new File(albumDir(album), name), 8, 8, color).getAbsolutePath();
    }

    @Test
    public void eachAlbumListsItsPicturesAndATapOpensTheShareScreenWhoseButtonsSendThePicture() throws Exception {
        // Only the first three entries are installed. The null entry pairs with the "more" button,
        // whose intent goes through a chooser and names no package.
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        for (int a = 0; a < 3; a++) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = apps[a];
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        String edited = savePicture("Photo Editor", "cut_1.png", Color.RED);
        String pasted = savePicture("Paste Photo", "cut_2.png", Color.BLUE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // choices and expected share an index: i = 0 opens the photo editor album and expects the
        // red picture, and i = 1 opens cut-paste and expects the blue one.
        int[] choices = {R.id.photoeditor, R.id.cutpaste};
        String[] expected = {edited, pasted};
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.studio).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(choices[i]).performClick();
            // Picking an album must close the sheet before the creations screen starts.
            assertFalse(sheet.isShowing());
            Intent open = shadowOf(home).getNextStartedActivity();
            // visible() lays the grid out; without layout, getChildAt(0) has no cell to return.
            MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, open).setup().visible().get();
            GridView grid = creations.findViewById(R.id.grv_mycreation);
            assertEquals(1, grid.getAdapter().getCount());
            ImageView cell = grid.getChildAt(0).findViewById(R.id.cvTextureItem);
            assertEquals(i == 0 ? Color.RED : Color.BLUE, ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(4, 4));
            cell.performClick();
            Intent share = shadowOf(creations).getNextStartedActivity();
            assertEquals(Activity_MyApp_DeleteSha.class.getName(), share.getComponent().getClassName());
            assertEquals(expected[i], share.getStringExtra("ImagePath"));

            Activity_MyApp_DeleteSha screen = Robolectric.buildActivity(Activity_MyApp_DeleteSha.class, share).setup().get();
            int[] buttons = {R.id.whatsapp, R.id.facebook, R.id.instagram, R.id.more};
            // buttons is indexed like apps. For b = 3 the sent intent is a chooser, and the real
            // send intent is unwrapped from its EXTRA_INTENT.
            for (int b = 0; b < 4; b++) {
                screen.findViewById(buttons[b]).performClick();
                Intent sent = shadowOf(screen).getNextStartedActivity();
                if (apps[b] == null) {
                    assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                    sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                }
                assertEquals(Intent.ACTION_SEND, sent.getAction());
                assertEquals(apps[b], sent.getPackage());
                // The read-URI grant must be set so the receiving app can open the content URI.
                assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
                Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
                // Reading the stream back through the content resolver shows that the URI resolves
                // to the same picture, judged by its centre colour.
                try (InputStream in = app.getContentResolver().openInputStream(stream)) {
                    assertEquals(i == 0 ? Color.RED : Color.BLUE, BitmapFactory.decodeStream(in).getPixel(4, 4));
                }
            }
        }
    }

    /**
     * No package is installed in this test, so the Facebook button starts nothing and shows the
     * toast; the home menu item then finishes the screen.
     */
    @Test
    public void shareScreenToastsForAnAppThatIsNotInstalledAndHomeGoesBack() throws Exception {
        String path = savePicture("Photo Editor", "cut_3.png", Color.GREEN);
        Activity_MyApp_DeleteSha share = Robolectric.buildActivity(Activity_MyApp_DeleteSha.class,
                new Intent(app, Activity_MyApp_DeleteSha.class).putExtra("ImagePath", path)).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.img)).getDrawable());

        share.findViewById(R.id.facebook).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());

        shadowOf(share).clickMenuItem(android.R.id.home);
        assertTrue(share.isFinishing());
    }
}
