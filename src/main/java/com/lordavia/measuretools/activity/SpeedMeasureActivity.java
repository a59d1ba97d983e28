/*
 * Runs a camera preview under a speed overlay view and lets the user set the distance the overlay
 * uses. The distance comes from preferences with a default of 10. It is shown in a label with a
 * meter unit picked from the app language and replaced through DistanceDialog. The camera opens in
 * onResume once the preview surface exists and is released in onPause; surfaceInitialized records
 * whether the surface callback has already arrived. Taking a photo hands the overlay to the shared
 * CameraManager, which draws and saves the picture.
 */
package com.lordavia.measuretools.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.common.MyApp;
import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.camera.CameraManager;
import com.lordavia.measuretools.dialog.DistanceDialog;
import com.lordavia.measuretools.util.PrefUtils;
import com.lordavia.measuretools.view.SpeedMeaView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpeedMeasureActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, DistanceDialog.DistanceListener {

    private TextView btnCheck;
    private int distance;
    private TextView distanceText;
    private DistanceDialog dialog;

    CameraManager cameraManager;

    private String distanceUnit = "";

    private float preSpeed = 0f;
    private float maxSpeed = 0f;
    private double timeCount = 0;
    private List<Double> sp = new ArrayList<>();

    SurfaceView surfaceView;
    private boolean surfaceInitialized;
    private SpeedMeaView sView;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_speed_measure);
        // This must be set before findViews, which appends distanceUnit to the distance label.
        if (MyApp.isEnglish()) {
            distanceUnit = getResources().getString(R.string.unit_meter_eng);
        } else {
            distanceUnit = getResources().getString(R.string.unit_meter);
        }

        // Creates the process-wide CameraManager with the application context, which it keeps for
        // later string lookups and saving. The camera helpers below reach it through peekInstance,
        // which would return null without this call.
        cameraManager = CameraManager.getInstance(getApplication());

        findViews();
        bindClickListeners();

    }

    private void bindClickListeners() {
        btnCheck.setOnClickListener(this);
        distanceText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openPreview();

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
    }

    @Override
    protected void onDestroy() {

        // Once onPause has released the camera, this finds no camera and does nothing.
        CameraManager.peekInstance().stopPreview();
        super.onDestroy();
    }

    private void findViews() {
        btnCheck = (TextView) this.findViewById(R.id.btn_check);
        distance = PrefUtils.getInt("distance_speed", 10);
        sView = (SpeedMeaView) findViewById(R.id.speed_measure);
        frameLayout = (FrameLayout) findViewById(R.id.camera_view);
        distanceText = (TextView) findViewById(R.id.tv_distance_speed);
        distanceText.setText(getString(R.string.distance) + distance + distanceUnit);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        sView.setDistance(distance);
    }

    private void startCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.peekInstance().openCamera(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(this, R.string.sorry_without_camera_permission, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException re) {
            Toast.makeText(this, R.string.sorry_without_camera_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void openPreview() {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface still exists, as on a resume where it was not destroyed, the camera
        // starts at once. Otherwise surfaceCreated starts it when the surface is ready.
        if (surfaceInitialized) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void stopCamera() {
        // Preview is stopped before release so CameraManager clears its previewing flag and
        // handlers. Releasing then frees the camera while the screen is paused.
        CameraManager.peekInstance().stopPreview();
        CameraManager.peekInstance().releaseCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_distance_speed:
            // Tapping the distance label or the check button opens the same dialog. It is kept in
            // a field so onDistanceChanged can dismiss it.
            case R.id.btn_check:
                dialog = new DistanceDialog();
                dialog.show(getFragmentManager(), "disatance");
                break;
        }
    }


    @Override
    public void onDistanceChanged(int length) {
        distance = length;
        distanceText.setText(getString(R.string.distance) + distance + distanceUnit);
        sView.setDistance(distance);
        // dialog stays null until the first click, so dismissal only happens for a dialog this
        // activity created.
        if (dialog != null) {
            dialog.dismiss();
        }

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a second surfaceCreated from reopening the camera. surfaceDestroyed
        // clears it, so the next onResume waits for a new surface.
        if (!surfaceInitialized) {
            // configure and start camera
            surfaceInitialized = true;
            startCamera(holder);
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceInitialized = false;

    }

    public void speedtakephoto(@SuppressWarnings("unused") View v) {
        cameraManager.takeSpeedPhoto(sView);

        // The toast appears as soon as the picture is requested. The markup and save happen later
        // on a worker thread in CameraManager.
        Toast.makeText(this, R.string.save_succeed, Toast.LENGTH_SHORT).show();
    }
}
