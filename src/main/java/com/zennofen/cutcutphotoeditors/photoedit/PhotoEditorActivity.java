/*
 * Runs a single-screen photo editor. The canvas is built from layers: a background image, a GL
 * filter surface, a drawing layer, a sticker layer and an overlay. A sliding bottom panel holds
 * one tool fragment at a time. A tool opens through selectTool or a sticker tap, which sets
 * currentTool and expands the panel. It closes through confirmEdit, discardEdit or onBackPressed;
 * the first two, and onBackPressed when there is nothing to confirm, end in finishEdit, which
 * collapses the panel and clears currentTool. baseBitmap holds the committed image, editBitmap and
 * sourceBitmap carry in-progress transforms, and filters are previewed on the GL surface from
 * baseBitmap until confirmEdit copies the preview filter and intensity into the applied pair.
 */
package com.zennofen.cutcutphotoeditors.photoedit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.editor.panels.BackgroundItem;
import app.editor.panels.PasteBackgroundFragment;
import app.editor.panels.StickerCategory;
import app.editor.panels.StickerItem;
import app.photoedit.ui.ActivityBitmapCallback;
import app.photoedit.ui.ActivityClickListener;
import app.photoedit.ui.ActivityClickListener2;
import app.photoedit.ui.ActivityDialogClickListener;
import app.photoedit.ui.LayerChoiceListener;
import app.photoedit.ui.BackgroundFragment;
import app.photoedit.ui.BackgroundLoadClickListener;
import app.photoedit.ui.BaseLoggingActivity;
import app.photoedit.ui.BlurLoadRunnable;
import app.photoedit.ui.ChoiceDialogListener;
import app.photoedit.ui.BrushEditorFragment;
import app.photoedit.ui.CancelDialogListener;
import app.photoedit.ui.CancelDialogListener2;
import app.photoedit.ui.ConfirmClickListener;
import app.photoedit.ui.ConfirmFontListener;
import app.photoedit.ui.CounterItem;
import app.photoedit.ui.CropBitmapCallback;
import app.photoedit.ui.DismissDialogListener;
import app.photoedit.ui.DismissDialogListener2;
import app.photoedit.ui.EditCallback;
import app.photoedit.ui.EditOperation;
import app.photoedit.ui.EditorBitmapCallback;
import app.photoedit.ui.EditorGLListener;
import app.photoedit.ui.EditorHelper;
import app.photoedit.ui.EditorLayoutListener;
import app.photoedit.ui.EffectChoiceListener;
import app.photoedit.ui.ExitSaveRunnable;
import app.photoedit.ui.FilterAdapter;
import app.photoedit.ui.FilterFragment;
import app.photoedit.ui.FilterItem;
import app.photoedit.ui.FontPickerDialog;
import app.photoedit.ui.LoadingDialog;
import app.photoedit.ui.NoOpDialogClickListener;
import app.photoedit.ui.NoOpLoaderCallback;
import app.photoedit.ui.RatioFragment;
import app.photoedit.ui.SaveAndShareRunnable;
import app.photoedit.ui.SetBitmapRunnable2;
import app.photoedit.ui.ShapeChoiceListener;
import app.photoedit.ui.SilentDialogClickListener;
import app.photoedit.ui.StickerEditorFragment;
import app.photoedit.ui.ToolOptionsFragment;
import app.photoedit.ui.ThumbnailClickListener;
import app.photoedit.ui.ToolSettings;
import app.photoedit.ui.ToolType;
import app.photoedit.ui.TransformEditorFragment;
import app.picker.model.Image;
import app.ui.helpers.ViewUtils;
import bitmap.cache.BitmapEntry;
import bitmap.cache.BitmapPool;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zennofen.cutcutphotoeditors.BottomDetailBar;
import com.zennofen.cutcutphotoeditors.R;
import com.raed.drawingview.DrawingView;
import com.raed.drawingview.brushes.BrushSettings;
import app.sticker.IconSticker;
import app.sticker.DeleteIconListener;
import app.sticker.DrawableSticker;
import app.sticker.FlipIconListener;
import app.sticker.Sticker;
import app.sticker.IconTouchListener;
import com.xiaopo.flying.sticker.StickerView;
import app.sticker.TextSticker;
import app.sticker.ZoomRotateIconListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Implements the listener interface of each tool fragment, so the fragments call back into this
 * activity. Most callbacks act either on the sticker that is current in stickerView or on the
 * shared bitmap fields below.
 */
@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})
public class PhotoEditorActivity extends BaseLoggingActivity implements PhotoEditorToolsView.ToolsClickListener, BrushEditorFragment.BrushEditorListener, ToolOptionsFragment.ToolOptionsListener, FilterFragment.FilterListener, TransformEditorFragment.TransformListener, StickerEditorFragment.StickerEditorListener, BackgroundFragment.BackgroundListener, RatioFragment.RatioListener, PasteBackgroundFragment.Callback {

    public static final int DEFAULT_REQUEST_CODE = 0;
    // Request codes passed to startActivityForResult and matched in onActivityResult.
    // PICK_IMAGE_REQUEST belongs to the album picker opened by onImageClicked, and
    // CROP_IMAGE_REQUEST to the crop screen opened by the CROP transform.
    private static final int PICK_IMAGE_REQUEST = 1010;
    private static final int CROP_IMAGE_REQUEST = 1000;

    // Renders the image through the applied or preview filter. Its result bitmaps arrive later,
    // through the callback objects passed to getResultBitmap.
    public ImageGLSurfaceView glSurfaceView;
    public ImageView backgroundImage;
    // Holds both text and drawable stickers. The text callbacks act only when its current sticker
    // is a TextSticker and otherwise return without doing anything.
    public StickerView stickerView;
    // Brush layer. It takes touches and keeps undo/redo only while the brush tool is open:
    // selectTool turns these on and finishEdit turns them off.
    public DrawingView drawingView;
    public ImageView overlayImage;
    // contentFrame is resized by fitCanvasToBitmap, fitContainer and onColorSelected, while
    // mainFrame is resized by resizeForImage.
    public FrameLayout contentFrame;
    public FrameLayout mainFrame;
    public ProgressBar progressBar;
    // ConstraintLayout whose constraints animateToolsPanel rewrites to slide layoutBottomExpand in
    // and out.
    public ConstraintLayout layoutBottom;
    public LinearLayout layoutBottomExpand;
    public PhotoEditorToolsView viewToolList;
    public PhotoView photoView;
    public Toolbar toolbar;
    public BottomDetailBar bottomDetailBar;
    // Ratio and background bars. selectTool hides both, and finishEdit shows them again only when
    // fitScreen is false.
    public LinearLayout layoutRatioBg;
    public RecyclerView recyclerImages;
    public LinearLayout llBG;

