/*
 * Runs a photo-paste editor: the user picks a background (a bundled asset, a downloaded file, a
 * gallery image or a plain color), adds photos as cards on a CollageView, lays text and drawable
 * stickers over them on a StickerView, tunes the selected card with contrast, brightness and
 * saturation bars, and saves. onCreate wires every view and listener. A one-shot layout listener
 * stores mainFrame's size in frameWidth and frameHeight, which fitFrameToImage and onColorSelected
 * then use to size resultFrame. Panel layout follows two flags, toolsExpanded and extraPanelOpen,
 * each changed together with a ConstraintSet transition on rootLayout, and onBackPressed unwinds
 * them before the activity closes. Selecting a card fills originalBitmap and currentBitmap, which
 * the three bar listeners then read and replace.
 */
package app.editor.panels;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.collage.views.card.CardCallback;
import app.editor.panels.BackgroundAdapter.BackgroundSelectListener;
import app.editor.panels.TextStickerFragment.TextStickerCallback;
import app.collage.views.card.CardView;
import app.sticker.DeleteIconListener;
import app.sticker.DrawableSticker;
import app.sticker.FlipIconListener;
import app.sticker.IconSticker;
import app.sticker.IconTouchListener;
import app.sticker.Sticker;
import app.sticker.TextSticker;
import app.sticker.ZoomRotateIconListener;

import app.photoedit.ui.SaveAndShareRunnable;
import app.ui.helpers.ViewUtils;

import com.zennofen.cutcutphotoeditors.ImageToolsView;
import com.zennofen.cutcutphotoeditors.PasteToolsView;
import com.zennofen.cutcutphotoeditors.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prineto.android.collageviews.CollageView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Abstract: a subclass must supply onDownloadDismissed, while the overrides below answer the
 * callbacks of the pickers and panels this class implements.
 */
