/*
 * Hosts the background panel: a two-row grid of background images, a row of colour swatches and,
 * when a bitmap was passed in, a blur image with a strength slider. onCreate reads the bitmap from
 * the arguments. onCreateView builds both adapters and starts PreloadRunnable on a worker thread
 * to fill the image grid. onAttach takes the host activity as the BackgroundListener. Every user
 * action leaves through that one callback field; the adapters and the separate click-listener
 * classes reach it through their owner reference and skip the call while it is null.
 */
package app.photoedit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.panels.BackgroundItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennofen.cutcutphotoeditors.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})
public class BackgroundFragment extends Fragment {
    // These views are looked up in onCreateView, so they are null until it has run.
    public RecyclerView imageRecycler, colorRecycler;
    public ProgressBar progressBar;
    public SeekBar blurSeekBar;
    public ImageView blurIcon, mainBlurImage;
    // Set in onAttach only when the host context implements BackgroundListener; otherwise it stays
    // null, and taps and slider releases reach nobody.
    public BackgroundListener callback;

    public static final int DEFAULT_MODE = 0;

    // The palette is copied into colorAdapter.colors, and each entry is parsed there with
    // Color.parseColor, so every value must be a #RRGGBB string.
    public List<String> colorValues = new ArrayList<>();
    public BackgroundAdapter imageAdapter;
    public ColorAdapter colorAdapter;
    // Taken from the "bitmap" argument, and null when none was passed; a null bitmap hides the
    // blur image, icon and slider.
    public Bitmap sourceBitmap;
    // Remembers whether the blur icon and slider are shown, so that onCreateView restores that
    // state instead of always showing them.
    public boolean blurVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // This read has to happen here, because onViewCreated later clears the arguments
            // bundle.
            sourceBitmap = args.getParcelable("bitmap");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_background, container, false);
        imageRecycler = root.findViewById(R.id.recyclerImages);
        colorRecycler = root.findViewById(R.id.recyclerColors);
        progressBar = root.findViewById(R.id.progressBarImage);
        blurSeekBar = root.findViewById(R.id.seekBarOneBlur);
        blurIcon = root.findViewById(R.id.imgBlurIcon);
        mainBlurImage = root.findViewById(R.id.imgMainBlur);

        // Each of these listener classes holds this fragment and calls the matching callback
        // method only while callback is set.
        root.findViewById(R.id.imgImageIcon).setOnClickListener(new ImageIconClickListener(this));
        root.findViewById(R.id.imgColorIcon).setOnClickListener(new ColorIconClickListener(this));
        root.findViewById(R.id.imgMainBlur).setOnClickListener(new BlurIconClickListener(this));

        // The adapter starts empty; PreloadRunnable appends the asset items later on the UI
        // thread.
        imageAdapter = new BackgroundAdapter(this, getContext());
        imageRecycler.setAdapter(imageAdapter);
        // Two rows that scroll horizontally.
        imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));

        colorAdapter = new ColorAdapter(this, getContext());
        colorValues.addAll(Arrays.asList("#FFFFFF", "#FF8A80", "#FF5252", "#FF1744",
                "#D50000", "#FF80AB", "#FF4081", "#F50057",
                "#C51162", "#EA80FC", "#E040FB", "#D500F9",
                "#AA00FF", "#B388FF", "#7C4DFF", "#651FFF",
                "#6200EA", "#8C9EFF", "#536DFE", "#3D5AFE",
                "#304FFE", "#82B1FF", "#448AFF", "#2979FF",
                "#2962FF", "#80D8FF", "#40C4FF", "#00B0FF",
                "#0091EA", "#84FFFF", "#18FFFF", "#00E5FF",
                "#00B8D4", "#A7FFEB", "#64FFDA", "#1DE9B6",
                "#00BFA5", "#B9F6CA", "#69F0AE", "#00E676",
                "#00C853", "#CCFF90", "#B2FF59", "#76FF03",
                "#64DD17", "#F4FF81", "#EEFF41", "#C6FF00",
                "#AEEA00", "#FFFF8D", "#FFFF00", "#FFEA00",
                "#FFD600", "#FFE57F", "#FFD740", "#FFC400",
                "#FFAB00", "#FFD180", "#FFAB40", "#FF9100",
                "#FF6D00", "#FF9E80", "#FF6E40", "#FF3D00",
                "#DD2C00", "#000000"));
        // The adapter keeps its own list, so any old entries are cleared before the palette is
        // copied in.
        colorAdapter.colors.clear();
        colorAdapter.colors.addAll(colorValues);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // The progress bar stays visible until PreloadRunnable's UI-thread step hides it, and that
        // step also runs when listing the assets fails.
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new PreloadRunnable(this)).start();
        // The slider runs from 0 to 200 and starts at 100, so the reported factor spans 0 to 2 and
        // begins at 1.0.
        blurSeekBar.setMax(200);
        blurSeekBar.setProgress(100);
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekListener());

        // Without a bitmap the blur image, icon and slider are all hidden, and blurVisible keeps
        // its value.
        if (sourceBitmap != null) {
            mainBlurImage.setImageBitmap(sourceBitmap);
            if (blurVisible) {
                showBlurControls();
            } else {
                hideBlurControls();
            }
        } else {
            blurIcon.setVisibility(View.GONE);
            blurSeekBar.setVisibility(View.GONE);
            mainBlurImage.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Clears the arguments once the view exists; sourceBitmap still holds the bitmap that
        // onCreate read.
        Bundle args = getArguments();
        if (args != null) args.clear();
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof BackgroundListener) {
            callback = (BackgroundListener) ctx;
        }
    }

    public void hideBlurControls() {
        // Does nothing unless isAdded() is true, and blurVisible then keeps its old value.
        if (isAdded()) {
            blurIcon.setVisibility(View.GONE);
            blurSeekBar.setVisibility(View.GONE);
            blurVisible = false;
        }
    }

    // Counterpart of hideBlurControls, with the same isAdded() guard on both the visibility change
    // and blurVisible.
    public void showBlurControls() {
        if (isAdded()) {
            blurIcon.setVisibility(View.VISIBLE);
            blurSeekBar.setVisibility(View.VISIBLE);
            blurVisible = true;
        }
    }

    // Blur seek listener only for callback
    public class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        /**
         * Reports only when the finger lifts, not during a drag. The factor is progress / 100, so
         * progress 150 gives 1.5 and progress 0 gives 0.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (callback != null)
                callback.onBlurProgressChanged(seekBar.getProgress() / 100f);
        }
    }

    // Color picker adapter
    public class ColorAdapter extends RecyclerView.Adapter {
        /**
         * Filled by onCreateView from colorValues; getItemCount treats a null list as zero items.
         */
        public List<String> colors;
        public Context context;
        final BackgroundFragment owner;

        public ColorAdapter(BackgroundFragment fragment, Context ctx) {
            owner = fragment;
            context = ctx;
            colors = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_frame_background, parent, false);
            return new ColorViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
            ColorViewHolder holder = (ColorViewHolder) vh;
            // Looks up the hex string at the holder's current adapter position and paints the
            // swatch background with the parsed colour.
            holder.swatch.setBackgroundColor(Color.parseColor(holder.adapter.colors.get(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return colors == null ? 0 : colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView swatch;
            /**
             * Points at the enclosing adapter, so that ColorSwatchClickListener can reach its
             * colour list and owner fragment.
             */
            final ColorAdapter adapter = ColorAdapter.this;

            public ColorViewHolder(View v) {
                super(v);
                swatch = v.findViewById(R.id.img);
                // The listener is attached once per holder and reads the adapter position at click
                // time, so a recycled holder reports the row it now shows.
                swatch.setOnClickListener(new ColorSwatchClickListener(this, ColorAdapter.this));
            }
        }
    }

    // Background image adapter
    public class BackgroundAdapter extends RecyclerView.Adapter {
        /**
         * PreloadRunnable fills this list with asset items; getItemCount treats null as empty.
         */
        public List<BackgroundItem> items;
        public Context context;
        final BackgroundFragment owner;

        public BackgroundAdapter(BackgroundFragment fragment, Context ctx) {
            owner = fragment;
            context = ctx;
            items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_frame_background, parent, false);
            return new BackgroundViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
            BackgroundViewHolder holder = (BackgroundViewHolder) vh;
            BackgroundItem item = holder.adapter.items.get(holder.getAdapterPosition());
            if (item != null) {
                // Asset items get a fully transparent tint, which also replaces a tint
                // left by a recycled row; other items get black_filter.
                int filterColor = Color.TRANSPARENT;
                if (!item.isAsset) {
                    filterColor = holder.adapter.context.getResources().getColor(R.color.black_filter);
                }
                holder.thumbnail.setColorFilter(filterColor);
                (item.isAsset
                        ? Glide.with(holder.adapter.context)
                        .load(Uri.parse("file:///android_asset/Background/" + item.path))
                        : Glide.with(holder.adapter.context).load((String) null)
                        .apply(new RequestOptions().placeholder(R.drawable.img_place_holder)))
                        .into(holder.thumbnail);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        // Rebinds the item, so a downloaded background is shown as it now is.
        public void refreshItem(int position) {
            notifyItemChanged(position);
        }

        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            /**
             * Points at the enclosing adapter, so that BackgroundItemClickListener can reach its
             * items and owner fragment.
             */
            final BackgroundAdapter adapter = BackgroundAdapter.this;

            public BackgroundViewHolder(View v) {
                super(v);
                thumbnail = v.findViewById(R.id.img);
                // Each tap is routed through BackgroundItemClickListener, which reads the position
                // only when the tap happens.
                thumbnail.setOnClickListener(new BackgroundItemClickListener(this, BackgroundAdapter.this));
            }
        }
    }

    // Implemented by the host activity. onBlurProgressChanged receives the slider progress divided
    // by 100, and onBackgroundSelected and onColorPicked receive the tapped list entry.
    public interface BackgroundListener {
        void onImageClicked();
        void onColorClicked();
        void onBlurClicked();
        void onBackgroundSelected(BackgroundItem item);
        void onColorPicked(String hex);
        void onBlurProgressChanged(float factor);
    }
}
