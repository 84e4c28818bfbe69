/*
 * Lists the saved images of one album in a grid. onCreate picks the album name from
 * CounterItem.selectedAlbum. When external storage is mounted, it creates the app folder and the
 * album folder, collects the absolute path of every file in the album and hands that array to
 * ImageGridAdapter. It then sets up the toolbar, a banner ad made visible once loaded, and a
 * static interstitial ad that is loaded right away and cleared in onDestroy. The options menu
 * repeats the back, share and store handling of the share screen.
 */
package com.zennofen.cutcutphotoeditors.mycreation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.photoedit.ui.CounterItem;
import app.mycreation.adapter.ImageGridAdapter;

import com.google.android.gms.ads.AdView;
import com.zennofen.cutcutphotoeditors.R;

import java.io.File;

public class MyCreationActivity extends AppCompatActivity {

    public AdView adView;
    /**
     * Stays null when storage is not mounted; imagePaths then stays null too, and the adapter
     * receives null.
     */
    public File albumDir;
    public String albumName;
    public ImageGridAdapter creationAdapter;
    public File[] files;
    public GridView gridView;
    /**
     * A static field, shared by all instances; each onCreate replaces it and each onDestroy sets
     * it to null.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Index-aligned with files: imagePaths[i] is files[i]'s absolute path.
     */
    public String[] imagePaths;
    public File rootDir;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mycreation);
        this.gridView = findViewById(R.id.grv_mycreation);
        try {
            // The album depends on CounterItem.selectedAlbum: 0 selects "Photo Editor", and any other
            // value selects "Paste Photo".
            if (CounterItem.selectedAlbum == 0) {
                this.albumName = "Photo Editor";
            } else {
                this.albumName = "Paste Photo";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Folders are created and read only when the storage state is exactly MEDIA_MOUNTED;
        // read-only or missing storage shows the toast.
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        try {
            if (!mounted) {
                Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
            } else {
                // File.separator followed by "/" yields a doubled separator, which File collapses.
                // An example result is <external storage>/Cut Paste Photo Editor/Photo Editor.
                this.rootDir = new File(Environment.getExternalStorageDirectory() + File.separator + "/Cut Paste Photo Editor");
                // mkdirs returns false when the folder already exists, and the result is not
                // checked, so repeat launches go on normally.
                this.rootDir.mkdirs();
                this.albumDir = new File(this.rootDir + "/" + this.albumName);
                this.albumDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isDirectory guards listFiles. If listFiles still returns null, for example on an I/O
        // error, the length access throws and the catch leaves imagePaths null.
        if (this.albumDir != null && this.albumDir.isDirectory()) {
            try {
                this.files = this.albumDir.listFiles();
                this.imagePaths = new String[this.files.length];
                String[] fileNames = new String[this.files.length];
                // Paths keep the order listFiles returns, which is not sorted by name or date.
                for (int i = 0; i < this.files.length; i++) {
                    this.imagePaths[i] = this.files[i].getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter is built even when imagePaths is null or empty, so the grid is set in every
        // case.
        this.creationAdapter = new ImageGridAdapter(this, this.imagePaths);
        this.gridView.setAdapter(this.creationAdapter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle( R.string.app_name);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0f);
        }
        this.adView = findViewById(R.id.ad_view);
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                MyCreationActivity.this.adView.setVisibility(View.VISIBLE);
            }
        });
        // A fresh interstitial is created on each onCreate, replacing any instance a previous
        // activity left in the static field.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // The load is requested only when the ad is neither loading nor loaded; for the new
        // instance just created, both checks pass.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static field drops its reference to this activity's context once the
        // activity is destroyed.
        interstitialAd = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up navigation returns true without reaching super; the other items below match the share
        // screen's handling.
        if (menuItem.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        Intent intent;
        if (menuItem.getItemId() == R.id.share_app) {
            String shareText = "Hey! Check Out Cut Cut - Paste Photo Editor;" + "https://play.google.com/store/apps/details?id=com.zennofen.cutcutphotoeditors";
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(intent);
        } else if (menuItem.getItemId() == R.id.moreapp) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Play+and+Music+Apps"));
            try {
                // ActivityNotFoundException is caught when no app can open the link, and a toast
                // is shown instead.
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (menuItem.getItemId() == R.id.rate_us) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zennofen.cutcutphotoeditors"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Handled items still fall through to super, whose result is returned.
        return super.onOptionsItemSelected(menuItem);
    }
}
