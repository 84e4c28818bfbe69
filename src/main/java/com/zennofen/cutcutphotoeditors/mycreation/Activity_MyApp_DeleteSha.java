/*
 * Shows a saved picture and lets the user send it to other apps. onCreate reads the file path from
 * the launching intent's "ImagePath" extra, displays the picture, and sets up the toolbar and a
 * banner ad. It then wires four buttons: three check isAppInstalled for one fixed package and send
 * an ACTION_SEND image intent aimed at that package, while the fourth opens a system chooser. Each
 * image share gets its Uri from sharedImageUri at click time, so the path read in onCreate serves
 * every later click. The options menu handles up navigation, a plain-text share about the app and
 * two store pages.
 */
package com.zennofen.cutcutphotoeditors.mycreation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdView;
import com.zennofen.cutcutphotoeditors.R;

import java.io.File;

public class Activity_MyApp_DeleteSha extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    public AdView adView;

    public ImageView facebookButton;
    /**
     * Absolute path of the picture. getStringExtra gives null when the launching intent has no
     * "ImagePath" extra.
     */
    public String imagePath;
    public ImageView img;
    public ImageView instagramButton;
    public ImageView moreButton;
    public ImageView whatsappButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        PreferenceManager.getDefaultSharedPreferences(this);
        this.imagePath = getIntent().getStringExtra("ImagePath");
        this.img = findViewById(R.id.img);
        this.facebookButton = findViewById(R.id.facebook);
        this.instagramButton = findViewById(R.id.instagram);
        this.whatsappButton = findViewById(R.id.whatsapp);
        this.moreButton = findViewById(R.id.more);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle( R.string.app_name);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Setting a null title after the toolbar is attached clears the app-name title set just
        // above on the toolbar.
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Action bar elevation is set only on API 21 (LOLLIPOP) and later; older versions keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0f);
        }
        this.adView = findViewById(R.id.ad_view);
        this.adView.loadAd(new AdRequest.Builder().build());
        // The view is made visible only from onAdLoaded(); onAdFailedToLoad(int) leaves it unchanged.
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                Activity_MyApp_DeleteSha.this.adView.setVisibility(View.VISIBLE);
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The install check comes first because an intent limited by setPackage to a
                // missing package makes startActivity throw ActivityNotFoundException; a toast is
                // shown instead.
                if (Activity_MyApp_DeleteSha.this.isAppInstalled("com.whatsapp")) {
                    Uri imageUri = Activity_MyApp_DeleteSha.this.sharedImageUri();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // Without this flag the receiving app is given no read access to the content
                    // Uri from sharedImageUri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The MIME type is always JPEG here, whatever the file's real format.
                    intent.setType("image/jpeg");
                    // Limiting the intent to one package sends it straight to that app, with no
                    // chooser.
                    intent.setPackage("com.whatsapp");
                    Activity_MyApp_DeleteSha.this.startActivity(intent);
                    return;
                }
                Toast.makeText(Activity_MyApp_DeleteSha.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
            }
        });
        // Same flow as the previous button, aimed at a different package.
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Activity_MyApp_DeleteSha.this.isAppInstalled("com.facebook.katana")) {
                    Uri imageUri = Activity_MyApp_DeleteSha.this.sharedImageUri();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/jpeg");
                    intent.setPackage("com.facebook.katana");
                    Activity_MyApp_DeleteSha.this.startActivity(intent);
                    return;
                }
                Toast.makeText(Activity_MyApp_DeleteSha.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
            }
        });
        // Same flow again for a third package; only the package name differs.
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Activity_MyApp_DeleteSha.this.isAppInstalled("com.instagram.android")) {
                    Uri imageUri = Activity_MyApp_DeleteSha.this.sharedImageUri();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/jpeg");
                    intent.setPackage("com.instagram.android");
                    Activity_MyApp_DeleteSha.this.startActivity(intent);
                    return;
                }
                Toast.makeText(Activity_MyApp_DeleteSha.this, "Sorry You have No Application Installed", Toast.LENGTH_LONG).show();
            }
        });
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri imageUri = Activity_MyApp_DeleteSha.this.sharedImageUri();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser makes the system show the picker each time, even if the user set a
                // default app for this action.
                Activity_MyApp_DeleteSha.this.startActivity(Intent.createChooser(intent, "Share image using"));
            }
        });
        BitmapFactory.decodeFile(this.imagePath);
        // The plain path becomes a Uri without a scheme, and the ImageView loads it as a file
        // path.
        this.img.setImageURI(Uri.parse(this.imagePath));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_main; returning true makes the menu appear.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up navigation returns true at once, so super.onOptionsItemSelected is not reached for
        // it.
        if (menuItem.getItemId() == android.R.id.home) {
            // Any exception from onBackPressed is printed rather than allowed to end the activity.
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
            // The text is sent with no chooser and no target package.
            startActivity(intent);
        } else if (menuItem.getItemId() == R.id.moreapp) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Play+and+Music+Apps"));
            // When no app can open the link, ActivityNotFoundException is caught and a toast is
            // shown instead.
            try {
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
        // The three handled items still fall through to super, and its result is returned.
        return super.onOptionsItemSelected(menuItem);
    }

    /** The saved picture as a content Uri of the app's FileProvider, which the receiving app may read. */
    public Uri sharedImageUri() {
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for this app. getUriForFile throws IllegalArgumentException when the file lies
        // outside the provider's configured paths.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
    }

    /**
     * Reports whether a package is installed by asking the PackageManager for its info. A
     * NameNotFoundException means the package is absent. GET_ACTIVITIES also fills in the activity
     * list, which the result ignores.
     */
    public final boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }
}
