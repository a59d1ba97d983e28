/*
 * Runs a full-screen, always-on camera preview under an AngleView, opening the camera through
 * CameraManager when a surface exists and releasing it on every pause. The surfaceInitialized flag
 * splits the work between two start paths. On first launch onResume finds no surface yet, so
 * surfaceCreated opens the camera. After a pause, whichever of surfaceCreated or onResume sees a
 * ready surface reopens it.
 */
package com.lordavia.measuretools.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.camera.CameraManager;
import com.lordavia.measuretools.view.AngleView;

/**
 * Camera preview with a two-armed angle overlay; the photo button saves the picture stamped with
 * the angle.
 */
public class AngleMeasureActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    private AngleView angleView;
    private boolean surfaceInitialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must precede setContentView, since window features cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_angle_measure);
        cameraManager = CameraManager.getInstance(getApplication());
        angleView = (AngleView) findViewById(R.id.angle_view);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceInitialized) {
            startCamera(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preview stops before the release, and the release frees the camera while this screen is
        // hidden.
        cameraManager.stopPreview();
        cameraManager.releaseCamera();
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            cameraManager.openCamera(holder);
        } catch (Exception e) {
            Toast.makeText(this, R.string.sorry_without_camera_permission, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceInitialized) {
            surfaceInitialized = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the next surfaceCreated open the camera again.
        surfaceInitialized = false;
    }

    /**
     * The View argument is unused; the signature matches a click handler.
     */
    public void angletakephoto(@SuppressWarnings("unused") View v) {
        cameraManager.takeAnglePhoto(angleView);
        Toast.makeText(this, R.string.save_succeed, Toast.LENGTH_SHORT).show();
    }
}
