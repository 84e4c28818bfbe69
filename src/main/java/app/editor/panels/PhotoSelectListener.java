package app.editor.panels;

import android.net.Uri;

/**
 * The paste screen's host for picks made in its panels: a cut-out photo from PhotoGalleryFragment
 * and a sticker from ImageToolsFragment.
 */
public interface PhotoSelectListener {

    void loadImageFromUri(Uri uri);

    void loadStickerFromSource(StickerItem source);
}
