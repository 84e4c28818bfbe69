/*
 * Pairs a bitmap with its memory cost, the allocation byte count that BitmapPool sums against its
 * limit.
 */
package bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapEntry {
    public Bitmap bitmap;

    public BitmapEntry(Bitmap bitmap, Rect sourceRegion) {
        this.bitmap = bitmap;
        new Rect(sourceRegion);
    }

    public int getByteCount() {
        return bitmap.getAllocationByteCount();
    }
}
