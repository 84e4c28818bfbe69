package com.zennofen.cutcutphotoeditors;

import static com.zennofen.cutcutphotoeditors.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Steps of the cut-out tests: opening the screens, touches and screen hand-overs. */
final class CutOutTestSupport {
    private CutOutTestSupport() {
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one started for a result, checked for its class and request code. */
    static ShadowActivity.IntentForResult nextForResult(Activity from, Class<?> expected, int requestCode) throws InterruptedException {
        ShadowActivity.IntentForResult next = waitFor(() -> shadowOf(from).getNextStartedActivityForResult());
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    /** CropActivity on the picture, once the picture is in the cropper. */
    static CropActivity openCrop(Intent intent) throws InterruptedException {
        CropActivity crop = start(CropActivity.class, intent);
        waitFor(() -> crop.cropImageView.getCroppedImage());
        return crop;
    }

    static EraserActivity openEraser(File picture) throws InterruptedException {
        EraserActivity eraser = start(EraserActivity.class, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> eraser.resultBitmap);
        return eraser;
    }

    /** Touches the eraser's picture at picture pixels (x, y). */
    static void touch(EraserActivity eraser, int action, float x, float y) {
        float[] point = {x, y};
        eraser.imageView.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, point[0] + eraser.imageView.getPaddingLeft(),
                point[1] + eraser.imageView.getPaddingTop(), 0);
        assertTrue(eraser.imageView.dispatchTouchEvent(event));
        event.recycle();
    }

    /** The picture is shown at its own size, so one touch pixel is one picture pixel. */
    static void assertShownUnscaled(EraserActivity eraser) {
        float[] values = new float[9];
        eraser.imageView.getImageMatrix().getValues(values);
        assertEquals(1f, values[Matrix.MSCALE_X], 0f);
        assertEquals(1f, values[Matrix.MSCALE_Y], 0f);
    }

    static Intent result(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent();
    }
}