    public BottomDetailBar.OnBottomDetailBarClickListener bottomBarListener = new BottomBarClickListener();
    public LoadingDialog loadingDialog;
    public boolean fontsLoaded;
    // Whether the open tool has unapplied changes. Every tool opener resets it to false, and
    // onBackPressed recomputes it for transform and filter before deciding whether to ask the
    // user.
    public boolean hasChanges;
    // Working copy that rotate, flip and crop replace. confirmEdit copies it into baseBitmap and
    // sourceBitmap; a transform discard rebuilds it from baseBitmap.
    public Bitmap editBitmap;
    // Committed image. Filter previews, the blurred backdrop and discarded transforms all start
    // from it.
    public Bitmap baseBitmap;
    // Parallel lists filled once by onFontRequested, so index i in one matches index i in the
    // other.
    public ArrayList<Typeface> fontTypefaces = new ArrayList<>();
    public ArrayList<String> fontNames = new ArrayList<>();
    // Tool whose panel is open, or null when no panel is open. With null, back press starts the
    // exit-save runnable, and confirmEdit and discardEdit do nothing.
    public ToolType currentTool;
    public BrushEditorFragment brushFragment;
    // Recreated for each text sticker being edited. setTextColor and setTextBackgroundColor
    // dereference it, so it must be assigned before they run.
    public ToolOptionsFragment textFragment;
    public ProgressDialog progressDialog;
    public FilterFragment filterFragment;
    public TransformEditorFragment transformFragment;
    public StickerEditorFragment stickerFragment;
    public RatioFragment ratioFragment;
    // Input for every filter thumbnail made by generateThumbnails and getFilterBitmap.
    public Bitmap filterSourceBitmap;
    // Untransformed input for rotate and flip. Each of them applies the whole transformMatrix to
    // this bitmap, not to the previous result.
    public Bitmap sourceBitmap;
    public ConstraintSet constraintSet = new ConstraintSet();
    // Thumbnail cache filled once by generateThumbnails; filterBitmapsReady marks it complete.
    public List<Bitmap> filterBitmaps = new ArrayList<>();
    // True until EditorLayoutListener has measured the container and started loading the photo.
    public boolean firstLayoutPending = true;
    // The ratio starts at 1:1. The ratio panel reuses these values through applyFitMode.
    public int aspectWidth = 1;
    public int aspectHeight = 1;
    // When true, the canvas follows the bitmap's own shape; when false, finishEdit brings back the
    // ratio and background bars. applyFitMode takes a parameter of the same name and does not
    // write this field.
    public boolean fitScreen = true;
    public float scaleFactor = 1.0F;
    // The preview pair tracks what the GL surface shows while the filter tool is open. The applied
    // pair is what confirmEdit committed and what renderFilter restores. Intensity is seek-bar
    // progress divided by 100, so it runs from 0 to 1.
    public float previewIntensity;
    public float appliedIntensity;
    public String previewFilter;
    public String appliedFilter;
    // Space that the fit methods scale into, read by resizeForImage, fitCanvasToBitmap,
    // fitContainer and onColorSelected. Their aspect comparisons divide by containerHeight, so it
    // needs a measured, non-zero value first.
    public int containerWidth;
    public int containerHeight;
    public float photoScale;
    // Blur strength appended to the blur config by updateBlurPreview, onBlurProgressChanged and
    // the picked-image loader, so a new backdrop is blurred at the last slider value.
    public float blurAmount = 1.0F;
    // Created lazily by updateBlurPreview and null until that runs. selectTool, onColorPicked,
    // onBackgroundColorPicked and the download callback all dereference it.
    public BackgroundFragment backgroundFragment;
    public boolean filterBitmapsReady;
    // Unblurred source for the background layer. onBlurProgressChanged blurs it again on every
    // slider change.
    public Bitmap backgroundBitmap;
    public ImageView saveButton;
    public ImageView backButton;
    public List<Image> images;
    public ThumbnailAdapter thumbnailAdapter;
    // Overwritten by ThumbnailAdapter.onBindViewHolder with each item it binds.
    public CounterItem selectedItem;
    // Lets FirstLayoutListener load the default background on the first layout pass only.
    public boolean firstLayout = true;
    // Set once a cropped image has replaced editBitmap. From then on, onBackPressed counts the
    // transform as changed even if the matrix is back at its start.
    public boolean imageReplaced;
    // Accumulates every rotate and flip. initialMatrix is the value onBackPressed compares it with
    // to detect a transform change.
    public Matrix transformMatrix;
    public Matrix initialMatrix;
    public Bitmap overlayBitmap;
    public InterstitialAd interstitialAd;

    // Shows the interstitial only once it has finished loading. A null or still-loading ad is
    // skipped, and nothing retries later.
    public static void showInterstitial(PhotoEditorActivity activity) {
        InterstitialAd ad = activity.interstitialAd;
        if (ad != null && ad.isLoaded()) {
            activity.interstitialAd.show();
        }
    }

