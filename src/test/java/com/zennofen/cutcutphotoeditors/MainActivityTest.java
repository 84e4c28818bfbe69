/*
 * Drives MainActivity under Robolectric through each job of the home screen. It covers the
 * permission dialog and its settings link, the timed slideshow, the cut-photo sheet's camera,
 * gallery and cancel routes into CropActivity and PasteActivity, the paste and editor buttons, the
 * studio sheet's dim, share and rate with and without a network, the menu items, and the rating
 * dialog shown on leaving. Each step starts a fresh activity, and answers from the camera, picker
 * and cropper are fed back with receiveResult. Timed work is moved forward by idling the main
 * looper. The erd_rating preferences and FileProvider's static cache outlive single activities.
 */
package com.zennofen.cutcutphotoeditors;

import static com.zennofen.cutcutphotoeditors.TestSupport.PERMISSIONS;
import static com.zennofen.cutcutphotoeditors.TestSupport.grantPermissions;
import static com.zennofen.cutcutphotoeditors.TestSupport.resetFileProviderCache;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import app.picker.model.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The home screen's jobs, driven through MainActivity as Robolectric starts it. The photo
 * editor button is driven through the picker in PickerTest, the studio sheet's choices in CreationsAndShareTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The app's store page; the share text, the rate button, the rate menu item and the rating
     * dialog must all lead to it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.zennofen.cutcutphotoeditors";
    /**
     * The application context, used for shadow permissions, shared preferences and system
     * services.
     */
    final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void grant() {
        // All three permissions are granted before each test, so only the tests that deny some of
        // them see the permission dialog.
        grantPermissions();
    }

    /**
     * Reads the target class of an explicit intent; an implicit intent has no component, and this
     * call would then fail.
     */
    static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    MainActivity start() {
        // setup takes the activity through create, start and resume, so any dialog it opens on the
        // way is already showing.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void permissionDialogRequestsThenOffersSettingsAfterDenial() {
        // With all three permissions denied, the dialog appears at start with its settings link
        // hidden, and OK asks for the permissions.
        shadowOf(app).denyPermissions(PERMISSIONS);
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.settings).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must use code 100 and list the three permissions in the order of
        // PERMISSIONS.
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertFalse(dialog.isShowing());

        // -1 means denied. The answer is fed in by hand, and after a denial the dialog returns
        // with a settings link that opens this package's app details screen.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[] {-1, -1, -1});
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    // Rule: a grant of the first permission alone is not enough; the other two are re-checked.
    @Test
    public void cameraGrantAloneStillAsksAgain() {
        // Camera stays granted while both storage permissions are denied.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().dismiss();
        // 0 means granted, for the camera only; the dialog must come back with its settings link
        // showing.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[] {0, -1, -1});
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals(View.VISIBLE, again.findViewById(R.id.settings).getVisibility());
    }

    @Test
    public void slideshowShowsTheThreeFramesInTurnEveryTwoSecondsUntilDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ImageView image = activity.findViewById(R.id.scrolimage);
        // Each wait of 2000 ms moves to the next frame: editor, cut, paste, then back to editor.
        // The frames are compared by constant state because getDrawable returns a new drawable
        // each time.
        int[] frames = {R.mipmap.photo_editor, R.mipmap.photo_cut, R.mipmap.photo_photopaste, R.mipmap.photo_editor};
        for (int frame : frames) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertSame(activity.getDrawable(frame).getConstantState(), image.getDrawable().getConstantState());
        }
        // Once the activity is destroyed, another two seconds must leave the last frame showing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertSame(activity.getDrawable(R.mipmap.photo_editor).getConstantState(), image.getDrawable().getConstantState());
    }

    @Test
    public void cutPhotoSheetCameraAndGalleryEndInCropAndCancelCloses() throws Exception {
        // FileProvider keeps its roots in a static cache, which is emptied here so the camera's
        // content Uri is built from this test's folders.
        resetFileProviderCache();
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.imgCutPhoto).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Camera closes the sheet and asks for a capture with code 222 and a content Uri output.
        // On RESULT_OK, with no data, the cropper opens on photoFile as a file Uri with code 1001,
        // and its RESULT_OK opens PasteActivity.
        sheet.findViewById(R.id.imgCamera).performClick();
        assertFalse(sheet.isShowing());
        IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(222, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), cls(crop.intent));
        assertEquals(Uri.fromFile(activity.photoFile), crop.intent.getData());
        assertEquals(1001, crop.requestCode);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(PasteActivity.class.getName(), cls(shadow.getNextStartedActivity()));

        activity.findViewById(R.id.imgCutPhoto).performClick();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.imgGallery).performClick();
        assertFalse(sheet.isShowing());
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(111, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), cls(crop.intent));
        assertEquals(picked, crop.intent.getData());

        activity.findViewById(R.id.imgCutPhoto).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // The queue is cleared first, so an intent left from earlier steps cannot pass as one
        // started by cancel.
        shadow.clearNextStartedActivities();
        sheet.findViewById(R.id.txt_cancel_dialog).performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void pastePhotoOpensPasteActivity() {
        MainActivity activity = start();
        activity.findViewById(R.id.imgPastePhoto).performClick();
        assertEquals(PasteActivity.class.getName(), cls(shadowOf(activity).getNextStartedActivity()));
    }

    // Rule: an empty selection opens no editor.
    @Test
    public void emptyAlbumSelectionOpensNothing() {
        MainActivity activity = start();
        // The editor button opens the picker for a result; the list of images is returned empty.
        activity.findViewById(R.id.imgEditor).performClick();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Cleared so that only what the returned result starts is seen.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("images", new ArrayList<Image>()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Each choice of the studio sheet is driven, as far as the album it opens, in CreationsAndShareTest.
    @Test
    public void studioSheetCloseIconClearsTheDimAndClosesIt() {
        MainActivity activity = start();
        activity.findViewById(R.id.studio).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet dims what lies behind it while open, and closing it must clear that flag.
        assertTrue((sheet.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        sheet.findViewById(R.id.txt_cancel_dialog).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(0, sheet.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Test
    public void shareAndRateNeedANetworkAndMenuItemsDoAsWritten() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with a connected network. Setting it to null stands for no network:
        // share must toast and start nothing.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        assertTrue(connected.isConnected());
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.shareapp).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(connected);
        activity.findViewById(R.id.shareapp).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must end with the store page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        activity.findViewById(R.id.rateapp).performClick();
        assertEquals(Uri.parse(STORE), shadow.getNextStartedActivity().getData());
        // With checkActivities on, a start that no installed activity can handle fails, so the
        // rate button takes its no-market path and toasts. It is turned off again so the menu
        // items can start their intents.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.rateapp).performClick();
        assertEquals("unable to find market app!", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        shadow.clickMenuItem(R.id.share_app);
        assertEquals(Intent.ACTION_SEND, shadow.getNextStartedActivity().getAction());
        shadow.clickMenuItem(R.id.moreapp);
        assertEquals("https://play.google.com/store/apps/developer?id=Play+and+Music+Apps",
                shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.rate_us);
        assertEquals(STORE, shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void backAndHomeShowTheRatingDialogWhoseButtonsDoAsLabelled() {
        MainActivity activity = start();
        // Back shows the rating dialog. Its positive button opens the store page and records
        // KEY_WAS_RATED, and the activity stays open.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's click handling may be posted to the main looper, so it is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(app.getSharedPreferences("erd_rating", 0).getBoolean("KEY_WAS_RATED", false));
        assertFalse(activity.isFinishing());

        // Neutral, negative and 0 run in turn, each on a fresh activity opened through the home
        // menu item. Here 0 marks cancelling the dialog, and each of the three must finish the
        // activity.
        int[] buttons = {AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, 0};
        for (int button : buttons) {
            activity = start();
            shadowOf(activity).clickMenuItem(android.R.id.home);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (button == 0) {
                dialog.cancel();
            } else {
                dialog.getButton(button).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
        // KEY_NEVER_REMINDER must be set after the three rounds; this step does not show which of
        // the three sets it.
        assertTrue(app.getSharedPreferences("erd_rating", 0).getBoolean("KEY_NEVER_REMINDER", false));
    }
}
