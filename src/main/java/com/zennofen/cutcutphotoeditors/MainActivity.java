/*
 * Home screen of the app: it asks for camera and storage permissions, wires six tiles to dialogs,
 * screens and share or store intents, runs a three-image slideshow, and loads a native ad and an
 * interstitial ad. Picked, captured and album images come back through onActivityResult, which
 * uses the request code to send them to CropActivity and then PasteActivity, or to
 * PhotoEditorActivity. showPermissionDialog and onRequestPermissionsResult feed each other through
 * the shared permissionDenied flag. The back key shows the nested RatingDialog, whose buttons can
 * finish the activity. The handler field is shared by the slideshow in onCreate and by onDestroy,
 * which clears it.
 */
package com.zennofen.cutcutphotoeditors;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.editor.panels.AdEventListener;
import app.editor.panels.CameraClickListener;
import app.editor.panels.ClearFlagsDismissListener;
import app.editor.panels.DismissDialogListener;
import app.editor.panels.GalleryClickListener;
import app.editor.panels.NativeAdListener;
import app.editor.panels.OpenCreationsFirstTabListener;
import app.editor.panels.OpenCreationsSecondTabListener;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint({ "WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility" })
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    // Set in onCreate from R.id.llnative before the native ad is requested.
    public LinearLayout adContainer;
    public CardView scrollCard;
    public TextView featuresText;
    // Capture target for request code 222 in onActivityResult; it is sent to CropActivity only
    // when it is non-null, exists, and the result is OK.
    public File photoFile;
    public ImageView scrollImage;
    // Created in onCreate and shown by onBackPressed in place of the default back behaviour.
    public RatingDialog ratingDialog;
    public UnifiedNativeAd nativeAd;
    // Loaded in onCreate; its close callback does nothing.
    public InterstitialAd interstitialAd;
    // Drives the slideshow on the main thread; onDestroy removes every pending callback from it.
    public Handler handler;
    // Becomes true once a permission request ends without all three permissions, so every later
    // permission dialog also shows the Settings button.
    public boolean permissionDenied = false;
    // Slideshow frames, shown in this order and then wrapping back to the first.
    public int[] imageResIds = {
            R.mipmap.photo_editor,
            R.mipmap.photo_cut,
            R.mipmap.photo_photopaste
    };

    // Back never leaves the screen directly. It shows the rating dialog, whose no-thanks, later
    // and cancel paths finish the activity, while rate-now opens the store page and leaves this
    // screen open.
    @Override
    public void onBackPressed()
    {
        this.ratingDialog.showDialog(this.ratingDialog.context);
    }

    @Override
    public void onClick(final View view)
    {
        // Cut tile: a bottom-anchored dialog offers camera, gallery or cancel, and each listener
        // is given both this activity and the dialog.
        if (view.getId() == R.id.imgCutPhoto)
        {
            final Dialog dialog = new Dialog(this);
            // The no-title feature has to be requested before setContentView, because the window
            // rejects feature requests once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_select_photo);
            // Not cancelable, so the back key and taps outside do not dismiss it.
            dialog.setCancelable(false);
            final Window window = dialog.getWindow();
            // Full width and wrapped height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // Bottom gravity together with match-parent width places the dialog as a strip along
            // the bottom edge, and the screen behind is dimmed to half.
            attributes.gravity = Gravity.BOTTOM;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
            // setAttributes pushes the edited gravity back to the window.
            window.setAttributes(attributes);
            final ImageView cameraButton = dialog.findViewById(R.id.imgCamera);
            final ImageView galleryButton = dialog.findViewById(R.id.imgGallery);
            final TextView cancelText = dialog.findViewById(R.id.txt_cancel_dialog);
            cameraButton.setOnClickListener(new CameraClickListener(this, dialog));
            galleryButton.setOnClickListener(new GalleryClickListener(this, dialog));
            cancelText.setOnClickListener(new DismissDialogListener(this, dialog));
            dialog.show();
        }
        else if (view.getId() == R.id.imgPastePhoto)
        {
            // Paste tile opens PasteActivity directly, with no image picked first.
            this.startActivity(new Intent(this, PasteActivity.class));
        }
        else if (view.getId() == R.id.imgEditor)
        {
            // Editor tile: the album picker returns under request code 2006, and onActivityResult
            // forwards its "images" list to PhotoEditorActivity.
            final Intent intent = new Intent(this, AlbumSelectActivity.class);
            intent.putExtra("type", 1);
            this.startActivityForResult(intent, 2006);
        }
        else if (view.getId() == R.id.shareapp)
        {
            // Sharing goes ahead only with a connected network; offline, a centered toast appears
            // and nothing is sent.
            if (this.isNetworkAvailable())
            {
                // Plain-text message that carries the store link for this package.
                final String shareText = "Hey! Check Out Cut Cut - Paste Photo Editor;" + "\n" + "https://play.google.com/store/apps/details?id=com.zennofen.cutcutphotoeditors";
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                this.startActivity(shareIntent);
            }
            else
            {
                final Toast toast = Toast.makeText(this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        else if (view.getId() == R.id.rateapp)
        {
            // Rate tile: with a connection, the store page opens in whatever app handles the URL;
            // ActivityNotFoundException means no app can, and a toast reports it.
            if (this.isNetworkAvailable())
            {
                final Uri storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.zennofen.cutcutphotoeditors");
                final Intent storeIntent = new Intent(Intent.ACTION_VIEW, storeUri);
                try
                {
                    this.startActivity(storeIntent);
                }
                catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(this.getApplicationContext(), "unable to find market app!", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                final Toast toast = Toast.makeText(this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        else if (view.getId() == R.id.studio)
        {
            // Studio tile builds the same bottom-anchored, dimmed, non-cancelable dialog, this
            // time from dialog_select_type.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_select_type);
            dialog.setCancelable(false);
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
            window.setAttributes(attributes);
            final ImageView photoEditorButton = dialog.findViewById(R.id.photoeditor);
            final ImageView cutPasteButton = dialog.findViewById(R.id.cutpaste);
            // In dialog_select_type the cancel view is an ImageView, unlike the TextView in the
            // photo dialog. The declared type must match the layout.
            final ImageView cancelButton = dialog.findViewById(R.id.txt_cancel_dialog);
            photoEditorButton.setOnClickListener(new OpenCreationsFirstTabListener(this, dialog));
            cutPasteButton.setOnClickListener(new OpenCreationsSecondTabListener(this, dialog));
            cancelButton.setOnClickListener(new ClearFlagsDismissListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.content_main);


        // From API 23, missing any one of the three permissions shows the explanation dialog.
        // Below 23 no check runs, since permissions are granted at install there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
        {
            showPermissionDialog();
        }
        // Each of the six tiles routes to onClick, which tells them apart by view id.
        findViewById(R.id.imgCutPhoto).setOnClickListener(this);
        findViewById(R.id.imgPastePhoto).setOnClickListener(this);
        findViewById(R.id.imgEditor).setOnClickListener(this);
        findViewById(R.id.rateapp).setOnClickListener(this);
        findViewById(R.id.studio).setOnClickListener(this);
        findViewById(R.id.shareapp).setOnClickListener(this);
        scrollImage = findViewById(R.id.scrolimage);
        scrollCard = findViewById(R.id.cardscrolimage);
        featuresText = findViewById(R.id.features);
        // Created on the main thread, so it posts to the main looper, where setImageResource has
        // to run.
        handler = new Handler();

         // The slideshow reposts itself: each run shows imageResIds[frameIndex], moves the index
         // on and schedules itself again 2000 ms later. Trace: at 2 s index 0 shows, at 4 s index
         // 1, at 6 s index 2; the index then passes 2 and resets to 0, so at 8 s the first image
         // shows again.
         handler.postDelayed(new Runnable()
        {
           private int frameIndex = 0;
            public void run() {
                scrollImage.setImageResource(imageResIds[frameIndex]);

                frameIndex++;
                // Wraps once the index passes the last slot, which is length - 1 = 2.
                if (frameIndex > (imageResIds.length - 1)) {

                    frameIndex = 0;
                }
                handler.postDelayed(this, 2000);
            }
        }, 2000);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // Clears the title the toolbar received above, now that the toolbar acts as the support
        // action bar.
        supportActionBar.setTitle(null);
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation is applied only from API 21.
            supportActionBar.setElevation(25.0f);
        }
        this.adContainer = findViewById(R.id.llnative);
        String adUnitId = getString(R.string.ad_id_native);
        // Native ad request: NativeAdListener receives the loaded UnifiedNativeAd and
        // AdEventListener receives the load events; both are given this activity.
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        NativeAdListener nativeAdListener = new NativeAdListener(this);
        builder.forUnifiedNativeAd(nativeAdListener);
        AdEventListener adEventListener = new AdEventListener(this);
        builder.withAdListener(adEventListener);
        AdLoader loader = builder.build();
        loader.loadAd(new AdRequest.Builder().build());
        // Builds its preferences from this activity; its buttons later cast the context back to
        // Activity in order to finish it.
        this.ratingDialog = new RatingDialog(this);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // Requests an interstitial only when none is loading or already loaded, so a second load
        // never starts on top of the first.
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    // 111 means a picked image goes to crop, and 222 means a camera photo goes to crop. 1001 means
    // a crop finished, so PasteActivity opens. 2006 means album images go to the editor.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked image (111): its URI goes to CropActivity, whose result comes back as 1001.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK && data != null) {
                Intent cropIntent = new Intent(this, CropActivity.class);
                cropIntent.setData(data.getData());
                startActivityForResult(cropIntent, 1001);
            }
        } else if (requestCode != 222 || this.photoFile == null) {
            // A finished crop only opens PasteActivity; no crop data is attached to that intent.
            if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
                startActivity(new Intent(this, PasteActivity.class));
            }else if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
                ArrayList images = data.getParcelableArrayListExtra("images");
                images.size();
            }else if (requestCode == 2006 && resultCode == RESULT_OK && data != null) {
                ArrayList images = data.getParcelableArrayListExtra("images");
                // The editor opens only when at least one image was selected.
                if (images.size() > 0) {
                    Intent editorIntent = new Intent(this, PhotoEditorActivity.class);
                    // The whole selection goes to PhotoEditorActivity under "list_image".
                    editorIntent.putExtra("list_image", images);
                    startActivity(editorIntent);
                }
            } else if (requestCode == 1004 && resultCode == RESULT_OK && data != null) {
                ArrayList images = data.getParcelableArrayListExtra("images");
                images.size();
            }
        } else if (resultCode == RESULT_OK && this.photoFile.exists()) {
            Intent cropIntent = new Intent(this, CropActivity.class);
            cropIntent.setData(Uri.fromFile(this.photoFile));
            startActivityForResult(cropIntent, 1001);
        }
    }

    @Override
    public void onDestroy() {
        // The slideshow re-posts itself, so its pending run is removed with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items come from menu_main and are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home acts like back and so shows the rating dialog; any exception is printed and the
        // item still counts as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (menuItem.getItemId() == R.id.share_app) {
            // Same share text as the tile, but sent without a network check.
            String shareText = "Hey! Check Out Cut Cut - Paste Photo Editor;" + "\n" + "https://play.google.com/store/apps/details?id=com.zennofen.cutcutphotoeditors";
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            startActivity(intent);
            return super.onOptionsItemSelected(menuItem);
        } else if (menuItem.getItemId() == R.id.moreapp) {
            try {
                // Opens the developer's store listing; if no app can handle it, a long toast
                // appears.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Play+and+Music+Apps")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
            return super.onOptionsItemSelected(menuItem);
        } else if (menuItem.getItemId() != R.id.rate_us) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zennofen.cutcutphotoeditors")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100, which showPermissionDialog uses, is handled here.
        if (requestCode != 100) {
            return;
        }
        // First result granted: return only if all three permissions now hold. For example, camera
        // granted but write storage refused still reaches the denial lines below.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // Every remaining case records the denial and shows the dialog again, now with the
        // Settings button.
        this.permissionDenied = true;
        showPermissionDialog();
    }

    // Creates an empty, uniquely named file "JPEG_<timestamp>_<random digits>.jpg" in the app's
    // external Pictures folder. If getExternalFilesDir returns null, File.createTempFile uses the
    // system temp folder instead.
    public final File createImageFile() throws IOException {
        return File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }



    // True only when an active network exists and reports itself connected; with no active network
    // the info is null and the result is false.
    public boolean isNetworkAvailable()
    {
        final NetworkInfo activeNetworkInfo = ( (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE) ).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Non-cancelable explanation dialog. Its OK button requests all three permissions under code
    // 100, and the answer arrives in onRequestPermissionsResult. After a denial it also offers a
    // Settings button that opens this app's details screen.
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setTitle(this.getResources().getString(R.string.permission).toString());
        dialog.setCancelable(false);
        ((Button)dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // requestPermissions needs API 23. Both callers reach this point only on 23 or
                // above: onCreate checks the version, and onRequestPermissionsResult returns early
                // below 23.
                MainActivity.this.requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
                dialog.dismiss();
            }
        });

        if (permissionDenied) {
            // The button is made visible only here; otherwise it keeps the visibility set in the
            // layout.
            final Button button = dialog.findViewById(R.id.settings);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The package: URI points the details screen at this app.
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                    // Settings opens in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    // Dialog shown by the back key that asks for a rating; its buttons write flags into the
    // "erd_rating" preferences. The context must be an Activity, because each button except
    // rate-now casts it in order to finish the screen.
    public static class RatingDialog
    {
        /**
         * onBackPressed passes this same context back into showDialog.
         */
        public final Context context;
        /**
         * Most recently built dialog; showDialog checks it so a second one is not stacked on top.
         */
        public Dialog dialog;
        public final SharedPreferences preferences;

        public RatingDialog(final Context context) {
            this.dialog = null;
            this.context = context;
            this.preferences = context.getSharedPreferences("erd_rating", Context.MODE_PRIVATE);
        }

        /**
         * Builds a new AlertDialog on each call. No-thanks stores KEY_NEVER_REMINDER and finishes;
         * later finishes; rate-now opens the store page and stores KEY_WAS_RATED; cancelling
         * finishes.
         */
        public final Dialog createDialog(final Context context) {
            return new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.erd_message).setNegativeButton(R.string.erd_no_thanks, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    RatingDialog.this.preferences.edit().putBoolean("KEY_NEVER_REMINDER", true).apply();
                    ((Activity)RatingDialog.this.context).finish();
                }
            }).setNeutralButton(R.string.erd_remind_me_later, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    ((Activity)RatingDialog.this.context).finish();
                }
            }).setPositiveButton(R.string.erd_rate_now, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    final String packageName = RatingDialog.this.context.getPackageName();
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    // NEW_TASK allows the start from a Context that is not required to be an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RatingDialog.this.context.startActivity(intent);
                    RatingDialog.this.preferences.edit().putBoolean("KEY_WAS_RATED", true).apply();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(final DialogInterface dialogInterface) {
                    ((Activity)RatingDialog.this.context).finish();
                }
            }).create();
        }

        /**
         * Does nothing while the previous dialog is still showing, so repeated back presses open
         * only one. A failure while building or showing is logged under the class's simple name
         * rather than thrown.
         */
        public final void showDialog(final Context context) {
            if (this.dialog != null && this.dialog.isShowing()) {
                return;
            }
            try {
                this.dialog = null;
                this.dialog = this.createDialog(context);
                this.dialog.show();
            }
            catch (Exception ex) {
                Log.e(RatingDialog.class.getSimpleName(), String.valueOf(ex));
            }
        }
    }
}
