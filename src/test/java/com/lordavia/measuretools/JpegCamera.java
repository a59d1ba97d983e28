package com.lordavia.measuretools;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;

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
 * A camera whose pictures are real JPEG bytes, and the waits and resets that the tests share.
 */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }

    /** Waits for the app's background work and runs what it posted to the main thread. */
    public static void finishWork() throws Exception {
        MyApp.getExecutor().submit(new Runnable() {
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the singletons that a previous test's application left behind. */
    public static void resetSingletons() throws Exception {
        HistoryDbHelper.instance = null;
        Field field = CameraManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