@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})
public abstract class PasteEditorActivity extends BaseActivity implements PhotoSelectListener,
        PasteBackgroundFragment.Callback, FrameSizeListener,
        TextStickerCallback, ColorSelectListener, BackgroundSelectListener {

    public static final int DEFAULT_INDEX = 0;

    // Shows the activity's interstitial only once it has finished loading; while it is null, still
    // loading or failed, the call does nothing.
    public static void showInterstitialAd(PasteEditorActivity activity) {
        if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
    }

    // One-shot guard for MainFrameLayoutListener: the first layout pass copies mainFrame's size
    // into frameWidth and frameHeight, and later passes, such as those caused by panel
    // transitions, leave the stored size alone.
    public boolean needsSizeInit = true;
    // Bounds that every background is fitted into; both stay 0 until mainFrame's first layout
    // pass.
    public int frameWidth;
    public int frameHeight;

    // originalBitmap is the unfiltered source the adjust bars always start from; currentBitmap
    // follows the bitmap the selected card shows now, updated on selection, on flip and on each
    // bar change.
    public Bitmap originalBitmap;
    public Bitmap currentBitmap;

    // The order is fixed: index 0 is contrast, 1 brightness, 2 saturation. adjustConfig picks a
    // prefix by index and appends a number, so reordering mixes up the filters.
    public String[] filterPrefixes = {
            "@adjust contrast ",
            "@adjust brightness ",
            "@adjust saturation "
    };
    // Starting levels map to neutral-looking values in adjustConfig. Contrast 0 gives 1.0,
    // brightness 0 gives 0.0, and saturation 100 gives 1.0.
    public int contrastLevel = 0;
    public int brightnessLevel = 0;
    public int saturationLevel = 100;

    // All three bar settings as one filter chain, so moving one bar keeps the other two.
    public String adjustConfig() {
        // The (float) cast binds to the level before the division, so 25 becomes 0.25 rather than
        // 0. With contrast 50, brightness 0 and saturation 100 the result is "@adjust contrast 1.5
        // @adjust brightness 0.0 @adjust saturation 1.0".
        return filterPrefixes[0] + (1.0f + (float) contrastLevel / 100) + " " + filterPrefixes[1] + ((float) brightnessLevel / 100)
                + " " + filterPrefixes[2] + ((float) saturationLevel / 100);
    }

    public ConstraintLayout rootLayout;
    public FrameLayout mainFrame;
    // resultFrame is the area the background fills. fitFrameToImage shrinks it to the picture's
    // aspect inside frameWidth by frameHeight, and onColorSelected sets it back to the full frame.
    public FrameLayout resultFrame;
    // detailFrame hosts whichever fragment showFragment last put in, and it is the view that
    // expandToolsPanel and collapseToolsPanel move.
    public FrameLayout detailFrame;

    public ImageView backgroundImage;
    public CollageView collageView;
    public StickerView stickerView;
    public PasteToolsView pasteToolsView;
    // toolsArrow's icon tracks toolsExpanded: it points down while expanded and up while
    // collapsed, and only the two panel methods set it.
    public ImageView toolsArrow;

    public ImageView backButton;
    public ImageView applyButton;

    public ImageToolsView imageToolsView;
    // editPanel holds the three bars. Card selection makes it visible and hideExtraPanel sets it
    // to gone.
    public ConstraintLayout editPanel;
    public SeekBar contrastBar, brightnessBar, saturationBar;

    // One-shot guard so the default background asset loads on the first layout pass only.
    public boolean needsBackground = true;
    // Last tab reported by onTabSelected. "Free Style" maps to the app's files directory and any
    // other value to ViewUtils.getBackgroundTabDir for that tab, both when choosing a download
    // target and when opening the file.
    public String category;

    public ProgressDialog saveDialog;

    public PhotoGalleryFragment defaultFragment;
    // Replaced with a new instance each time a text sticker is added or opened, so the text color
    // callbacks update the panel bound to the current sticker; imageToolsFragment is a single
    // instance reused for every drawable sticker.
    public TextStickerFragment textFragment;
    public ImageToolsFragment imageToolsFragment;

    // Shared by every panel move. Each move first clones rootLayout's current constraints, so the
    // set builds on earlier moves rather than a stale copy.
    public ConstraintSet constraintSet = new ConstraintSet();

    // Tracks the tools state. collapseToolsPanel acts only while this is true and leaves it false
    // with the up arrow. expandToolsPanel acts only while it is false and leaves it true with the
    // down arrow.
    public boolean toolsExpanded = true;
    // True while the adjust panel is up; onBackPressed closes it before anything else.
    public boolean extraPanelOpen = false;

    public InterstitialAd interstitialAd;

    // Hides editPanel at once, then animates imageToolsView away by dropping its top constraint
    // and tying its bottom to the top of rootLayout with a 4dp margin, which places it above the
    // visible area. beginDelayedTransition has to run before applyTo so ChangeBounds records the
    // starting bounds; in the other order the change would jump without the 300 ms animation.
    public void hideExtraPanel() {
        editPanel.setVisibility(View.GONE);
        constraintSet.clone(rootLayout);
        constraintSet.clear(imageToolsView.getId(), ConstraintSet.TOP);
        constraintSet.connect(imageToolsView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(this, 4));
        Transition transition = new ChangeBounds();
        transition.setDuration(300);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1));
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        constraintSet.applyTo(rootLayout);
        extraPanelOpen = false;
    }

    // Always closes the adjust panel, even when the tools are already expanded. Expanding swaps
    // detailFrame's top anchor for a bottom anchor on pasteToolsView's top, so the fragment area
    // sits directly above the tools, and the arrow turns down so the next tap collapses.
    public void expandToolsPanel() {
        hideExtraPanel();
        if (!toolsExpanded) {
            constraintSet.clone(rootLayout);
            constraintSet.clear(detailFrame.getId(), ConstraintSet.TOP);
            constraintSet.connect(detailFrame.getId(), ConstraintSet.BOTTOM, pasteToolsView.getId(), ConstraintSet.TOP);
            Transition transition = new ChangeBounds();
            transition.setDuration(300);
            transition.setInterpolator(new AnticipateOvershootInterpolator(1));
            TransitionManager.beginDelayedTransition(rootLayout, transition);
            constraintSet.applyTo(rootLayout);
            toolsExpanded = true;
            toolsArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_white_24dp));
        }
    }

    // Leaves extraPanelOpen as it is. Collapsing drops detailFrame's bottom anchor and aligns its
    // top with pasteToolsView's top, so it moves down into the tools' area, and the arrow turns
    // up. When the tools are already collapsed nothing happens, so onSelect and
    // ApplyBitmapRunnable can call it without checking.
    public void collapseToolsPanel() {
        if (toolsExpanded) {
            constraintSet.clone(rootLayout);
            constraintSet.clear(detailFrame.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(detailFrame.getId(), ConstraintSet.TOP, pasteToolsView.getId(), ConstraintSet.TOP);
            Transition transition = new ChangeBounds();
            transition.setDuration(300);
            transition.setInterpolator(new AnticipateOvershootInterpolator(1));
            TransitionManager.beginDelayedTransition(rootLayout, transition);
            constraintSet.applyTo(rootLayout);
            toolsExpanded = false;
            toolsArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_white_24dp));
        }
    }

    // setContentView must come first because every findViewById below reads the inflated layout.
    // The layout listeners are attached here, before the first layout pass, so the size capture
    // and the default background both run on that pass.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paster_photo);

        backButton = findViewById(R.id.imgBack);
        applyButton = findViewById(R.id.imgApply);
        rootLayout = findViewById(R.id.rootView);
        mainFrame = findViewById(R.id.flMain);
        resultFrame = findViewById(R.id.flResult);
        detailFrame = findViewById(R.id.flContainDetail);
        backgroundImage = findViewById(R.id.imgBackground);
        collageView = findViewById(R.id.collageView);
        stickerView = findViewById(R.id.stickerView);
        pasteToolsView = findViewById(R.id.pasteToolsView);
        toolsArrow = findViewById(R.id.imgDownUp);
        imageToolsView = findViewById(R.id.imageToolsView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        editPanel = findViewById(R.id.editImage);
        contrastBar = findViewById(R.id.seekBarContrast);
        brightnessBar = findViewById(R.id.seekBarBrightness);
        saturationBar = findViewById(R.id.seekBarSaturation);

        defaultFragment = new PhotoGalleryFragment();
        imageToolsFragment = new ImageToolsFragment();

        pasteToolsView.setOnFreeStyleToolsClickListener(new PasteToolsListener());

        collageView.setCallback(new CollageCallback());

        toolsArrow.setOnClickListener(new ToolsToggleListener());

        backButton.setOnClickListener(new BackClickListener());
        applyButton.setOnClickListener(new SaveClickListener());
        imageToolsView.setOnImageToolClickListener(new ImageToolsListener());

        contrastBar.setOnSeekBarChangeListener(new ContrastListener());

        brightnessBar.setOnSeekBarChangeListener(new BrightnessListener());

        saturationBar.setOnSeekBarChangeListener(new SaturationListener());

        mainFrame.getViewTreeObserver().addOnGlobalLayoutListener(new MainFrameLayoutListener());

        // Puts the photo gallery fragment into detailFrame as the starting panel.
        showFragment(defaultFragment);

        Drawable closeDrawable = ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp);
        // Each IconSticker pairs an icon drawable with an integer argument and the listener that
        // handles touches on it. The edit icon's StickerTouchListener opens the panel that matches
        // the sticker's type.
        IconSticker closeIcon = new IconSticker(closeDrawable, 0);
        closeIcon.touchListener = new DeleteIconListener();
        Drawable scaleDrawable = ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp);
        IconSticker scaleIcon = new IconSticker(scaleDrawable, 3);
        scaleIcon.touchListener = new ZoomRotateIconListener();
        Drawable flipDrawable = ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp);
        IconSticker flipIcon = new IconSticker(flipDrawable, 1);
        flipIcon.touchListener = new FlipIconListener();
        Drawable editDrawable = ContextCompat.getDrawable(this,
                R.drawable.ic_mode_edit_white_24dp);
        IconSticker editIcon = new IconSticker(editDrawable, 2);
        editIcon.touchListener = new StickerTouchListener();
        // setIcons receives the four icons in this order: close, scale, flip, edit.
        stickerView.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon, editIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.locked = false;
        stickerView.invalidate();
        stickerView.constrained = true;
        stickerView.postInvalidate();
        stickerView.locked = false;
        stickerView.invalidate();
        // Sticker clicks reach StickerEventListener, which opens text editing for text stickers.
        stickerView.onStickerOperationListener = new StickerEventListener();

        ViewUtils.ensureAppDirectory();

        // The default background waits for a layout pass because fitFrameToImage divides by
        // frameWidth and frameHeight, which are set only when mainFrame is laid out.
        backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundLayoutListener());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }
        });

        // Requests an ad only when none is loading or loaded, so onCreate never starts a second
        // request on the same InterstitialAd; showInterstitialAd displays the result later.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    // Clears any color left by onColorSelected, sizes resultFrame to the image's aspect, then lets
    // Glide load the image. openLocalFile also ends here for stored and downloaded files; the null
    // asset name marks the Uri as not an asset.
    @Override
    public void onImagePicked(Uri uri) {
        backgroundImage.setBackgroundColor(Color.TRANSPARENT);
        fitFrameToImage(uri, null);
        Glide.with(this).load(uri).into(backgroundImage);
    }

    public void loadBackgroundAsset(String assetName) {
        backgroundImage.setBackgroundColor(Color.TRANSPARENT);
        Uri uri = Uri.parse("file:///android_asset/Background/" + assetName);
        fitFrameToImage(uri, assetName);
        Glide.with(this).load(uri).into(backgroundImage);
    }

    @Override
    public void onTabSelected(String tab) {
        this.category = tab;
    }

    // Collapses the tools, then opens the item at once if it is an asset or if its file already
    // sits in either the files directory or the current tab's directory; otherwise it downloads
    // the file with a progress dialog. The download target follows the same tab rule as
    // openLocalFile, so DownloadCallback.onFinished looks for the file where it was written.
    @Override
    public void onSelect(int pos, BackgroundItem resource) {
        collapseToolsPanel();
        if (resource.isAsset ||
                (new File(getApplicationContext().getFilesDir(), resource.path).exists()) ||
                (new File(ViewUtils.getBackgroundTabDir(getApplicationContext(), category), resource.path).exists())) {
            openLocalFile(this.category, resource);
        } else {
            // Any dismissal of this dialog ends in the subclass's onDownloadDismissed.
            final DownloadDialog dialog = new DownloadDialog(this);
            dialog.setOnDismissListener(new DismissListener());
            String tab = this.category;
            EditCallback callback = new DownloadCallback(dialog, resource);

            File target;
            if (tab.equals("Free Style")) {
                target = new File(this.getApplicationContext().getFilesDir(), resource.path);
            } else {
                target = new File(ViewUtils.getBackgroundTabDir(this, tab), resource.path);
                target.getAbsolutePath();
            }
            // Progress, errors and completion come back through DownloadCallback.
            ViewUtils.fetchToFileIfConnected(this, target, resource.path, callback);
        }
    }

    // Assets skip the directory lookup. For files, "Free Style" reads from the files directory and
    // any other tab from its background directory, and the Uri then goes through onImagePicked
    // like a gallery pick.
    public void openLocalFile(String tab, BackgroundItem item) {
        if (item.isAsset) {
            loadBackgroundAsset(item.path);
            return;
        }
        Uri uri;

        if (tab.equals("Free Style")) {
            uri = Uri.fromFile(new File(this.getApplicationContext().getFilesDir(), item.path).getAbsoluteFile());
        } else {
            uri = Uri.fromFile(new File(ViewUtils.getBackgroundTabDir(this.getApplicationContext(), tab), item.path).getAbsoluteFile());
        }

        this.onImagePicked(uri);
    }

    // Clears the sticker selection, then decodes on a separate thread. The target size is
    // two-thirds of the screen width with the integer division done first: a 1080 px width gives
    // 1080 / 3 * 2 = 720, and 1000 gives 333 * 2 = 666.
    @Override
    public void loadImageFromUri(Uri uri) {
        stickerView.clearSelection();
        stickerView.refresh();
        new LoadBitmapThread(uri, ViewUtils.getScreenSize(this).width / 3 * 2).start();
    }

    // Called by DismissListener whenever a background download dialog is dismissed.
    public abstract void onDownloadDismissed();

    // A plain color fills the whole frame, so resultFrame returns to frameWidth by frameHeight
    // instead of an image's aspect, and the image is cleared so the color shows. Color.parseColor
    // accepts forms such as "#RRGGBB" and throws IllegalArgumentException on text it cannot parse.
    @Override
    public void onColorSelected(String color) {
        ViewGroup.LayoutParams params = resultFrame.getLayoutParams();
        params.width = frameWidth;
        params.height = frameHeight;
        resultFrame.setLayoutParams(params);

        backgroundImage.setImageBitmap(null);
        backgroundImage.setBackgroundColor(Color.parseColor(color));
    }

    // Each press undoes one layer: first the adjust panel, then the expanded tools, then, if any
    // card was pasted, a confirm dialog with the selections cleared; only an empty, collapsed
    // editor closes directly. The dialog's negative button carries the yes label and finishes, and
    // the positive button carries the no label and cancels.
    @Override
    public void onBackPressed() {
        if (extraPanelOpen) {
            hideExtraPanel();
        } else if (toolsExpanded) {
            collapseToolsPanel();
        } else if (collageView.getCount() > 0) {
            collageView.clearSelection();
            stickerView.clearSelection();
            stickerView.refresh();
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getResources().getString(R.string.paste_photo_alert));
            alert.setMessage(getResources().getString(R.string.exit_paste_photo));
            alert.setNegativeButton(getResources().getString(R.string.pp_yes), new ExitConfirmListener());
            alert.setPositiveButton(getResources().getString(R.string.pp_no), new ExitCancelListener());
            alert.create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItalicToggled() {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
            // XOR flips only the italic bit of the style: NORMAL (0) becomes ITALIC (2), and
            // BOLD_ITALIC (3) becomes BOLD (1). fitText runs after each style change so the text
            // is measured again.
            sticker.setTextStyle(sticker.getTextStyle() ^ Typeface.ITALIC);
            sticker.fitText();
            stickerView.invalidate();
        }
    }

    @Override
    public void onBoldToggled() {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
            // Bold is toggled through Paint's fake-bold flag rather than the style bits, so it is
            // independent of onItalicToggled; XOR sets the flag when it is clear and clears it
            // when it is set.
            sticker.setTextFlags(sticker.textFlags ^ Paint.FAKE_BOLD_TEXT_FLAG);
            sticker.fitText();
            stickerView.invalidate();
        }
    }

    @Override
    public void onUnderlineToggled() {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
            // Same XOR toggle as bold, applied to the underline flag.
            sticker.setTextFlags(sticker.textFlags ^ Paint.UNDERLINE_TEXT_FLAG);
            sticker.fitText();
            stickerView.invalidate();
        }
    }

    @Override
    public void onStrikeToggled() {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
            // Same XOR toggle, applied to the strike-through flag.
            sticker.setTextFlags(sticker.textFlags ^ Paint.STRIKE_THRU_TEXT_FLAG);
            sticker.fitText();
            stickerView.invalidate();
        }
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
            sticker.textPaint.setTypeface(typeface);
            stickerView.invalidate();
        }
    }

    @Override
    public void onAlignmentChanged(Layout.Alignment alignment) {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
            sticker.textAlign = alignment;
            sticker.fitText();
            stickerView.invalidate();
        }
    }

    @Override
    public void onTextColorChanged(int newColor) {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
            if (sticker != null) {
                sticker.textPaint.setColor(newColor);
                stickerView.invalidate();
                // The open text panel's stored style and color icon are updated only while that
                // fragment is attached, keeping it in step with the sticker.
                if (textFragment.isAdded()) {
                    textFragment.textStyle.textColor = newColor;
                    textFragment.textColorIcon.setColorFilter(newColor);
                }
            }
        }
    }

    @Override
    public void onBgColorChanged(int newColor) {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
            // The color is stored both in the sticker's field and on its colorDrawableBg, then
            // mirrored into the text panel if that panel is attached.
            sticker.backgroundColor = newColor;
            sticker.colorDrawableBg.setColor(newColor);
            stickerView.invalidate();
            if (textFragment.isAdded()) {
                textFragment.textStyle.backgroundColor = newColor;
                textFragment.bgColorIcon.setColorFilter(newColor);
            }
        }
    }

    @Override
    public void onTextEdited(String text) {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            // After the new text is set, fitText recomputes the sticker's size for it before the
            // final redraw.
            textSticker.text = text;
            stickerView.invalidate();
            textSticker.fitText();
            stickerView.invalidate();
        }
    }

    @Override
    public void onAddTextClicked() {
        // The text panel is bound to the new sticker before the sticker joins the view, and
        // textFragment is updated so the color callbacks reach this panel.
        TextSticker textSticker = createTextSticker();
        showFragment(textFragment = TextStickerFragment.newInstance(new StickerFragmentArgs(textSticker)));
        stickerView.addSticker(textSticker);
    }

    public void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whichever fragment was in flContainDetail. commit only schedules the
        // change, so the new fragment is not yet attached when this method returns.
        transaction.replace(R.id.flContainDetail, fragment);
        transaction.commit();
    }

    // Default text sticker: resource text, centered, in the accent color and normal style, with
    // fitText run last so the size matches these settings.
    public TextSticker createTextSticker() {
        TextSticker textSticker = new TextSticker(this);
        textSticker.text = getString(R.string.add_text_here);
        textSticker.textAlign = Layout.Alignment.ALIGN_CENTER;
        int textColor = ContextCompat.getColor(this, R.color.moduleColorAccent);
        textSticker.textPaint.setColor(textColor);
        textSticker.setTextStyle(Typeface.NORMAL);
        textSticker.fitText();
        return textSticker;
    }

    // Assets are opened through AssetManager by the item's name, and try-with-resources closes the
    // stream; an IOException is printed and no sticker is added. Other stickers are read from the
    // files directory by fileName.
    @Override
    public void loadStickerFromSource(StickerItem source) {
        DrawableSticker sticker;
        if (source.isAsset) {
            try (InputStream stream = getAssets().open(source.name)) {
                Drawable drawable = Drawable.createFromStream(stream, null);
                sticker = new DrawableSticker(drawable);
            } catch (IOException exc) {
                exc.printStackTrace();
                return;
            }
        } else {
            File stickerFile = new File(getFilesDir(), source.fileName);
            Drawable drawable = Drawable.createFromPath(stickerFile.getAbsolutePath());
            sticker = new DrawableSticker(drawable);
        }
        stickerView.addSticker(sticker);
    }

    // Fits the image's aspect ratio inside the frame. A 1080 by 1440 frame has ratio 0.75. A 4000
    // by 3000 image (1.33) is wider, so the width becomes 1080 and the height 1080 * 3000 / 4000 =
    // 810. A 3000 by 4000 image has ratio 0.75, which is not greater, so it takes the else branch:
    // height 1440 and width 1440 * 3000 / 4000 = 1080.
    public final void fitFrameToImage(Uri uri, String assetName) {
        // The pair's first value is used as the width and its second as the height.
        Pair<Integer, Integer> imageSize = ViewUtils.getOrientedImageSize(this, uri, assetName);
        float imageWidth = imageSize.first;
        float imageHeight = imageSize.second;

        float frameWidth = this.frameWidth;
        float frameHeight = this.frameHeight;
        float imageRatio = imageWidth / imageHeight;
        float frameRatio = (float) this.frameWidth / (float) this.frameHeight;

        int resultWidth;
        int resultHeight;
        if (imageRatio > frameRatio) {
            resultWidth = (int) frameWidth;
            resultHeight = (int) (frameWidth * imageHeight / imageWidth);
        } else {
            resultHeight = (int) frameHeight;
            resultWidth = (int) (frameHeight * imageWidth / imageHeight);
        }

        ViewGroup.LayoutParams params = resultFrame.getLayoutParams();
        params.width = resultWidth;
        params.height = resultHeight;
        resultFrame.setLayoutParams(params);
    }

    public class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Selections are cleared before saving. Then a progress dialog appears, kept in
            // saveDialog, and SaveAndShareRunnable runs 500 ms later through a Handler on this
            // thread.
            stickerView.invalidate();
            stickerView.refresh();
            collageView.clearSelection();
            saveDialog = ProgressDialog.show(PasteEditorActivity.this, "Please Wait", "Image is saving");
            new Handler().postDelayed(new SaveAndShareRunnable(PasteEditorActivity.this), 500);
        }
    }

    // Registered in onCreate and not removed, so it runs on every layout pass; needsSizeInit turns
    // every call after the first into a no-op.
    public class MainFrameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            if (needsSizeInit) {
                frameWidth = mainFrame.getWidth();
                frameHeight = mainFrame.getHeight();
                needsSizeInit = false;
            }
        }
    }

    public class BackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Loads the bundled default background on the first layout pass only.
            if (needsBackground) {
                loadBackgroundAsset("bg3.webp");
                needsBackground = false;
            }
        }
    }

    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    public class ToolsToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (toolsExpanded) {
                collapseToolsPanel();
            } else {
                expandToolsPanel();
            }
        }
    }

    // Glide's FutureTarget.get blocks until the bitmap is ready, so the load runs on its own
    // thread; submit requests a bitmap sized to targetSize by targetSize. A failed load or an
    // interrupt is printed and adds no card. Views are touched only in ApplyBitmapRunnable, which
    // runOnUiThread hands to the main thread.
    public class LoadBitmapThread extends Thread {
        public final Uri uri;
        public final int targetSize;

        public LoadBitmapThread(Uri uri, int targetSize) {
            this.uri = uri;
            this.targetSize = targetSize;
        }

        @Override
        public void run() {
            try {
                RequestBuilder<Bitmap> request = Glide.with(PasteEditorActivity.this).asBitmap();
                request.load(uri);
                FutureTarget<Bitmap> future = request.submit(targetSize, targetSize);
                Bitmap bitmap = future.get();
                if (bitmap != null) {
                    runOnUiThread(new ApplyBitmapRunnable(bitmap));
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }

        public class ApplyBitmapRunnable implements Runnable {

            public final Bitmap bitmap;

            public ApplyBitmapRunnable(Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // Collapses the tools, adds the bitmap as a new card with the two 0.5f arguments,
                // and requests a layout so the collage places it.
                collapseToolsPanel();
                collageView.addCard(bitmap, 0.5f, 0.5f);
                collageView.requestLayout();
            }
        }
    }

    public class PasteToolsListener implements PasteToolsView.ToolClickListener {
        public final PasteEditorActivity activity = PasteEditorActivity.this;
    }

    // Keeps the touched card's bitmap (the image tools duplicate currentBitmap) and a copy of it
    // for the adjust bars to filter, since replacing the card's bitmap recycles the old one. Then
    // the adjust panel is shown, and the image tools go back under the toolbar, where
    // hideExtraPanel took them from.
    public class CollageCallback implements CardCallback {
        public final PasteEditorActivity activity = PasteEditorActivity.this;

        @Override
        public void onCardSelected(CardView card) {
            collageView.setCardSelected(card);
            currentBitmap = card.getBitmap();
            // The three level fields are not reset here, so the first bar move on a newly selected
            // card applies every stored level to it, not just the one that moved.
            originalBitmap = currentBitmap.copy(currentBitmap.getConfig(), true);
            editPanel.setVisibility(View.VISIBLE);
            constraintSet.clone(rootLayout);
            constraintSet.clear(imageToolsView.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(imageToolsView.getId(), ConstraintSet.TOP, R.id.toolbar, ConstraintSet.BOTTOM, ViewUtils.dpToPx(PasteEditorActivity.this, 4));
            Transition transition = new ChangeBounds();
            transition.setDuration(300);
            transition.setInterpolator(new AnticipateOvershootInterpolator(1));
            TransitionManager.beginDelayedTransition(rootLayout, transition);
            constraintSet.applyTo(rootLayout);
            extraPanelOpen = true;
        }

        // After a flip of the selected card the image tools duplicate the flipped bitmap, and the
        // bars filter the original flipped by the same matrix.
        public void onCardFlipped(Bitmap flipped, Matrix matrix) {
            currentBitmap = flipped;
            if (originalBitmap != null) {
                // createBitmap with the matrix and filtering on builds a transformed copy of the
                // whole original, so later bar changes filter an image that matches the flipped
                // card.
                originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            }
        }
    }

    // Only onStickerClicked reacts, and only for text stickers: it opens a text fragment for that
    // sticker and shows the panel.
    public class StickerEventListener implements StickerView.OnStickerOperationListener {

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
            if (sticker instanceof TextSticker) {
                textFragment = TextStickerFragment.newInstance(new StickerFragmentArgs((TextSticker) sticker));
                showFragment(textFragment);
                // Clears any card selection and expands the tools, which also closes the adjust
                // panel, so only the text panel stays open.
                collageView.clearSelection();
                expandToolsPanel();
            }
        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {

        }

        @Override
        public void onStickerDeleted(Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(Sticker sticker) {

        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {

        }
    }

    // Progress maps to progress/100, so 25 gives "@adjust brightness 0.25". Every change filters
    // originalBitmap with all three settings rather than the last result, so moving the bar back
    // and forth doesn't stack.
    public class BrightnessListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            brightnessLevel = progress;
            // Filters originalBitmap every time at full intensity 1.0f; a null result leaves both
            // the card and currentBitmap unchanged.
            Bitmap bitmap = CGENativeLibrary.filterImage_MultipleEffects(originalBitmap, adjustConfig(), 1.0f);
            if (bitmap != null) {
                collageView.replaceSelectedBitmap(bitmap);
                currentBitmap = bitmap;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    public class ContrastListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            contrastLevel = progress;
            // Contrast maps to 1 + progress / 100, so 0 gives 1.0 and 50 gives 1.5.
            Bitmap bitmap = CGENativeLibrary.filterImage_MultipleEffects(originalBitmap, adjustConfig(), 1.0f);
            if (bitmap != null) {
                collageView.replaceSelectedBitmap(bitmap);
                currentBitmap = bitmap;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    public class SaturationListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            saturationLevel = progress;
            // Saturation maps to progress / 100: the starting value of 100 gives 1.0 and 0 gives
            // 0.0.
            Bitmap bitmap = CGENativeLibrary.filterImage_MultipleEffects(originalBitmap, adjustConfig(), 1.0f);
            if (bitmap != null) {
                collageView.replaceSelectedBitmap(bitmap);
                currentBitmap = bitmap;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    public class ExitConfirmListener implements
            DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // Closes the activity without saving.
            finish();
        }
    }

    public class ExitCancelListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog; the editor keeps its state.
            dialog.cancel();
        }
    }

    public class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Forwards every dismissal of the download dialog to the subclass.
            PasteEditorActivity.this.onDownloadDismissed();
        }
    }

    // onFinished reads the category field when the download finishes, not the tab that started
    // the download.
    public class DownloadCallback implements EditCallback {

        /**
         * dialog shows the progress and the preview; resource is the item to open once the
         * download ends.
         */
        public final DownloadDialog dialog;
        public final BackgroundItem resource;

        public DownloadCallback(DownloadDialog dialog, BackgroundItem resource) {
            this.dialog = dialog;
            this.resource = resource;
        }

        @Override
        public void onFinished() {
            openLocalFile(PasteEditorActivity.this.category, this.resource);
        }

        @Override
        public void onProgress(int progress) {
            this.dialog.setProgress(progress);
        }

        @Override
        public void onResult(boolean success, String message) {
            // A failed download closes the dialog and shows the error text.
            if (!success) {
                this.dialog.dismiss();
                Toast.makeText(PasteEditorActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStart() {
            // Shows the dialog and hands Glide a null model for previewImage, which cancels any
            // earlier load on that view and leaves it without a downloaded image.
            this.dialog.show();
            Glide.with(this.dialog.getContext()).load((String) null).into(this.dialog.previewImage);
        }
    }

    public class ImageToolsListener implements ImageToolsView.OnImageToolClickListener {
        public final PasteEditorActivity activity = PasteEditorActivity.this;
    }

    // On onActionUp, the sticker's type chooses the panel. A text sticker gets a new
    // TextStickerFragment bound to it. A drawable sticker reuses the single imageToolsFragment
    // instance. Anything else is ignored.
    public class StickerTouchListener implements IconTouchListener {
        @Override
        public void onActionDown(StickerView stickerview, MotionEvent event) {

        }

        @Override
        public void onActionUp(StickerView stickerview, MotionEvent event) {
            Sticker sticker = stickerview.getCurrentSticker();

            Fragment fragment;
            if (sticker instanceof TextSticker) {
                // A new panel for each text sticker, kept in textFragment so the color callbacks
                // update it.
                textFragment = TextStickerFragment.newInstance(new StickerFragmentArgs((TextSticker) sticker));
                fragment = textFragment;
            } else if (sticker instanceof DrawableSticker) {
                // Drawable stickers share the one imageToolsFragment created in onCreate.
                fragment = imageToolsFragment;
            } else {
                return;
            }

            // The panel is shown, the tools expand (which closes the adjust panel), and the
            // sticker view is marked selected.
            showFragment(fragment);
            expandToolsPanel();
            stickerview.setSelected(true);
        }

        @Override
        public void onActionMove(StickerView stickerview, MotionEvent event) {

        }
    }
}
