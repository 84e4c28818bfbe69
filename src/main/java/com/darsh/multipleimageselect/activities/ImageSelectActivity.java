package com.darsh.multipleimageselect.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.adapter.ImageAdapter;
import app.picker.adapter.SelectedImageAdapter;
import app.picker.model.Image;
import app.picker.selection.ImageSelectionStore;

import com.zennofen.cutcutphotoeditors.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The images of one album ("album" extra) after a camera tile. Tapped images go into the shared
 * ImageSelectionStore and the strip below; done returns them as "images" with RESULT_OK.
 */
public class ImageSelectActivity extends AppCompatActivity implements ImageAdapter.ImageSelectListener,
        SelectedImageAdapter.SelectedImageRemoveListener, View.OnClickListener {
    public ImageAdapter imageAdapter;
    public SelectedImageAdapter selectedImageAdapter;
    public File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        String album = getIntent().getStringExtra("album");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(album);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_image_select);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter(this);
        imageAdapter.listener = this;
        imageAdapter.images = loadImages(album);
        recyclerView.setAdapter(imageAdapter);

        RecyclerView selectedView = findViewById(R.id.recycler_view_selected);
        selectedView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedImageAdapter = new SelectedImageAdapter(this);
        selectedImageAdapter.listener = this;
        // The strip shows what is already picked, in the store's order, so its positions are the
        // store's indices.
        selectedImageAdapter.paths = ImageSelectionStore.getInstance().getPaths();
        selectedView.setAdapter(selectedImageAdapter);

        findViewById(R.id.text_view_done).setOnClickListener(this);
    }

    /**
     * The images of the named bucket, newest first.
     */
    public ArrayList<Image> loadImages(String album) {
        ArrayList<Image> images = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{album},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return images;
        }
        while (cursor.moveToNext()) {
            images.add(new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2), false));
        }
        cursor.close();
        return images;
    }

    /**
     * The image at this position was tapped: it joins the selection unless the limit is reached;
     * its tile then shows the count badge and the strip shows it.
     */
    public void selectImage(int position) {
        Image image = imageAdapter.images.get(position);
        ImageSelectionStore store = ImageSelectionStore.getInstance();
        int count = store.getCount();
        store.add(image);
        if (store.getCount() > count) {
            selectedImageAdapter.addImage(image.path);
            imageAdapter.notifyItemChanged(position + 1);
        }
    }

    /**
     * The strip's delete icon at this position: the image leaves the selection.
     */
    @Override
    public void removeAt(int position) {
        ImageSelectionStore.getInstance().getItems().remove(position);
        selectedImageAdapter.paths.remove(position);
        selectedImageAdapter.notifyItemRemoved(position);
        // Badges of the other copies of that image change too.
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * The camera tile: takes a picture and returns it as the picked image.
     */
    public void openCamera() {
        photoFile = AlbumSelectActivity.takePicture(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AlbumSelectActivity.REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            AlbumSelectActivity.returnPicture(this, photoFile);
        }
    }

    /**
     * Done: the selection goes back as "images".
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("images", new ArrayList<>(ImageSelectionStore.getInstance().getItems()));
        setResult(RESULT_OK, intent);
        finish();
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
