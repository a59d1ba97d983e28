/*
 * Robolectric puts this shadow in place of Camera for tests that list it in @Config. The shutter
 * and raw callbacks are never called, and the jpeg callback runs synchronously inside takePicture.
 * The static helpers are used by the tests in a set order: resetSingletons before an activity is
 * built, finishWork after an action that queues work, and createSurface once the preview view
 * exists.
 */
package com.lordavia.measuretools;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lordavia.common.MyApp;
import com.lordavia.measuretools.camera.CameraManager;
import com.lordavia.measuretools.history.HistoryDbHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed-focus camera whose pictures are real JPEG bytes, and the waits and resets that the tests
 * share. Like a device, it refuses an unsupported focus mode and a picture without a preview.
 */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        // The focus mode must be in the supported list, or the call throws before super stores
        // anything.
        if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
            throw new RuntimeException("setParameters failed");
        }
        super.setParameters(parameters);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (!isPreviewing()) {
            throw new RuntimeException("takePicture failed");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 64×48 bitmap compressed at quality 90 yields real JPEG bytes, so code that
        // decodes or saves the picture runs as it would on a device.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }

    /** Waits for the app's background work and runs what it posted to the main thread. */
    public static void finishWork() throws Exception {
        // Blocking on an empty task's get waits for the executor to reach it. Idling the main
        // looper afterwards runs what the background work posted back before the test asserts.
        MyApp.getExecutor().submit(new Runnable() {
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tells a preview's callbacks that its surface exists. */
    public static void createSurface(View view) {
        for (SurfaceHolder.Callback c : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
            // Only callbacks registered on the view's fake holder are told, and they receive a
            // null holder.
            c.surfaceCreated(null);
        }
    }

    /** Drops the singletons that a previous test's application left behind. */
    public static void resetSingletons() throws Exception {
        // These statics outlive each test's new Application, so they are cleared to stop one
        // test's database helper or camera manager reaching the next. CameraManager's field is
        // reached by reflection, HistoryDbHelper's directly.
        HistoryDbHelper.instance = null;
        Field field = CameraManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
