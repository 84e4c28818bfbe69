// Stands in for the GPU image library org.wysaid (CGENativeLibrary): a plain renderer that hands
// back a copy of the given bitmap, synchronously; the filter config and intensity change nothing.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
