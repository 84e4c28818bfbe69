/*
 * Shows a grid of saved images, one per file path, decoding each file into a bitmap as its cell is
 * drawn. getView reuses a recycled cell when the grid supplies one. Each tap opens
 * Activity_MyApp_DeleteSha with that cell's path, then shows MyCreationActivity's interstitial ad
 * if one has loaded.
 */
package app.mycreation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennofen.cutcutphotoeditors.R;
import com.zennofen.cutcutphotoeditors.mycreation.Activity_MyApp_DeleteSha;
import com.zennofen.cutcutphotoeditors.mycreation.MyCreationActivity;

public class ImageGridAdapter extends BaseAdapter {
    public Activity activity;
    public String[] imagePaths;
    /**
     * The inflater of this adapter's own activity.
     */
    public LayoutInflater inflater = null;

    public ImageGridAdapter(Activity activity, String[] imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // imagePaths must be non-null; an empty array gives an empty grid.
        return imagePaths.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself, boxed as an Integer, is returned as the item, and getItemId returns
        // the same number.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        if (convertView == null) {
            itemView = inflater.inflate(R.layout.gridview_item, null);
        }

        ImageView imageView = itemView.findViewById(R.id.cvTextureItem);
        // The file is decoded at full size on every bind, including when a recycled cell is
        // rebound. decodeFile returns null for an unreadable path, which leaves the image empty.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePaths[position]);
        imageView.setImageBitmap(bitmap);
        // A new listener is set on each bind, so a recycled cell opens the path of its current
        // position, not the one it first showed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent imageItemIntent = new Intent(activity, Activity_MyApp_DeleteSha.class);
                imageItemIntent.putExtra("ImagePath", imagePaths[position]);
                activity.startActivity(imageItemIntent);

                // show the interstitial ad when one is loaded
                if (MyCreationActivity.interstitialAd != null && MyCreationActivity.interstitialAd.isLoaded()) {
                    MyCreationActivity.interstitialAd.show();
                }
            }
        });

        return itemView;
    }
}
