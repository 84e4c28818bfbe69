// Stands in for the image cropper library com.theartofdev.edmodo.cropper: shows an image fitted to
// the view with a crop window over it (free or fixed to an aspect ratio, rectangle or oval; dragged
// inside to move it, by a corner to resize it), cuts the image to the window and writes the cut to
// a Uri. The window starts as the whole image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends View {
    public enum CropShape {
        RECTANGLE, OVAL
    }

    public enum RequestSizeOptions {
        RESIZE_INSIDE
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The Uri the cut image was written to (null when writing failed). */
    public static class CropResult {
        public final Uri uri;

        public CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public Bitmap bitmap;
    /** The crop window in image pixels. */
    public RectF cropRect = new RectF();
    public CropShape cropShape = CropShape.RECTANGLE;
    public boolean fixedAspectRatio;
    public int aspectRatioX = 1, aspectRatioY = 1;
    public OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    public OnCropImageCompleteListener onCropImageCompleteListener;
    /** The corner being dragged (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right), or -1. */
    public int dragCorner = -1;
    public boolean moving;
    public float anchorX, anchorY, lastX, lastY;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Loads the image (turned upright per its EXIF orientation), then tells the listener on the main looper. */
    public void setImageUriAsync(final Uri uri) {
        Exception error = null;
        // The image is decoded and rotated on the calling thread, and only the listener call is
        // posted, whereas the library loads the image on a background task.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
            try (InputStream exifIn = getContext().getContentResolver().openInputStream(uri)) {
                int orientation = new ExifInterface(exifIn).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                if (degrees != 0 && bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
        } catch (IOException e) {
            error = e;
        }
        // The stub resets the window to the whole image, while the library starts it inset from
        // the image's edges by a padding ratio.
        resetCropRect();
        final Exception loadError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, loadError);
                }
            }
        });
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        if (fixed) {
            resetCropRect();
        }
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        setFixedAspectRatio(true);
    }

    public void clearAspectRatio() {
        aspectRatioX = 1;
        aspectRatioY = 1;
        setFixedAspectRatio(false);
    }

    /** The whole image, or with a fixed ratio the largest window of that ratio, centred. */
    public void resetCropRect() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            float cw = Math.min(w, h * ratio), ch = cw / ratio;
            cropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        } else {
            cropRect.set(0, 0, w, h);
        }
        invalidate();
    }

    /** The image cut to the window; for an oval the pixels outside the oval are transparent. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect r = new Rect();
        cropRect.round(r);
        Bitmap out = Bitmap.createBitmap(Math.max(1, r.width()), Math.max(1, r.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint cutPaint = new Paint(paint);
        // In this stub an oval crop gets transparent corners, whereas the library's
        // getCroppedImage returns the plain rectangle and leaves the oval mask to the caller.
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(new RectF(0, 0, out.getWidth(), out.getHeight()), cutPaint);
            cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bitmap, -r.left, -r.top, cutPaint);
        return out;
    }

    /** The cut image, scaled down (RESIZE_INSIDE), keeping its ratio, to fit reqWidth x reqHeight. */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight, RequestSizeOptions options) {
        Bitmap cropped = getCroppedImage();
        if (cropped != null && (cropped.getWidth() > reqWidth || cropped.getHeight() > reqHeight)) {
            float s = Math.min(reqWidth / (float) cropped.getWidth(), reqHeight / (float) cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * s)),
                    Math.max(1, Math.round(cropped.getHeight() * s)), true);
        }
        return cropped;
    }

    /** Writes the cut image to the Uri, then hands the result to the listener on the main looper. */
    public void saveCroppedImageAsync(Uri uri, Bitmap.CompressFormat format, int quality) {
        Bitmap cropped = getCroppedImage();
        Uri saved = uri;
        // The file is written on the calling thread, not on a background task as in the library.
        try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
            cropped.compress(format, quality, out);
        } catch (IOException e) {
            saved = null;
        }
        final CropResult result = new CropResult(saved);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
            }
        });
    }

    /** Image to view: the image fitted inside the view and centred. */
    public Matrix imageMatrix() {
        float s = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = imageMatrix();
        canvas.drawBitmap(bitmap, matrix, paint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF window = new RectF(cropRect);
        matrix.mapRect(image);
        matrix.mapRect(window);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0x99000000);
        if (cropShape == CropShape.OVAL) {
            shade.addOval(window, Path.Direction.CW);
        } else {
            shade.addRect(window, Path.Direction.CW);
        }
        canvas.drawPath(shade, linePaint);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(window, linePaint);
        } else {
            canvas.drawRect(window, linePaint);
        }
        linePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(i % 2 == 0 ? window.left : window.right, i < 2 ? window.top : window.bottom, 6 * density, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        imageMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float x = p[0], y = p[1];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float reach = inverse.mapRadius(24 * getResources().getDisplayMetrics().density);
            dragCorner = -1;
            for (int i = 0; i < 4; i++) {
                // In this stub only a corner resizes the window and only a touch inside it moves
                // it, while the library also lets each edge be dragged.
                float cx = i % 2 == 0 ? cropRect.left : cropRect.right, cy = i < 2 ? cropRect.top : cropRect.bottom;
                if (Math.hypot(x - cx, y - cy) < reach) {
                    dragCorner = i;
                    anchorX = i % 2 == 0 ? cropRect.right : cropRect.left;
                    anchorY = i < 2 ? cropRect.bottom : cropRect.top;
                }
            }
            moving = dragCorner < 0 && cropRect.contains(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (dragCorner >= 0) {
                resizeTo(x, y);
            } else if (moving) {
                cropRect.offset(Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, x - lastX)),
                        Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, y - lastY)));
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the dragged corner to (x, y) within the image, the opposite corner staying put. */
    public void resizeTo(float x, float y) {
        float minSize = Math.min(32, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        float dirX = x < anchorX ? -1 : 1, dirY = y < anchorY ? -1 : 1;
        float roomX = dirX < 0 ? anchorX : bitmap.getWidth() - anchorX;
        float roomY = dirY < 0 ? anchorY : bitmap.getHeight() - anchorY;
        float w = Math.min(Math.max(Math.abs(x - anchorX), minSize), roomX);
        float h = Math.min(Math.max(Math.abs(y - anchorY), minSize), roomY);
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            h = w / ratio;
            if (h > roomY) {
                h = roomY;
                w = h * ratio;
            }
        }
        cropRect.set(Math.min(anchorX, anchorX + dirX * w), Math.min(anchorY, anchorY + dirY * h),
                Math.max(anchorX, anchorX + dirX * w), Math.max(anchorY, anchorY + dirY * h));
    }
}