    // Binds views, reads the picked images from the "list_image" extra, wires the sticker icons
    // and tool listeners, creates the tool fragments and starts an ad load. The layout and
    // GL-surface listeners registered here continue the setup after this method returns.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        glSurfaceView = findViewById(R.id.imgSurfaceView);
        backgroundImage = findViewById(R.id.imgBackground);
        stickerView = findViewById(R.id.stickerView);
        drawingView = findViewById(R.id.drawing_view);
        overlayImage = findViewById(R.id.imgOverlay);
        contentFrame = findViewById(R.id.clContent);
        mainFrame = findViewById(R.id.flMain);
        progressBar = findViewById(R.id.progressBar);
        ConstraintLayout layoutPhotoEdit = findViewById(R.id.rootView);
        layoutBottom = findViewById(R.id.layout_bottom);
        layoutBottomExpand = findViewById(R.id.layout_tool_expand);
        viewToolList = findViewById(R.id.photoEditorToolsView);
        photoView = findViewById(R.id.photoView);
        toolbar = findViewById(R.id.toolbar);
        bottomDetailBar = findViewById(R.id.bottomDetailBar);
        layoutRatioBg = findViewById(R.id.clRatioBg);
        recyclerImages = findViewById(R.id.recyclerImages);
        llBG = findViewById(R.id.llbg);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        loadingDialog = new LoadingDialog(this);
        images = getIntent().getParcelableArrayListExtra("list_image");
        // Without the extra there is nothing to edit, so the activity closes before any listener
        // or fragment is set up.
        if (images == null) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Only the first picked image is shown here, and the crop transform later reads the same
        // one. The photo view can zoom between half size and four times.
        Glide.with(this).load(images.get(0).path).into(photoView);
        photoView.setMaximumScale(4.0F);
        photoView.setMinimumScale(0.5F);
        // Among the repeated assignments that follow, the later ones win: previewIntensity ends at
        // 0.5, appliedIntensity ends at 1.0, and both filter strings end empty.
        hasChanges = false;
        photoScale = 0.5F;
        previewFilter = appliedFilter = "";
        previewIntensity = appliedIntensity = 1.0F;
        fontsLoaded = false;
        previewIntensity = appliedIntensity = 0.5F;
        filterBitmapsReady = false;
        appliedFilter = previewFilter = "";
        appliedIntensity = 1.0F;
        glSurfaceView.setSurfaceCreatedCallback(new EditorGLListener(this));
        // Each corner icon gets its own touch listener. The edit icon's EditIconListener opens the
        // tool panel that matches the current sticker.
        IconSticker deleteIcon = new IconSticker(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.touchListener = new DeleteIconListener();
        IconSticker zoomIcon = new IconSticker(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.touchListener = new ZoomRotateIconListener();
        IconSticker flipIcon = new IconSticker(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.touchListener = new FlipIconListener();
        IconSticker editIcon = new IconSticker(ContextCompat.getDrawable(this, R.drawable.ic_baseline_edit_24), 2);
        editIcon.touchListener = new EditIconListener();

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon));

        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.locked = false;
        stickerView.invalidate();
        stickerView.constrained = true;
        stickerView.postInvalidate();
        stickerView.locked = false;
        stickerView.invalidate();
        stickerView.onStickerOperationListener = new StickerSelectionListener();
        // Drawing undo/redo and drawing dispatch stay off until the brush tool opens.
        drawingView.setUndoAndRedoEnable(false);
        bottomDetailBar.setActionVisible(true);
        bottomDetailBar.setOnBottomDetailBarClickListener(bottomBarListener);
        viewToolList.setOnPhotoEditorToolsClickListener(this);
        brushFragment = new BrushEditorFragment();
        filterFragment = new FilterFragment();
        transformFragment = new TransformEditorFragment();
        stickerFragment = new StickerEditorFragment();
        // The ratio fragment is created without the full option, and its selection is set to 1
        // before it is first shown.
        Bundle ratioArgs = new Bundle();
        ratioArgs.putBoolean("show_full", false);
        RatioFragment fragment = new RatioFragment();
        fragment.setArguments(ratioArgs);
        ratioFragment = fragment;
        fragment.selectedRatio = 1;
        mainFrame.getViewTreeObserver().addOnGlobalLayoutListener(new EditorLayoutListener(this));
        drawingView.setDispatch(false);
        drawingView.invalidate();
        photoView.setOnScaleChangeListener(new ActivityClickListener(this));

        findViewById(R.id.tvRatio).setOnClickListener(new ActivityClickListener2(this));
        findViewById(R.id.tvBackground).setOnClickListener(new BackgroundLoadClickListener(this));
        // A second global-layout listener, separate from EditorLayoutListener. It loads the
        // default backdrop once.
        backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new FirstLayoutListener());
        saveButton = findViewById(R.id.save);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoEditorActivity.this.onBackPressed();
            }
        });
        // Stickers are refreshed and redrawn before saving. The save itself is posted 500 ms later
        // on this thread's looper, after the progress dialog has been asked to show.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.stickerView.refresh();
                activity.stickerView.invalidate();
                activity.progressDialog = ProgressDialog.show(activity, "Please Wait", "Image is saving");
                new Handler().postDelayed(new SaveAndShareRunnable(activity), 500L);
            }
        });
        // The ad is requested once here; showInterstitial displays it only after the load
        // completes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });

        // Skips a new request while one is still loading or an ad is already waiting.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Replaces whatever fragment is in the tool frame. A commit that throws, for example once the
    // activity state has been saved, is logged and ignored.
    public void showToolFragment(Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_tools_expand, fragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_photo, menu);
        return true;
    }

    // Previews a filter at full intensity, starting from baseBitmap each time. The rendered bitmap
    // comes back through ActivityBitmapCallback. This method shows the spinner but does not hide
    // it.
    public void applyFilter(FilterItem filterItem) {
        progressBar.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty(null) is true, so the item's path always becomes the preview config.
        previewFilter = TextUtils.isEmpty(null) ? filterItem.path : "@adjust lut null";
        glSurfaceView.setImageBitmap(baseBitmap);
        glSurfaceView.setFilterWithConfig(previewFilter);
        previewIntensity = 1.0F;
        glSurfaceView.setFilterIntensity(1.0F);
        glSurfaceView.getResultBitmap(new ActivityBitmapCallback(this));
    }

    // Fonts are listed from assets/fonts only on the first call, and later calls reuse the cached
    // lists. If listing fails, the lists stay empty and fontsLoaded is still set, so there is no
    // retry.
    @Override
    public void onFontRequested() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
        if (!fontsLoaded) {
            String[] fontFiles = new String[0];
            try {
                fontFiles = getAssets().list("fonts");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fontFiles != null) {
                for (String fontFile : fontFiles) {
                    // Each font file name is cut at its last dot, so "Serif.ttf" becomes "Serif".
                    // A name with no dot makes substring throw.
                    fontNames.add(fontFile.substring(0, fontFile.lastIndexOf('.')));
                    fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/" + fontFile));
                }
            }
            fontsLoaded = true;
        }
        // The dialog gets fresh copies of both cached lists in the same order. The OK listener
        // receives the sticker that was current when the dialog opened.
        FontPickerDialog fontPickerDialog = new FontPickerDialog(this);
        fontPickerDialog.setTitle(R.string.select_font);
        fontPickerDialog.fontNames.clear();
        fontPickerDialog.fontNames.addAll(fontNames);
        fontPickerDialog.typefaces.clear();
        fontPickerDialog.typefaces.addAll(fontTypefaces);
        fontPickerDialog.adapter.notifyDataSetChanged();
        fontPickerDialog.adapter.dialog = NoOpLoaderCallback.INSTANCE;
        fontPickerDialog.setNegativeButton(R.string.cancel, NoOpDialogClickListener.INSTANCE);
        fontPickerDialog.setPositiveButton(R.string.OK, new ConfirmFontListener(this, fontPickerDialog, currentSticker));
        fontPickerDialog.create().show();
    }

    @Override
    public void onFullRatioSelected() {
    }

    // An asset sticker, or one already in the app's files directory, is added at once. Any other
    // sticker is downloaded first and added by StickerDownloadCallback.onFinished.
    @Override
    public void onStickerSelected(StickerItem stickerItem) {
        if (stickerItem == null) {
            return;
        }
        if (stickerItem.isAsset || new File(getFilesDir(), stickerItem.fileName).exists()) {
            addStickerFromItem(stickerItem);
        } else {
            ViewUtils.downloadToFiles(this, stickerItem.fileName, stickerItem.name, new StickerDownloadCallback(stickerItem));
        }
    }

    // Builds nine fixed asset categories. Each one gets the icon at the same index in
    // R.array.icons_sticker_category, or a default emoji icon if that entry has no resource.
    @Override
    public List<StickerCategory> getStickerCategories() {
        ArrayList<StickerCategory> categories = new ArrayList<>();
        categories.add(ViewUtils.createAssetCategory(this, "Text", "stickers/text"));
        categories.add(ViewUtils.createAssetCategory(this, "Sticky", "stickers/sticky"));
        categories.add(ViewUtils.createAssetCategory(this, "Love", "stickers/love"));
        categories.add(ViewUtils.createAssetCategory(this, "Glass", "stickers/glass"));
        categories.add(ViewUtils.createAssetCategory(this, "Stickers", "stickers/stickers"));
        categories.add(ViewUtils.createAssetCategory(this, "Comic", "stickers/comic"));
        categories.add(ViewUtils.createAssetCategory(this, "Tattoo", "stickers/tattoo"));
        categories.add(ViewUtils.createAssetCategory(this, "Face", "stickers/face"));
        categories.add(ViewUtils.createAssetCategory(this, "New Stickers", "stickers/newstickers"));
        TypedArray stickerIcons = getResources().obtainTypedArray(R.array.icons_sticker_category);
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).icon = ContextCompat.getDrawable(this, stickerIcons.getResourceId(i, R.drawable.ic_outline_emoji_emotions_24));
        }
        // The typed array is recycled once the icons are read, and the categories go back in a new
        // list.
        stickerIcons.recycle();
        return new ArrayList<>(categories);
    }

    // Asset stickers are opened by name from the app's assets; downloaded ones are read by
    // fileName from the files directory. If the asset cannot be opened, the error is logged and
    // nothing is added.
    public void addStickerFromItem(StickerItem stickerItem) {
        DrawableSticker drawableSticker;
        if (stickerItem.isAsset) {
            try (InputStream stream = getAssets().open(stickerItem.name)) {
                drawableSticker = new DrawableSticker(Drawable.createFromStream(stream, null));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        } else {
            drawableSticker = new DrawableSticker(Drawable.createFromPath(new File(getFilesDir(), stickerItem.fileName).getAbsolutePath()));
        }
        stickerView.addSticker(drawableSticker);
    }

    // Creates the default text sticker and opens a ToolOptionsFragment bound to it, then adds the
    // sticker to the canvas.
    @Override
    public void onTextAdded() {
        TextSticker textSticker = createTextSticker();
        showToolFragment(textFragment = ToolOptionsFragment.newInstance(new ToolSettings(textSticker)));
        stickerView.addSticker(textSticker);
    }

    // fitText recomputes the sticker's size for the new text before the redraw. If the current
    // sticker is not text, the call is ignored.
    @Override
    public void onTextEdited(String text) {
        Sticker currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) currentSticker;
            textSticker.text = text;
            textSticker.fitText();
            stickerView.invalidate();
        }
    }

    // -1 from the adapter means nothing was picked, and the sticker keeps its typeface.
    public void applyFontToSticker(FontPickerDialog fontPickerDialog, TextSticker textSticker) {
        FontPickerDialog.FontAdapter adapter = fontPickerDialog.adapter;
        int selectedPosition = adapter.selectedIndex;
        Typeface selectedTypeface;
        if (selectedPosition == -1) {
            selectedTypeface = null;
        } else {
            selectedTypeface = adapter.typefaces.get(selectedPosition);
        }
        if (selectedTypeface != null) {
            textSticker.textPaint.setTypeface(selectedTypeface);
            stickerView.invalidate();
        }
    }

    // Writes the color both to the sticker's field and to its background drawable, so the stored
    // value and the drawn one match.
    public void setTextBackgroundColor(TextSticker textSticker, int color) {
        textSticker.backgroundColor = color;
        textSticker.colorDrawableBg.setColor(color);
        stickerView.invalidate();
        ToolOptionsFragment fragment = textFragment;
        // The fragment's settings and icon are updated only while the fragment is added. The
        // sticker itself is always recolored.
        if (fragment.isAdded()) {
            fragment.textStyle.backgroundColor = color;
            fragment.bgColorIcon.setColorFilter(color);
        }
    }

    // Colors the sticker's text paint, then copies the color into the open text fragment's style
    // and icon if that fragment is attached.
    public void setTextColor(TextSticker textSticker, int color) {
        textSticker.textPaint.setColor(color);
        stickerView.invalidate();
        ToolOptionsFragment fragment = textFragment;
        if (fragment.isAdded()) {
            fragment.textStyle.textColor = color;
            fragment.textColorIcon.setColorFilter(color);
        }
    }

    // Opens a flower-style color wheel seeded with the current text color. ShapeChoiceListener
    // gets the sticker and handles OK.
    @Override
    public void onTextColorRequested() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
        if (currentSticker == null) {
            return;
        }
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
        builder.setTitle(R.string.choose_color);
        builder.initialColor(currentSticker.getTextColor());
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        builder.setPositiveButton(R.string.OK, new ShapeChoiceListener(this, currentSticker));
        builder.setNegativeButton(R.string.cancel, DismissDialogListener2.INSTANCE);
        builder.build().show();
    }

    // Same picker as onTextColorRequested, but seeded with the sticker's background color and
    // answered by LayerChoiceListener.
    @Override
    public void onBackgroundRequested() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
        builder.setTitle(R.string.choose_color);
        builder.initialColor(currentSticker.backgroundColor);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        builder.setPositiveButton(R.string.OK, new LayerChoiceListener(this, currentSticker));
        builder.setNegativeButton(R.string.cancel, CancelDialogListener.instance);
        builder.build().show();
    }

    @Override
    public void onUnderlineToggled() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
        // XOR flips only the underline flag in the sticker's flag value, so a second call restores
        // the original value. The other toggles do the same with their own flags.
        currentSticker.setTextFlags(currentSticker.textFlags ^ Paint.UNDERLINE_TEXT_FLAG);
        currentSticker.fitText();
        stickerView.invalidate();
    }

    @Override
    public void onStrikeToggled() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
        currentSticker.setTextFlags(currentSticker.textFlags ^ Paint.STRIKE_THRU_TEXT_FLAG);
        currentSticker.fitText();
        stickerView.invalidate();
    }

    @Override
    public void onBoldToggled() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
        currentSticker.setTextFlags(currentSticker.textFlags ^ Paint.FAKE_BOLD_TEXT_FLAG);
        currentSticker.fitText();
        stickerView.invalidate();
    }

    // This picker starts at white instead of any current value, and EffectChoiceListener receives
    // the choice.
    @Override
    public void onColorClicked() {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
        builder.setTitle(R.string.choose_color);
        builder.initialColor(Color.WHITE);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        builder.setPositiveButton(R.string.OK, new EffectChoiceListener(this));
        builder.setNegativeButton(R.string.cancel, DismissDialogListener.instance);
        builder.build().show();
    }

    // Seeded with the brush's current color. ChoiceDialogListener is handed the brush settings
    // object itself.
    @Override
    public void onPaletteClicked() {
        BrushSettings brushSettings = drawingView.getBrushSettings();
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
        builder.setTitle(R.string.choose_color);
        builder.initialColor(brushSettings.getColor());
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        builder.setPositiveButton(R.string.OK, new ChoiceDialogListener(brushSettings));
        builder.setNegativeButton(R.string.cancel, CancelDialogListener2.INSTANCE);
        builder.build().show();
    }

    // Each of these two handlers opens its tool through selectTool, then logs the selection with
    // an id and a label.
    public void onRatioClicked(View view) {
        selectTool(ToolType.RATIO_TYPE);
        logItemSelection("tool_ratio", "Tool Ratio");
    }

    public void onBackgroundClicked(View view) {
        selectTool(ToolType.BACKGROUND_TYPE);
        logItemSelection("tool_background", "Tool Background");
    }

    @Override
    public void onAlignmentChanged(Layout.Alignment alignment) {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
        currentSticker.textAlign = alignment;
        currentSticker.fitText();
        stickerView.invalidate();
    }

    // Default text sticker: placeholder text, centered, accent-colored and in normal style.
    // fitText runs last so the size reflects all of these settings.
    public final TextSticker createTextSticker() {
        TextSticker textSticker = new TextSticker(this);
        textSticker.text = getString(R.string.add_text_here);
        textSticker.textAlign = Layout.Alignment.ALIGN_CENTER;
        int color = ContextCompat.getColor(this, R.color.colorAccent);
        textSticker.textPaint.setColor(color);
        textSticker.setTextStyle(Typeface.NORMAL);
        textSticker.fitText();
        return textSticker;
    }

    // Stores the ratio so that applyFitMode(false) can restore it later, then resizes the canvas
    // to it.
    @Override
    public void onAspectRatioChanged(int ratioWidth, int ratioHeight) {
        aspectWidth = ratioWidth;
        aspectHeight = ratioHeight;
        fitContainer(ratioWidth, ratioHeight);
    }

    @Override
    public DrawingView getDrawingView() {
        return drawingView;
    }

    @Override
    public void selectBrush(int brushIndex) {
        BrushSettings brushSettings = drawingView.getBrushSettings();
        brushSettings.setSelectedBrush(brushIndex);
        int selectedBrush = brushSettings.getSelectedBrush();
        // Brush size maps to a 0-100 progress bar by size / 2 * 100. For example, a size of 1.5
        // gives 75, so sizes are expected between 0 and 2.
        int progress = (int) (brushSettings.getSelectedBrushSize() / 2.0F * 100.0F);
        brushFragment.strokeSizeSeekBar.setProgress(progress);
    }

    @Override
    public void onStrokeSizeChanged(int progress) {
        // This is the inverse of the size-to-progress mapping in selectBrush: progress 40 gives a
        // brush size of 0.8.
        drawingView.getBrushSettings().setSelectedBrushSize(progress / 100.0F * 2.0F);
    }

    // If the current sticker is not drawable, or there is no sticker, this reports full opacity,
    // 255.
    @Override
    public int getSelectedStickerAlpha() {
        Sticker currentSticker = stickerView.getCurrentSticker();
        if (currentSticker instanceof DrawableSticker) {
            return currentSticker.getDrawable().getAlpha();
        }
        return 255;
    }

    // isEmpty(null) is true, so the first test always passes and the filter is applied without a
    // download.
    @Override
    public void onFilterItemChanged(FilterItem filterItem, int position) {
        if (TextUtils.isEmpty(null) || ViewUtils.isDownloaded(this, filterItem)) {
            applyFilter(filterItem);
        } else {
            ViewUtils.downloadToFiles(this, null, null, new FilterDownloadCallback(filterItem, position));
        }
    }

    // Thumbnails are computed on the first call only. Later calls return the same cached list,
    // whatever filterItems they receive. Each thumbnail is filterSourceBitmap run through the
    // item's config at intensity 1.
    @Override
    public List<Bitmap> generateThumbnails(List<FilterItem> filterItems) {
        if (!filterBitmapsReady) {
            for (int i = 0; i < filterItems.size(); i++) {
                String filterValue;
                if (TextUtils.isEmpty(null)) {
                    filterValue = filterItems.get(i).path;
                } else {
                    filterValue = "@adjust lut null";
                }
                filterBitmaps.add(CGENativeLibrary.filterImage_MultipleEffects(filterSourceBitmap, filterValue, 1.0F));
            }
            filterBitmapsReady = true;
        }
        return filterBitmaps;
    }

    @Override
    public Bitmap getFilterBitmap(String config) {
        return CGENativeLibrary.filterImage_MultipleEffects(filterSourceBitmap, "@adjust lut null", 1.0F);
    }

    // Progress 0-100 becomes 0-1, so 75 gives 0.75. Only the preview changes: confirmEdit commits
    // the filter and intensity, and the rendered bitmap arrives in EditorBitmapCallback.
    @Override
    public void onIntensityChanged(int progress) {
        previewIntensity = progress / 100.0F;
        progressBar.setVisibility(View.VISIBLE);
        glSurfaceView.setImageBitmap(baseBitmap);
        glSurfaceView.setFilterWithConfig(previewFilter);
        glSurfaceView.setFilterIntensity(previewIntensity);
        glSurfaceView.getResultBitmap(new EditorBitmapCallback(this));
    }

    // Renders the committed filter and intensity again and resets the preview pair to match, which
    // undoes a filter preview. With resetImage false, the GL view keeps the bitmap it already
    // holds, such as a fresh rotation; with true, it reloads baseBitmap. The result arrives
    // through CropBitmapCallback.
    public void renderFilter(boolean resetImage) {
        if (resetImage) {
            glSurfaceView.setImageBitmap(baseBitmap);
        }
        glSurfaceView.setFilterWithConfig(appliedFilter);
        glSurfaceView.setFilterIntensity(appliedIntensity);
        glSurfaceView.getImageHandler().getResultBitmap();
        glSurfaceView.getResultBitmap(new CropBitmapCallback(this));
        previewFilter = appliedFilter;
        previewIntensity = appliedIntensity;
        overlayImage.setVisibility(View.INVISIBLE);
        stickerView.refresh();
    }

    // Resizes the main frame to fit the image's aspect ratio inside the container
    public final void resizeForImage(Uri uri, String assetName) {
        Pair<Integer, Integer> pair = ViewUtils.getOrientedImageSize(this, uri, assetName);
        float imageWidth = pair.first.intValue();
        float imageHeight = pair.second.intValue();
        int width = containerWidth;
        int height = containerHeight;
        float maxW = width;
        float maxH = height;
        // An image wider than the container keeps full width and has its height scaled. For
        // example, a 1080x1500 container and a 4000x3000 image give 1.33 > 0.72, so the frame
        // becomes 1080x810. Otherwise the height stays and the width is scaled.
        if (imageWidth / imageHeight > 1.0F * maxW / maxH) {
            height = (int) (maxW * imageHeight / imageWidth);
        } else {
            width = (int) (maxH * imageWidth / imageHeight);
        }
        ViewGroup.LayoutParams layoutParams = mainFrame.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mainFrame.setLayoutParams(layoutParams);
    }

    // Clears any solid color, sizes mainFrame to the picked image, then loads the image into the
    // background layer.
    @Override
    public void onImagePicked(Uri uri) {
        backgroundImage.setBackgroundColor(Color.TRANSPARENT);
        resizeForImage(uri, null);
        Glide.with(this).load(uri).into(backgroundImage);
    }

    // A solid color fills the whole container: contentFrame is stretched to the container size,
    // and the image is cleared so the color shows. An unknown color string makes Color.parseColor
    // throw.
    @Override
    public void onColorSelected(String color) {
        ViewGroup.LayoutParams layoutParams = contentFrame.getLayoutParams();
        layoutParams.width = containerWidth;
        layoutParams.height = containerHeight;
        contentFrame.setLayoutParams(layoutParams);
        backgroundImage.setImageBitmap(null);
        backgroundImage.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void onColorPicked(String color) {
        backgroundImage.setImageBitmap(null);
        backgroundImage.setBackgroundColor(Color.parseColor(color));
        backgroundFragment.hideBlurControls();
    }

    // The int color becomes a six-digit hex string and loses its alpha. For example, 0x80336699
    // gives "#336699", which parses back as opaque.
    public void onBackgroundColorPicked(int color) {
        String hexColor = String.format("#%06X", Integer.valueOf(color & 0xffffff));
        backgroundImage.setImageBitmap(null);
        backgroundImage.setBackgroundColor(Color.parseColor(hexColor));
        backgroundFragment.hideBlurControls();
    }

    // A mutable copy of baseBitmap becomes the background source, so later slider changes blur the
    // photo itself. The blurred preview appears at once, at the current blurAmount.
    @Override
    public void onBlurClicked() {
        backgroundBitmap = baseBitmap.copy(baseBitmap.getConfig(), true);
        updateBlurPreview();
        backgroundFragment.showBlurControls();
    }

    // Blurs twice per change: baseBitmap for the fragment's preview and backgroundBitmap for the
    // canvas. An OutOfMemoryError is caught and logged; any image not yet set keeps its old
    // bitmap, while blurAmount keeps the new value.
    @Override
    public void onBlurProgressChanged(float blurAmount) {
        this.blurAmount = blurAmount;
        try {
            Bitmap tmpBitmap = CGENativeLibrary.filterImage_MultipleEffects(baseBitmap, "#unpack @blur lerp " + this.blurAmount, 1.0F);
            backgroundFragment.mainBlurImage.setImageBitmap(tmpBitmap);
            backgroundImage.setImageBitmap(CGENativeLibrary.filterImage_MultipleEffects(backgroundBitmap, "#unpack @blur lerp " + this.blurAmount, 1.0F));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // Backgrounds that are already available are loaded on a new thread by BlurLoadRunnable. Any
    // other background is downloaded first and then handled by BackgroundDownloadCallback.
    @Override
    public void onBackgroundSelected(BackgroundItem backgroundItem) {
        if (backgroundItem.isAsset || new File(getFilesDir(), backgroundItem.path).exists()) {
            new Thread(new BlurLoadRunnable(this, backgroundItem)).start();
            backgroundFragment.showBlurControls();
        } else {
            ViewUtils.downloadToFiles(this, backgroundItem.path, backgroundItem.path, new BackgroundDownloadCallback(backgroundItem));
        }
    }

    // The picked image comes back to onActivityResult under PICK_IMAGE_REQUEST.
    @Override
    public void onImageClicked() {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    // A percentage becomes a 0-255 alpha. For example, 50 gives 127.5, which is truncated to 127.
    @Override
    public void onTransparencyChanged(int transparency) {
        Sticker currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof DrawableSticker) {
            currentSticker.getDrawable().setAlpha((int) (transparency * 255.0F / 100.0F));
            stickerView.invalidate();
        }
    }

    @Override
    public void onTransformChanged(EditOperation editOperation) {
        switch (editOperation) {
            case CROP:
                // Crop starts from the first picked image's file, not from editBitmap, and its
                // result comes back under CROP_IMAGE_REQUEST.
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("image_path", images.get(0).path);
                startActivityForResult(intent, CROP_IMAGE_REQUEST);
                break;
            case FLIP_HORIZONTAL:
                flipBitmap(false);
                break;
            case FLIP_VERTICAL:
                flipBitmap(true);
                break;
            case ROTATE:
                // rotate by 90 degrees
                EditorHelper.from(this);
                Bitmap sourceBitmap = this.sourceBitmap;
                Matrix matrix = transformMatrix;
                // postRotate adds to the accumulated matrix, and the whole matrix is applied to
                // the unchanged sourceBitmap. Two rotations therefore give 180 degrees from the
                // same source, rather than a rotation of a rotated copy.
                matrix.postRotate(90.0F);
                Bitmap tmpBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                try {
                    // The previous working bitmap is recycled before it is replaced. A
                    // RuntimeException here is logged, and the new copy is still made.
                    this.editBitmap.recycle();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                this.editBitmap = tmpBitmap.copy(tmpBitmap.getConfig(), true);
                // The GL view gets tmpBitmap, while editBitmap holds a separate copy.
                // renderFilter(false) keeps that bitmap and applies the committed filter to it.
                glSurfaceView.setImageBitmap(tmpBitmap);
                renderFilter(false);
                break;
            default:
                break;
        }
    }

    // preScale places the mirror before the rotations already in the matrix, so a flip is taken
    // along the source's own axes. As with rotate, the whole matrix is applied to sourceBitmap. A
    // vertical flip mirrors top to bottom; the other mirrors left to right.
    public final void flipBitmap(boolean vertical) {
        EditorHelper.from(this);
        Bitmap sourceBitmap = this.sourceBitmap;
        Matrix matrix = transformMatrix;
        if (vertical) {
            matrix.preScale(1.0F, -1.0F);
        } else {
            matrix.preScale(-1.0F, 1.0F);
        }
        Bitmap tmpBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        try {
            this.editBitmap.recycle();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        this.editBitmap = tmpBitmap.copy(tmpBitmap.getConfig(), true);
        glSurfaceView.setImageBitmap(tmpBitmap);
        renderFilter(false);
    }

    @Override
    public void onTabSelected(String tabName) {
    }

    // Forwarding entry points: closeDetail leads to discardEdit, and confirmDetail below leads to
    // confirmEdit.
    public void closeDetail() {
        discardEdit();
    }

    @Override
    public void onItalicToggled() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }
        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
        // XOR flips the italic bit of the value read back from the sticker. Calling it twice
        // restores the original.
        currentSticker.setTextStyle(currentSticker.getTextStyle() ^ Typeface.ITALIC);
        currentSticker.fitText();
        stickerView.invalidate();
    }

    public void confirmDetail() {
        confirmEdit();
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    // Commits what the open tool shows, then closes it. When no tool is open, it does nothing.
    public void confirmEdit() {
        ToolType tool = currentTool;
        if (tool == null) {
            return;
        }
        switch (tool) {
            case TEXT_TYPE:
                stickerView.refresh();
                break;
            // The working bitmap becomes the new base, and a second copy becomes the new source,
            // so later transforms start from the committed result. The old base and source are
            // recycled first.
            case TRANSFORM_TYPE:
                Bitmap bitmap = this.baseBitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    this.baseBitmap.recycle();
                }
                this.baseBitmap = this.editBitmap.copy(this.editBitmap.getConfig(), true);
                try {
                    sourceBitmap.recycle();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                this.sourceBitmap = this.editBitmap.copy(this.editBitmap.getConfig(), true);
                break;
            // Commits the preview filter and intensity. The GL view already shows them, so nothing
            // is rendered again.
            case FILTER_TYPE:
                appliedFilter = previewFilter;
                appliedIntensity = previewIntensity;
                break;
            case STICKER_TYPE:
                stickerView.refresh();
                break;
            case OVERLAY_TYPE:
                overlayImage.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // Everything is committed, so the flag is cleared before the panel closes.
        hasChanges = false;
        finishEdit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROP_IMAGE_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                String cropFilePath = data.getStringExtra("crop_file_path");
                // An empty path is reported with a toast. Otherwise the file is decoded at the
                // size from EditorHelper, and EffectBitmapListener swaps it in.
                if (TextUtils.isEmpty(cropFilePath)) {
                    Toast.makeText(this, R.string.error_when_effect_image, Toast.LENGTH_SHORT).show();
                } else {
                    Point point = EditorHelper.from(this).getSize();
                    Glide.with(this).asBitmap()
                            .load(cropFilePath)
                            .listener(new EffectBitmapListener())
                            .submit(point.x, point.y);
                }
            }
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            // Only the first picked image is used. Glide's FutureTarget.get blocks, so the load
            // runs on a new thread. The blurred result goes back to the UI thread through
            // SetBitmapRunnable2, and the unblurred bitmap stays in backgroundBitmap for later
            // slider changes.
            final ArrayList<Image> pickedImages = data.getParcelableArrayListExtra("images");
            if (pickedImages.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        FutureTarget<Bitmap> requestFutureTarget = Glide.with(activity).asBitmap()
                                .load(pickedImages.get(0).path)
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        try {
                            Bitmap bitmap = activity.backgroundBitmap = requestFutureTarget.get();
                            activity.runOnUiThread(new SetBitmapRunnable2(activity,
                                    CGENativeLibrary.filterImage_MultipleEffects(bitmap, "#unpack @blur lerp " + activity.blurAmount, 1.0F)));
                        } catch (InterruptedException | ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The blur controls appear at once, before the background thread has finished
                // loading.
                if (backgroundFragment != null) {
                    backgroundFragment.showBlurControls();
                }
            }
        }
    }

    // With no tool open, back starts ExitSaveRunnable on a new thread instead of leaving directly.
    // With a tool open, it first works out whether anything is left to confirm.
    @Override
    public void onBackPressed() {
        ToolType tool = currentTool;
        if (tool == null) {
            new Thread(new ExitSaveRunnable(this)).start();
            return;
        }
        boolean changed = true;
        switch (tool) {
            case TRANSFORM_TYPE:
                // A replaced image always counts as changed. Otherwise the transform changed only
                // if the matrix differs from initialMatrix.
                if (!imageReplaced) {
                    changed = !transformMatrix.equals(initialMatrix);
                }
                hasChanges = changed;
                break;
            case FILTER_TYPE:
                // Unchanged means the same filter is still previewed and either no filter is
                // applied or the intensities match. For example, applied "" with preview "" at 0.5
                // is unchanged, while applied A at 1.0 with preview A at 0.6 is changed.
                if (previewFilter.equals(appliedFilter) && (appliedFilter.equals("") || previewIntensity == appliedIntensity)) {
                    changed = false;
                }
                hasChanges = changed;
                break;
            case OVERLAY_TYPE:
                hasChanges = false;
                break;
            // Other tools keep whatever hasChanges already holds, and their openers set it to
            // false.
            default:
                break;
        }
        // With changes, a dialog offers apply, discard and cancel, each with its own listener.
        // Without changes, the tool just closes, with nothing committed or discarded.
        if (hasChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setMessage(R.string.apply_confirm_message);
            builder.setPositiveButton(R.string.apply, new ConfirmClickListener(this));
            builder.setNegativeButton(R.string.discard, new ActivityDialogClickListener(this));
            builder.setNeutralButton(R.string.cancel, SilentDialogClickListener.instance);
            builder.create().show();
        } else {
            finishEdit();
        }
    }

    // Opens one tool: it records currentTool, sets the bar title, clears hasChanges, places the
    // tool's fragment in the panel and slides the panel up. Any other tool value changes only the
    // two bars hidden at the top.
    public void selectTool(ToolType tool) {
        layoutRatioBg.setVisibility(View.GONE);
        llBG.setVisibility(View.GONE);

        switch (tool) {
            case TEXT_TYPE:
                currentTool = ToolType.TEXT_TYPE;
                llBG.setVisibility(View.GONE);
                bottomDetailBar.setTitle(R.string.text);
                hasChanges = false;
                // The text tool adds a new default sticker right away, then opens a fragment bound
                // to it.
                TextSticker textSticker = createTextSticker();
                stickerView.addSticker(textSticker);
                showToolFragment(textFragment = ToolOptionsFragment.newInstance(new ToolSettings(textSticker)));
                animateToolsPanel(true);
                return;
            case TRANSFORM_TYPE:
                llBG.setVisibility(View.GONE);
                currentTool = ToolType.TRANSFORM_TYPE;
                bottomDetailBar.setTitle(R.string.label_transform);
                hasChanges = false;
                showToolFragment(transformFragment);
                animateToolsPanel(true);
                return;
            case FILTER_TYPE:
                llBG.setVisibility(View.GONE);
                currentTool = ToolType.FILTER_TYPE;
                bottomDetailBar.setTitle(R.string.label_filter);
                hasChanges = false;
                showToolFragment(filterFragment);
                animateToolsPanel(true);
                return;
            case STICKER_TYPE:
                llBG.setVisibility(View.GONE);
                currentTool = ToolType.STICKER_TYPE;
                bottomDetailBar.setTitle(R.string.label_sticker);
                hasChanges = false;
                showToolFragment(stickerFragment);
                animateToolsPanel(true);
                return;
            // Overlay shows no fragment and sets no title, so the panel keeps the fragment and
            // title it last had.
            case OVERLAY_TYPE:
                llBG.setVisibility(View.GONE);
                currentTool = ToolType.OVERLAY_TYPE;
                hasChanges = false;
                animateToolsPanel(true);
                return;
            // Brush sends touches to the drawing layer, turns on the sticker view's child dispatch
            // and enables undo/redo; finishEdit turns all three off again. The draw listener set
            // here overrides no methods.
            case BRUSH_TYPE:
                llBG.setVisibility(View.GONE);
                currentTool = ToolType.BRUSH_TYPE;
                drawingView.setDispatch(true);
                drawingView.invalidate();
                bottomDetailBar.setTitle(R.string.label_brush);
                stickerView.setDispatchToChild(true);
                drawingView.setUndoAndRedoEnable(true);
                hasChanges = false;
                showToolFragment(brushFragment);
                animateToolsPanel(true);
                drawingView.setOnDrawListener(new DrawingView.OnDrawListener() {
                });
                return;
            case RATIO_TYPE:
                llBG.setVisibility(View.GONE);
                currentTool = ToolType.RATIO_TYPE;
                bottomDetailBar.setTitle(R.string.ratio);
                hasChanges = false;
                showToolFragment(ratioFragment);
                animateToolsPanel(true);
                return;
            // This case needs updateBlurPreview to have created backgroundFragment before it runs.
            case BACKGROUND_TYPE:
                currentTool = ToolType.BACKGROUND_TYPE;
                bottomDetailBar.setTitle(R.string.background);
                hasChanges = false;
                showToolFragment(backgroundFragment);
                animateToolsPanel(true);
                return;
            default:
        }
    }

    // Cloning first keeps the layout's other constraints; only the vertical anchor of the expand
    // panel changes. Showing pins the panel's bottom to the parent's bottom so it sits in view.
    // Hiding pins its top to the parent's bottom so it sits just below the visible area.
    public void animateToolsPanel(boolean show) {
        constraintSet.clone(layoutBottom);
        if (show) {
            constraintSet.clear(layoutBottomExpand.getId(), ConstraintSet.TOP);
            constraintSet.connect(layoutBottomExpand.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        } else {
            constraintSet.clear(layoutBottomExpand.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(layoutBottomExpand.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }
        Transition transition = new ChangeBounds();
        transition.setDuration(350L);
        transition.setInterpolator(new AnticipateOvershootInterpolator(0.5F));
        // beginDelayedTransition has to come before applyTo, so that the constraint change
        // animates over 350 ms with a slight overshoot.
        TransitionManager.beginDelayedTransition(layoutBottom, transition);
        constraintSet.applyTo(layoutBottom);
    }

    // true sizes the canvas to the bitmap and turns photoView dispatch off. false shows the ratio
    // bar, sizes the canvas to the stored aspectWidth:aspectHeight and turns dispatch on.
    public final void applyFitMode(boolean fitScreen) {
        boolean dispatch = false;
        if (fitScreen) {
            layoutRatioBg.setVisibility(View.GONE);
            llBG.setVisibility(View.GONE);
            fitCanvasToBitmap();
        } else {
            layoutRatioBg.setVisibility(View.VISIBLE);
            llBG.setVisibility(View.GONE);
            fitContainer(aspectWidth, aspectHeight);
            dispatch = true;
        }
        photoView.setDispatch(dispatch);
    }

    // Does nothing until editBitmap exists. Otherwise it resets zoom to 1 and fits the bitmap
    // inside the container; a bitmap at least as wide by ratio takes full width. For example, a
    // 1000x800 container and a 3000x1000 bitmap give 3 >= 1.25, so the frame becomes 1000x333.
    public final void fitCanvasToBitmap() {
        if (editBitmap == null) {
            return;
        }
        photoView.setScale(1.0F);
        float bitmapWidth = editBitmap.getWidth();
        float bitmapHeight = editBitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        int width = containerWidth;
        int height = containerHeight;
        float maxW = width;
        float maxH = height;
        if (bitmapWidth / bitmapHeight >= 1.0F * maxW / maxH) {
            layoutParams.width = width;
            layoutParams.height = (int) (maxW * bitmapHeight / bitmapWidth);
        } else {
            layoutParams.height = height;
            layoutParams.width = (int) (maxH * bitmapWidth / bitmapHeight);
        }
        contentFrame.setLayoutParams(layoutParams);
    }

    // Same fit with integer ratio parts and integer arithmetic, which truncates. For example, a
    // 1000x800 container and a 16:9 ratio give width 1000 and height 9000/16 = 562. Both parts
    // need to be positive, since a zero width makes the int division throw.
    public final void fitContainer(int contentWidth, int contentHeight) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        int maxW = containerWidth;
        int maxH = containerHeight;
        if (contentWidth * 1.0F / contentHeight >= maxW * 1.0F / maxH) {
            layoutParams.width = maxW;
            layoutParams.height = maxW * contentHeight / contentWidth;
        } else {
            layoutParams.width = contentWidth * maxH / contentHeight;
            layoutParams.height = maxH;
        }
        contentFrame.setLayoutParams(layoutParams);
        // The blurred backdrop is rebuilt after every ratio change.
        updateBlurPreview();
    }

    // Puts a blur of baseBitmap, at the current blurAmount, behind the photo. The first call also
    // creates backgroundFragment, with a 500x500 scaled copy of that blur as its "bitmap"
    // argument. Later calls keep the existing fragment and its original thumbnail.
    public final void updateBlurPreview() {
        Bitmap bitmap = CGENativeLibrary.filterImage_MultipleEffects(baseBitmap, "#unpack @blur lerp " + blurAmount, 1.0F);
        backgroundImage.setImageBitmap(bitmap);
        if (backgroundFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bitmap", Bitmap.createScaledBitmap(bitmap, 500, 500, false));
            BackgroundFragment fragment = new BackgroundFragment();
            fragment.setArguments(bundle);
            backgroundFragment = fragment;
        }
    }

    // Undoes the setup of the open tool, slides the panel down and clears currentTool. Since it
    // switches on currentTool, a tool must be open; confirmEdit, discardEdit and onBackPressed all
    // check for null before calling it.
    public final void finishEdit() {
        // The ratio and background panels come back only when fitScreen is false.
        if (!fitScreen) {
            layoutRatioBg.setVisibility(View.VISIBLE);
            llBG.setVisibility(View.VISIBLE);
        }
        switch (currentTool) {
            case TEXT_TYPE:
                stickerView.refresh();
                break;
            case STICKER_TYPE:
                stickerFragment.seekbarLayout.setVisibility(View.GONE);
                break;
            case BRUSH_TYPE:
                drawingView.setDispatch(false);
                drawingView.invalidate();
                stickerView.setDispatchToChild(false);
                drawingView.setUndoAndRedoEnable(false);
                break;
            default:
                break;
        }
        animateToolsPanel(false);
        currentTool = null;
    }

    // Undoes the open tool's preview and closes the tool; with no tool open, it does nothing.
    // runOnUiThread runs a runnable at once when called on the UI thread, so in that case the
    // reset finishes before finishEdit.
    public void discardEdit() {
        ToolType tool = currentTool;
        if (tool == null) {
            return;
        }
        Runnable runnable;
        switch (tool) {
            // Text and filter are discarded by rendering the committed filter again. Text stickers
            // already added stay on the canvas.
            case TEXT_TYPE:
            case FILTER_TYPE:
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        activity.renderFilter(false);
                        activity.hasChanges = false;
                    }
                };
                runOnUiThread(runnable);
                break;
            // A transform discard rebuilds both working bitmaps from baseBitmap and reloads
            // baseBitmap into the GL view. If baseBitmap is null, nothing is reset.
            case TRANSFORM_TYPE:
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        if (activity.baseBitmap != null) {
                            Bitmap bitmap = activity.editBitmap;
                            if (bitmap != null && !bitmap.isRecycled()) {
                                try {
                                    activity.editBitmap.recycle();
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                            activity.editBitmap = activity.baseBitmap.copy(activity.baseBitmap.getConfig(), true);
                            try {
                                activity.sourceBitmap.recycle();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            activity.sourceBitmap = activity.editBitmap.copy(activity.editBitmap.getConfig(), true);
                            activity.renderFilter(true);
                            activity.hasChanges = false;
                        }
                    }
                };
                runOnUiThread(runnable);
                break;
            case STICKER_TYPE:
            case BRUSH_TYPE: {
                // The committed filter is re-rendered; only the brush also clears the drawing.
                renderFilter(false);
                // clears the drawing and records it on the undo stack
                DrawingView drawingView = this.drawingView;
                // mCleared stops a second discard from pushing another snapshot of a layer that is
                // already blank. The snapshot rectangle covers the whole drawing bitmap.
                if (tool == ToolType.BRUSH_TYPE && !drawingView.mCleared) {
                    Rect rect = new Rect(0, 0, drawingView.mDrawingBitmap.getWidth(), drawingView.mDrawingBitmap.getHeight());
                    BitmapPool actionStack = drawingView.mActionStack;
                    if (actionStack != null) {
                        actionStack.add(new BitmapEntry(Bitmap.createBitmap(drawingView.mDrawingBitmap), rect));
                    }
                    drawingView.mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    drawingView.invalidate();
                    drawingView.mCleared = true;
                }
                hasChanges = false;
                break;
            }
            case OVERLAY_TYPE:
                renderFilter(false);
                break;
            default:
                break;
        }
        finishEdit();
    }

    // Drives the loading dialog through one sticker download: onReset opens it at 0, onProgress
    // advances it, and onFinished closes it and adds the sticker.
    public class StickerDownloadCallback implements EditCallback {
        public final StickerItem item;

        public StickerDownloadCallback(StickerItem stickerItem) {
            item = stickerItem;
        }

        @Override
        public void onFinished() {
            loadingDialog.setCancelable(true);
            loadingDialog.dismiss();
            addStickerFromItem(item);
        }

        @Override
        public void onProgress(int progress) {
            loadingDialog.setProgress(progress);
        }

        @Override
        public void onReset() {
            loadingDialog.show();
            // The dialog is titled with the item's path.
            loadingDialog.setTitle(item.path);
            loadingDialog.setProgress(0);
        }

        @Override
        public void onResult(boolean success, String message) {
            // Only a failed download reports here; a finished one goes to onFinished.
            loadingDialog.dismiss();
            Toast.makeText(PhotoEditorActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    // After a download, refreshes the thumbnail at the saved adapter position if the filter
    // fragment is attached, and applies the filter in either case.
    public class FilterDownloadCallback implements EditCallback {
        public final FilterItem item;
        public final int position;

        public FilterDownloadCallback(FilterItem filterItem, int position) {
            item = filterItem;
            this.position = position;
        }

        @Override
        public void onFinished() {
            loadingDialog.setCancelable(true);
            loadingDialog.dismiss();
            FilterFragment fragment = filterFragment;
            if (fragment.isAdded()) {
                FilterAdapter adapter = fragment.filterAdapter;
                FilterFragment.FilterListener listener = fragment.filterListener;
                Bitmap thumbnail = listener.getFilterBitmap(null);
                adapter.filters.get(position).thumbnail = thumbnail;
                adapter.notifyItemChanged(position);
            }
            applyFilter(item);
        }

        @Override
        public void onProgress(int progress) {
            loadingDialog.setProgress(progress);
        }

        @Override
        public void onReset() {
            loadingDialog.show();
            loadingDialog.setTitle(null);
            loadingDialog.setProgress(0);
        }

        @Override
        public void onResult(boolean success, String message) {
            // Only a failed download reports here; a finished one goes to onFinished.
            loadingDialog.dismiss();
            Toast.makeText(PhotoEditorActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    public class BackgroundDownloadCallback implements EditCallback {
        public final BackgroundItem item;

        public BackgroundDownloadCallback(BackgroundItem backgroundItem) {
            item = backgroundItem;
        }

        /**
         * Starts the blur load, shows the blur controls and refreshes the matching row. The row is
         * found by path; if none matches, index stays 0 and the first row is refreshed.
         */
        @Override
        public void onFinished() {
            loadingDialog.setCancelable(true);
            loadingDialog.dismiss();
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            new Thread(new BlurLoadRunnable(activity, item)).start();
            activity.backgroundFragment.showBlurControls();
            BackgroundFragment fragment = activity.backgroundFragment;
            int index = 0;
            for (BackgroundItem candidate : fragment.imageAdapter.items) {
                if (item.path.equals(candidate.path)) {
                    index = fragment.imageAdapter.items.indexOf(candidate);
                    break;
                }
            }
            fragment.imageAdapter.refreshItem(index);
        }

        @Override
        public void onProgress(int progress) {
            loadingDialog.setProgress(progress);
        }

        @Override
        public void onReset() {
            loadingDialog.show();
            loadingDialog.setTitle(null);
            loadingDialog.setProgress(0);
        }

        @Override
        public void onResult(boolean success, String message) {
            // Only a failed download reports here; a finished one goes to onFinished.
            loadingDialog.dismiss();
            Toast.makeText(PhotoEditorActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    // Receives the cropped image. Both working bitmaps become mutable ARGB_8888 copies of it, with
    // the old ones recycled first, and imageReplaced marks the transform as changed. baseBitmap
    // stays as it is until confirmEdit.
    public class EffectBitmapListener implements RequestListener<Bitmap> {
        @Override
        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            String tag = BaseLoggingActivity.simpleName;
            bitmap.getConfig().name();
            Bitmap edit = editBitmap;
            if (edit != null && !edit.isRecycled()) {
                try {
                    editBitmap.recycle();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap source = sourceBitmap;
            if (source != null && !source.isRecycled()) {
                try {
                    sourceBitmap.recycle();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            imageReplaced = true;
            glSurfaceView.setImageBitmap(editBitmap);
            renderFilter(false);
            // Returning true tells Glide the resource has been handled, so the target is not given
            // it.
            return true;
        }

        /**
         * Returning false leaves the rest of the failure handling to Glide after the toast.
         */
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            Toast.makeText(PhotoEditorActivity.this, R.string.error_when_effect_image, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    // Handles only clicks and deletions; its other callbacks are empty.
    public class StickerSelectionListener implements StickerView.OnStickerOperationListener {
        @Override
        public void onStickerAdded(Sticker sticker) {
        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {
        }

        @Override
        public void onStickerTouchedDown(Sticker sticker) {
        }

        @Override
        public void onStickerClicked(Sticker sticker) {
            // Opens the editor that matches the sticker's type. Text gets a new ToolOptionsFragment
            // bound to that sticker. A drawable sticker reuses the shared sticker fragment, with
            // its alpha loaded into the bar.
            if (sticker instanceof TextSticker) {
                currentTool = ToolType.TEXT_TYPE;
                bottomDetailBar.setTitle(R.string.text);
                hasChanges = false;
                textFragment = ToolOptionsFragment.newInstance(new ToolSettings((TextSticker) sticker));
                showToolFragment(textFragment);
                layoutRatioBg.setVisibility(View.GONE);
                animateToolsPanel(true);
            } else if (sticker instanceof DrawableSticker) {
                currentTool = ToolType.STICKER_TYPE;
                bottomDetailBar.setTitle(R.string.label_sticker);
                hasChanges = false;
                showToolFragment(stickerFragment);
                layoutRatioBg.setVisibility(View.GONE);
                animateToolsPanel(true);
                stickerFragment.setTransparencyProgress(sticker.getDrawable().getAlpha());
            }
        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {
        }

        /**
         * Deleting a sticker while the text or sticker panel is open goes through onBackPressed.
         * For these tools, that closes the panel when hasChanges is false and asks the user
         * otherwise.
         */
        @Override
        public void onStickerDeleted(Sticker sticker) {
            ToolType tool = currentTool;
            if (tool == ToolType.TEXT_TYPE || tool == ToolType.STICKER_TYPE) {
                onBackPressed();
            }
        }

        @Override
        public void onStickerFlipped(Sticker sticker) {
        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {
        }
    }

    // Does what onStickerClicked does, but only when no tool is open, and it also hides llBG.
    public class EditIconListener implements IconTouchListener {
        @Override
        public void onActionUp(StickerView stickerView, MotionEvent event) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (currentTool != null) {
                return;
            }
            if (sticker instanceof TextSticker) {
                currentTool = ToolType.TEXT_TYPE;
                bottomDetailBar.setTitle(R.string.text);
                hasChanges = false;
                textFragment = ToolOptionsFragment.newInstance(new ToolSettings((TextSticker) sticker));
                showToolFragment(textFragment);
                layoutRatioBg.setVisibility(View.GONE);
                llBG.setVisibility(View.GONE);
                animateToolsPanel(true);
            } else if (sticker instanceof DrawableSticker) {
                currentTool = ToolType.STICKER_TYPE;
                bottomDetailBar.setTitle(R.string.label_sticker);
                hasChanges = false;
                showToolFragment(stickerFragment);
                layoutRatioBg.setVisibility(View.GONE);
                llBG.setVisibility(View.GONE);
                animateToolsPanel(true);
                stickerFragment.setTransparencyProgress(sticker.getDrawable().getAlpha());
            }
        }

        @Override
        public void onActionDown(StickerView stickerView, MotionEvent event) {
        }

        @Override
        public void onActionMove(StickerView stickerView, MotionEvent event) {
        }
    }

    // Keeps a reference to the activity and defines no methods of its own; onCreate registers it
    // with the bottom bar.
    public class BottomBarClickListener implements BottomDetailBar.OnBottomDetailBarClickListener {
        public final PhotoEditorActivity activity = PhotoEditorActivity.this;
    }

    // Stays registered, so it runs on every layout pass, and firstLayout limits the work to the
    // first pass. It sizes mainFrame to a bundled asset background, then loads that background.
    public class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if (firstLayout) {
                backgroundImage.setBackgroundColor(Color.TRANSPARENT);
                Uri backgroundUri = Uri.parse("file:///android_asset/Background/bg5.webp");
                resizeForImage(backgroundUri, "bg5.webp");
                Glide.with(PhotoEditorActivity.this).load(backgroundUri).into(backgroundImage);
                firstLayout = false;
            }
        }
    }

    // Shows each CounterItem's image from its imageUri. Each row's click listener receives the
    // adapter and the row's position.
    public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
        public List<CounterItem> items;
        public final PhotoEditorActivity activity = PhotoEditorActivity.this;

        public ThumbnailAdapter(List<CounterItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ThumbnailHolder(inflater.inflate(R.layout.item_frame_background, parent, false));
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            // selectedItem is overwritten on every bind, so it ends up as the most recently bound
            // row, not the one that was clicked.
            selectedItem = items.get(position);
            Glide.with(PhotoEditorActivity.this).load(selectedItem.imageUri).into(holder.image);
            holder.image.setOnClickListener(new ThumbnailClickListener(this, position));
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img);
            }
        }
    }
}
