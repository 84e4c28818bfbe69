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
import android.content.Intent;
import android.content.pm.PackageInfo;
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

/** My creations and the share screen (issue 10), joined as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class CreationsAndShareTest {
    final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        mountStorage();
        grantPermissions();
    }

    static String savePicture(String album, String name, int color) throws Exception {
        return solidPicture(new File(albumDir(album), name), 8, 8, color).getAbsolutePath();
    }

    @Test
    public void eachAlbumListsItsPicturesAndATapOpensTheShareScreen() throws Exception {
        String edited = savePicture("Photo Editor", "cut_1.png", Color.RED);
        String pasted = savePicture("Paste Photo", "cut_2.png", Color.BLUE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] choices = {R.id.photoeditor, R.id.cutpaste};
        String[] expected = {edited, pasted};
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.studio).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(choices[i]).performClick();
            assertFalse(sheet.isShowing());
            Intent open = shadowOf(home).getNextStartedActivity();
            MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, open).setup().visible().get();
            GridView grid = creations.findViewById(R.id.grv_mycreation);
            assertEquals(1, grid.getAdapter().getCount());
            ImageView cell = grid.getChildAt(0).findViewById(R.id.cvTextureItem);
            assertEquals(i == 0 ? Color.RED : Color.BLUE, ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(4, 4));
            cell.performClick();
            Intent share = shadowOf(creations).getNextStartedActivity();
            assertEquals(Activity_MyApp_DeleteSha.class.getName(), share.getComponent().getClassName());
            assertEquals(expected[i], share.getStringExtra("ImagePath"));
        }
    }

    @Test
    public void shareScreenSendsToInstalledAppsElseToastsAndMoreOpensAChooser() throws Exception {
        String path = savePicture("Photo Editor", "cut_3.png", Color.GREEN);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        Activity_MyApp_DeleteSha share = Robolectric.buildActivity(Activity_MyApp_DeleteSha.class,
                new Intent(app, Activity_MyApp_DeleteSha.class).putExtra("ImagePath", path)).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.img)).getDrawable());

        share.findViewById(R.id.whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.parse(path), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.facebook).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(path), inner.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(share).clickMenuItem(android.R.id.home);
        assertTrue(share.isFinishing());
    }
}
