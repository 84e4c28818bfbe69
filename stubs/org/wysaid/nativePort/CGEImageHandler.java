// Stands in for the GPU image library org.wysaid (CGEImageHandler): holds the image, filter config
// and intensity of an ImageGLSurfaceView and renders them through CGENativeLibrary.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    public Bitmap bitmap;
    public String config = "";
    public float intensity = 1.0F;

    public Bitmap getResultBitmap() {
        return bitmap == null ? null : CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, intensity);
    }
}
