package com.darsh.multipleimageselect;

import static com.zennofen.cutcutphotoeditors.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.model.Image;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.activities.ImageSelectActivity;
import com.darsh.multipleimageselect.helpers.Constants;
import com.zennofen.cutcutphotoeditors.MainActivity;
import com.zennofen.cutcutphotoeditors.R;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The picker over a MediaStore provider that serves real PNG files. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Column order of every provider row. query turns selection and projection names into row
     * indexes with indexOf, and the sort reads index 4 as date_added.
     */
    static final List<String> COLUMNS = Arrays.asList("_id", "_display_name", "_data", "bucket_display_name", "date_added");

    /** Stands for the "media" provider: rows of COLUMNS, "col = ?" selections, "date_added DESC" order. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so it is shared by whatever provider instance Robolectric creates. setUp clears
         * it before seeding, and addImage appends to it.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A query against any other Uri fails the test, so the picker must ask the external
            // images table.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uri);
            List<Object[]> found = new ArrayList<>();
            for (Object[] row : rows) {
                if (selection == null) { found.add(row); continue; }
                // Only one selection form is understood: one column compared with a placeholder. A
                // selection with the value written inline, such as a bucket name containing a
                // quote, fails this assertion.
                Matcher m = Pattern.compile("(\\w+) = \\?").matcher(selection);
                assertTrue("values go in selectionArgs: " + selection, m.matches());
                // Values are compared with equals against a String argument, so only the String
                // columns (name, path, bucket) can match.
                if (row[COLUMNS.indexOf(m.group(1))].equals(args[0])) found.add(row);
            }
            if (sortOrder != null) {
                // Any other order string fails. With the seeded dates, Holidays comes back as sea
                // (300), sun (200), beach (100).
                assertEquals("date_added DESC", sortOrder);
                // Comparing b before a gives newest first. The cast works because addImage stores
                // dates as Long.
                found.sort((a, b) -> Long.compare((Long) b[4], (Long) a[4]));
            }
            // Only the projected columns are returned, in projection order. A column missing from
            // COLUMNS makes indexOf return -1, and the lookup then throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : found) {
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) out[i] = row[COLUMNS.indexOf(projection[i])];
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Cleared before the provider is registered and seeded, so rows from an earlier test never
        // leak into this one.
        MediaProvider.rows.clear();
        grantPermissions();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The dates make newest-first differ from id order, so a test can tell sorting apart from
        // insertion order.
        addImage(1, "Holidays", "beach.png", Color.YELLOW, 100);
        addImage(2, "Holidays", "sea.png", Color.BLUE, 300);
        addImage(3, "Holidays", "sun.png", Color.RED, 200);
        addImage(4, "Bob's cats", "cat.png", Color.GRAY, 50);
    }

    @After
    public void tearDown() {
        // One test lowers the limit to 3. Without this reset, later tests would run with that
        // lower limit.
        Constants.limit = 10;
    }

    static void addImage(long id, String bucket, String name, int color, long date) throws Exception {
        // Each 16x16 picture sits under a cache subdirectory named after its bucket. shows() reads
        // its centre pixel.
        File file = solidPicture(new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), bucket), name), 16, 16, color);
        // The values follow the COLUMNS order. Id and date are boxed as Long.
        MediaProvider.rows.add(new Object[]{id, name, file.getAbsolutePath(), bucket, date});
    }

    static View item(Activity activity, int recyclerId, int position) {
        idle();
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        // Returns null for a position that has not been laid out, and the assertNotNull turns that
        // into a readable failure.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("no item at " + position, holder);
        return holder.itemView;
    }

    static int count(Activity activity, int recyclerId) {
        idle();
        // getChildCount counts attached item views, not the adapter size. That equals the item
        // count only while every item fits on screen, as it does with these few images.
        return ((RecyclerView) activity.findViewById(recyclerId)).getChildCount();
    }

    static String name(View item) {
        return ((TextView) item.findViewById(R.id.text_view_album_name)).getText().toString();
    }

    /** A badge, or null for a tile without one. */
    static String badge(ImageSelectActivity activity, int position) {
        // Unselected tiles have no tvCount view, so the null here becomes the "no badge" answer.
        TextView badge = item(activity, R.id.recycler_view_image_select, position).findViewById(R.id.tvCount);
        return badge == null ? null : badge.getText().toString();
    }

    /** The intent as it crosses processes. */
    static Intent parcelled(Intent intent) {
        // Writing to a Parcel and reading back forces the extras through Image's Parcelable code,
        // as a real result crossing processes would.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this class loader, reading the Image list back out of the copied extras would
        // fail.
        copy.setExtrasClassLoader(Image.class.getClassLoader());
        return copy;
    }

    static AlbumSelectActivity openAlbums(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its lists can
        // be laid out.
        return Robolectric.buildActivity(AlbumSelectActivity.class, intent).setup().get();
    }

    /** Taps the album tile at this position and opens the screen it asks for. */
    static ImageSelectActivity openAlbum(AlbumSelectActivity albums, int position) {
        // Position 0 of the album list is the camera tile, so albums start at position 1.
        item(albums, R.id.recycler_view_album_select, position).performClick();
        IntentForResult started = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2000, started.requestCode);
        // The image screen is built from exactly the intent the album screen sent, so its extras
        // are the ones under test.
        return Robolectric.buildActivity(ImageSelectActivity.class, started.intent).setup().get();
    }

    static void tap(ImageSelectActivity activity, int position) {
        item(activity, R.id.recycler_view_image_select, position).performClick();
    }

    /** Done, and the result handed back to the album screen as Android would. */
    static void done(AlbumSelectActivity albums, ImageSelectActivity images) {
        images.findViewById(R.id.text_view_done).performClick();
        assertTrue(images.isFinishing());
        // Robolectric matches this request against the intent the album screen started in order to
        // find its request code. A fresh intent naming the same class is enough.
        Intent request = new Intent(albums, ImageSelectActivity.class);
        shadowOf(albums).receiveResult(request, shadowOf(images).getResultCode(), parcelled(shadowOf(images).getResultIntent()));
    }

    static List<String> names(Intent result) {
        return names(result, "images");
    }

    static List<String> names(Intent result, String key) {
        List<String> names = new ArrayList<>();
        // Names come out in the order the picker put the images into the result list.
        for (Image image : result.<Image>getParcelableArrayListExtra(key)) names.add(image.name);
        return names;
    }

    /** The picker started by this request: first album, these tiles, done. Returns its result. */
    static Intent pick(Intent request, int... tiles) {
        // Always uses the first album, Holidays, listed newest first. Image tiles 1, 2 and 3 are
        // sea, sun and beach, so tiles 1 and 3 give sea.png then beach.png.
        AlbumSelectActivity albums = openAlbums(request);
        ImageSelectActivity images = openAlbum(albums, 1);
        for (int tile : tiles) tap(images, tile);
        done(albums, images);
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        return parcelled(shadowOf(albums).getResultIntent());
    }

    @Test
    public void homeEditorButtonPicksTwoImagesForThePhotoEditor() {
        // Covers the home screen's path: its button starts the picker with type 1, and the result
        // it receives starts the photo editor with the list under "list_image".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgEditor).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AlbumSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("type", 0));
        assertEquals(2006, started.requestCode);

        // Tiles 1 and 3 of the newest-first Holidays list, hence sea.png and beach.png below.
        Intent result = pick(started.intent, 1, 3);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList("sea.png", "beach.png"), names(editor, "list_image"));

        PhotoEditorActivity photoEditor = Robolectric.buildActivity(PhotoEditorActivity.class, editor).setup().get();
        // The editor accepts the two picked images without finishing at once.
        assertFalse(photoEditor.isFinishing());
    }

    @Test
    public void backgroundToolTakesThePickedImage() throws Exception {
        // Opens the editor directly with sun.png, the third seeded row, whose path sits in column
        // 2.
        Intent open = new Intent().putParcelableArrayListExtra("list_image", new ArrayList<>(Arrays.asList(
                new Image(3, "sun.png", (String) MediaProvider.rows.get(2)[2], false))));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, open).setup().get();
        // Both loads of the photo are done: the editor's own (which fits the canvas) and the view's.
        waitUntil(() -> editor.contentFrame.getLayoutParams().height > 0 && shows(editor.photoView, Color.RED));
        // The fit tool brings up the ratio / background bar.
        editor.findViewById(R.id.itemFit).performClick();
        // Each click's view changes run before the next view is looked up.
        idle();
        editor.findViewById(R.id.tvBackground).performClick();
        idle();
        editor.findViewById(R.id.imgImageIcon).performClick();
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AlbumSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("type", 0));
        assertEquals(1010, started.requestCode);

        // Tile 1 of Holidays is sea.png, so the background should turn blue.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, pick(started.intent, 1));
        // The picked picture (sea.png, blue) is loaded off the main thread, then becomes the background;
        // the photo stays the photo.
        waitUntil(() -> shows(editor.backgroundImage, Color.BLUE));
        // The background pick must not replace the main photo, which is still sun.png in red.
        assertTrue(shows(editor.photoView, Color.RED));
    }

    static boolean shows(ImageView view, int color) {
        Drawable drawable = view.getDrawable();
        // Pixel (8,8) is the centre of the 16x16 pictures. No drawable, or one that is not a
        // bitmap, counts as not showing the colour.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(8, 8) == color;
    }

    @Test
    public void albumsAreBucketsWithTheNewestCoverAfterTheCameraTile() throws Exception {
        // Three items: the camera tile and the two buckets, with Holidays listed before the other
        // bucket.
        AlbumSelectActivity albums = openAlbums(new Intent().putExtra("type", 1));
        assertEquals(3, count(albums, R.id.recycler_view_album_select));
        View holidays = item(albums, R.id.recycler_view_album_select, 1);
        assertEquals("Holidays", name(holidays));
        assertEquals("Bob's cats", name(item(albums, R.id.recycler_view_album_select, 2)));
        // sea.png (blue) is the newest of its bucket.
        waitUntil(() -> shows(holidays.findViewById(R.id.image_view_album_image), Color.BLUE));

        // The album's name, quote and all, reaches the query as a value.
        ImageSelectActivity cats = openAlbum(albums, 2);
        // Two items for a bucket holding one image, whose tile is at position 1.
        assertEquals(2, count(cats, R.id.recycler_view_image_select));
        tap(cats, 1);
        done(albums, cats);
        // The bucket name holds an apostrophe. Getting cat.png back shows the name reached the
        // provider through selectionArgs.
        assertEquals(Arrays.asList("cat.png"), names(shadowOf(albums).getResultIntent()));
    }

    @Test
    public void selectionShowsBadgesAndStripAndKeepsToTheLimit() {
        // Restored by tearDown.
        Constants.limit = 3;
        AlbumSelectActivity albums = openAlbums(new Intent().putExtra("type", 1));
        ImageSelectActivity images = openAlbum(albums, 1);
        assertEquals(null, badge(images, 1));

        tap(images, 1);
        // Each tap on the same tile adds another copy, and the badge counts copies.
        assertEquals("1", badge(images, 1));
        tap(images, 1);
        assertEquals("2", badge(images, 1));
        tap(images, 2);
        // The strip holds one entry per copy: sea twice and sun once, which reaches the limit of
        // 3.
        assertEquals(3, count(images, R.id.recycler_view_selected));

        // The fourth is over the limit: no badge, no strip entry.
        tap(images, 3);
        assertEquals(null, badge(images, 3));
        // A tap over the limit is ignored, so the strip stays at 3.
        assertEquals(3, count(images, R.id.recycler_view_selected));

        // The strip's delete icon takes one copy out; the freed place can be used again.
        item(images, R.id.recycler_view_selected, 0).findViewById(R.id.imgDel).performClick();
        assertEquals(2, count(images, R.id.recycler_view_selected));
        // Deleting strip entry 0 removes one copy of sea.png, and its badge drops from 2 to 1.
        assertEquals("1", badge(images, 1));
        tap(images, 3);
        assertEquals("1", badge(images, 3));

        done(albums, images);
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        // Result order follows the strip: the remaining sea, then sun, then the beach added after
        // the delete.
        assertEquals(Arrays.asList("sea.png", "sun.png", "beach.png"), names(shadowOf(albums).getResultIntent()));
    }

    @Test
    public void aPickSpansAlbumsAndTheNextPickStartsEmpty() {
        AlbumSelectActivity albums = openAlbums(new Intent().putExtra("type", 1));
        ImageSelectActivity holidays = openAlbum(albums, 1);
        tap(holidays, 2);
        // Back on the image screen cancels only that screen. The choice made there stays with the
        // album screen.
        holidays.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(holidays).getResultCode());
        assertFalse(albums.isFinishing());

        // The second album's strip already shows the first album's choice.
        ImageSelectActivity cats = openAlbum(albums, 2);
        assertEquals(1, count(cats, R.id.recycler_view_selected));
        tap(cats, 1);
        done(albums, cats);
        // Sun, picked in the first album, comes before cat, picked in the second.
        assertEquals(Arrays.asList("sun.png", "cat.png"), names(shadowOf(albums).getResultIntent()));

        AlbumSelectActivity again = openAlbums(new Intent().putExtra("type", 1));
        ImageSelectActivity fresh = openAlbum(again, 1);
        // A new album screen starts with an empty selection, so nothing is carried over from the
        // finished pick.
        assertEquals(0, count(fresh, R.id.recycler_view_selected));
        assertEquals(null, badge(fresh, 2));
    }

    @Test
    public void backOnTheAlbumsCancels() {
        AlbumSelectActivity albums = openAlbums(new Intent().putExtra("type", 1));
        albums.onBackPressed();
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(albums).getResultCode());
    }

    @Test
    public void theCameraTileReturnsThePhoto() throws Exception {
        resetFileProviderCache();
        AlbumSelectActivity albums = openAlbums(new Intent().putExtra("type", 1));
        // Position 0 is the camera tile. It asks the camera app for a photo instead of opening an
        // album.
        item(albums, R.id.recycler_view_album_select, 0).performClick();
        IntentForResult camera = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes through a content Uri whose last segment names the album screen's
        // photoFile.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(albums.photoFile.getName(), output.getLastPathSegment());

        // What the camera app writes through that Uri.
        Bitmap photo = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A JPEG written straight into photoFile stands for what the camera app saves.
        try (FileOutputStream out = new FileOutputStream(albums.photoFile)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is null, as camera apps may return. The album screen builds its answer
        // from photoFile itself.
        shadowOf(albums).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(albums.isFinishing());
        Intent result = parcelled(shadowOf(albums).getResultIntent());
        Image image = result.<Image>getParcelableArrayListExtra("images").get(0);
        assertEquals(albums.photoFile.getAbsolutePath(), image.path);
        assertTrue(new File(image.path).length() > 0);
    }
}
