package com.darsh.multipleimageselect.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.adapter.AlbumAdapter;
import app.picker.model.Album;
import app.picker.model.Image;
import app.picker.selection.ImageSelectionStore;

import com.zennofen.cutcutphotoeditors.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * First screen of a pick: the camera tile and one tile per image bucket. The chosen images come
 * back to the caller as "images" (ArrayList of Image) with RESULT_OK; back cancels.
 */
public class AlbumSelectActivity extends AppCompatActivity implements AlbumAdapter.AlbumSelectListener {
    public static final int REQUEST_CAMERA = 2001;

    /** The "type" extra, handed on to ImageSelectActivity. */
    public int type;
    public AlbumAdapter adapter;
    public File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);
        type = getIntent().getIntExtra("type", 0);
        // A new pick starts from an empty selection; the new store reads the current limit.
        ImageSelectionStore.instance = null;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.picker_albums);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_album_select);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new AlbumAdapter(this);
        adapter.listener = this;
        adapter.albums = loadAlbums();
        recyclerView.setAdapter(adapter);
    }

    /**
     * One album per bucket name, newest first; its cover is the newest image of the bucket.
     */
    public ArrayList<Album> loadAlbums() {
        ArrayList<Album> albums = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return albums;
        }
        HashSet<String> names = new HashSet<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            // The name is the key ImageSelectActivity queries by, so a bucket without one is left out.
            if (name != null && names.add(name)) {
                albums.add(new Album(name, cursor.getString(1)));
            }
        }
        cursor.close();
        return albums;
    }

    /**
     * The camera tile: takes a picture and returns it as the picked image.
     */
    public void openCamera() {
        photoFile = takePicture(this);
    }

    /**
     * Starts the camera on a new file in the app's Pictures folder and returns that file, or null
     * when it cannot be made.
     */
    public static File takePicture(AppCompatActivity activity) {
        File photoFile;
        try {
            photoFile = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return photoFile;
    }

    /**
     * A picture the camera wrote into photoFile goes back to the caller as the picked image.
     */
    public static void returnPicture(AppCompatActivity activity, File photoFile) {
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(0, photoFile.getName(), photoFile.getAbsolutePath(), true));
        activity.setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // The images chosen in the album go back to the caller under the same "images" extra.
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            returnPicture(this, photoFile);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
