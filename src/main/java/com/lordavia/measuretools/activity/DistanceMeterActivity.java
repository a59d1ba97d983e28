/*
 * Estimates the distance to a target from phone tilt and a chosen target height, over a live
 * back-camera preview, and saves stamped snapshots to the measurement history. Accelerometer and
 * magnetometer readings become an orientation in onSensorChanged, which rewrites the result label
 * and shifts the overlay view on each event. The camera is opened on an executor thread after a
 * permission check. A Handler then brings control back to the UI thread to set focus and attach
 * the preview. Sensors and camera are acquired in onResume and released in onPause, so each pause
 * undoes what the matching resume did.
 */
package com.lordavia.measuretools.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.MyApp;
import com.lordavia.common.widget.CommonDialog;
import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.dialog.HelpDialog;
import com.lordavia.measuretools.dialog.TargetDialog;
import com.lordavia.measuretools.dialog.TargetDialog.HeightListener;
import com.lordavia.measuretools.history.HistoryDbHelper;
import com.lordavia.measuretools.history.HistoryManager;
import com.lordavia.measuretools.history.HistoryRecord;
import com.lordavia.measuretools.util.DensityUtil;
import com.lordavia.measuretools.util.ImageSaver;
import com.lordavia.measuretools.util.PrefUtils;
import com.lordavia.measuretools.view.CameraPreview;
import com.lordavia.measuretools.view.RectView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DistanceMeterActivity extends AppCompatActivity implements SensorEventListener,OnClickListener,HeightListener {

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private FrameLayout cameraView;
	private Camera camera;
	private CameraPreview cameraPreview;
	/**
	 * True while the listeners are not registered, so the next toggleSensors call registers them.
	 */
	private boolean sensorsUnregistered=true;
	private RectView rectView;
	private TextView resultText;
	private TextView heightText;
	/**
	 * Copy of the result label taken when the shutter is pressed; the picture callback stamps this
	 * text, not a fresh reading.
	 */
	private String measuredResult;
	private ImageButton takephotoButton;
	private ImageButton help_camera_distance;
	private HistoryManager photoDao;
	/**
	 * Created on the UI thread with the activity, so messages posted from executor threads are
	 * handled there. What 0 means the camera opened and configures it; what 1 means opening failed
	 * and shows the denied dialog.
	 */
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				focusCamera();
				break;
			case 1:
				showPermissionDenied();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	HelpDialog helpDialog;

	/**
	 * Registration and unregistration alternate, and onResume and onPause each call this once, so
	 * the flag stays in step with the lifecycle. Both sensors report to this one listener and are
	 * told apart by sensor type in onSensorChanged.
	 */
	private void toggleSensors(){
		if(sensorsUnregistered){
			sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
			sensorsUnregistered=false;
		}else{
			sensorManager.unregisterListener(this);
			sensorsUnregistered=true;
		}
	}
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	// requestWindowFeature must run before setContentView or the framework throws, so the window
	// setup precedes inflating the layout.
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	sensorManager=(SensorManager) this.getSystemService(SENSOR_SERVICE);
	setContentView(R.layout.activity_distance_meter);
   accelerometer=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
   magnetometer=sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
   photoDao = new HistoryManager(HistoryDbHelper.getInstance(this));

   // initViews must run before initCamera and setClickListeners, since showPreview and the
   // listeners use the views it looks up.
   initViews();
   initCamera();
   setClickListeners();
}

private void setClickListeners() {
	takephotoButton.setOnClickListener(this);
	heightText.setOnClickListener(this);
	help_camera_distance.setOnClickListener(this);
}

@Override
protected void onResume() {
	super.onResume();
	// On first start this registers the sensors. initCamera runs again only when no camera is
	// held, which covers onPause having released it.
	toggleSensors();
	if (camera == null) {
		initCamera();
	}
}
@Override
protected void onPause() {
	toggleSensors();
	// Dropping the preview makes showPreview build a new one around the next camera; the old one
	// leaves the frame before its camera is released.
	cameraPreview=null;
	cameraView.removeAllViews();
	if(camera!=null){
		camera.release();
		camera=null;
	}
	super.onPause();
}

private void initCamera(){
	checkCameraPermission();
}
/**
 * Runs on the UI thread through message 0 after Camera.open succeeds. Continuous-picture focus is
 * set only when the device lists it.
 */
private void focusCamera() {
	if (camera != null) {
		Camera.Parameters param = camera.getParameters();
		if (param.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		if (param.getMaxNumMeteringAreas() > 0) {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			// Camera area coordinates span -1000 to 1000 on both axes, so this rectangle is the
			// whole field of view; 600 is its weight within the allowed 1 to 1000.
			Rect rect = new Rect(-1000, -1000, 1000, 1000);
			Camera.Area area = new Camera.Area(rect, 600);
			focusAreas.add(area);

			param.setMeteringAreas(focusAreas);
		} else {
			Log.e("DistanceMeterActivity",
					"metering or focusing area selection is unsupported");
		}
		camera.setParameters(param);
		showPreview(camera);
	}
}

/**
 * An existing preview is reused; clearing the frame first keeps it from being added twice, since a
 * view can have only one parent.
 */
private void showPreview(Camera camera) {
	if (cameraPreview == null) {
		cameraPreview = new CameraPreview(this, camera);
	}
	cameraView.removeAllViews();
	cameraView.addView(cameraPreview);
}

private void initViews() {
	helpDialog = new HelpDialog();
	this.rectView=(RectView) findViewById(R.id.rectview_distance);
	cameraView=(FrameLayout) findViewById(R.id.camera_view);
	heightText=(TextView) findViewById(R.id.tv_target_man);
	// The saved height, default 170, replaces the field's initial 183 before any sensor event
	// arrives. manHeight is a double, so the label reads e.g. "170.0".
	manHeight=PrefUtils.getInt("height_man", 170);
	heightText.setText(manHeight+"");
	resultText=(TextView) findViewById(R.id.tv_result2);
	takephotoButton=(ImageButton) findViewById(R.id.mbtn_takephoto2);
	help_camera_distance=(ImageButton) findViewById(R.id.img_camera_help);
}
public void checkCameraPermission() {

    int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

    // 如果没有权限则进行申请
    if(checkPermission != PackageManager.PERMISSION_GRANTED) {
    	 // When the system says a rationale should be shown, the method returns without requesting
    	 // or showing anything. Otherwise request code 1 is used, which onRequestPermissionsResult
    	 // matches.
    	 if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
    		 ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
    	}
    }else{
    	openCamera();
    }
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions,
		int[] grantResults) {
	Log.d("test_premisoon", "回调");
	switch (requestCode) {
	case 1:
		// An empty grantResults is a cancelled request, such as onResume's second request while
		// onCreate's is pending, and is ignored.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "获取了权限", Toast.LENGTH_SHORT).show();
			openCamera();
		} else if (grantResults.length > 0) {
			showPermissionDenied();
		}
		break;

	default:
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		break;
	}
}
public void openCamera() {
	// Without a camera feature nothing is opened and no dialog is shown.
	if(hasCameraFeature(this)){
		try {
			// Camera.open runs off the UI thread. If it throws while no camera is open, message 1
			// shows the denied dialog; an open that fails beside an open camera is dropped.
			MyApp.getExecutor().execute(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Camera.open with no argument opens the first back-facing camera. The
						// field is written on the executor thread and read afterwards on the UI
						// thread via message 0.
						camera= Camera.open();
						Message msg=new Message();
						msg.what=0;
						handler.sendMessage(msg);
					} catch (Exception e) {
						if (camera == null) {
							handler.sendEmptyMessage(1);
						}
					}

				}
			});
		} catch (Exception e) {
			// Reached when handing the task to the executor throws, not when opening the camera
			// fails.
			showPermissionDenied();
		}
	}
}

private void showPermissionDenied() {
	CommonDialog dialog=new CommonDialog(DistanceMeterActivity.this);
	dialog.setTitle(R.string.sorry_without_camera_permission);
	dialog.setTitleSize(18.0f);
	dialog.setPositiveButton(R.string.ok, new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	dialog.show();
}
private boolean hasCameraFeature(Context context){
	if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
		return true;
	}
	return false;
}
/**
 * Receives the JPEG from takePicture. The result text is copied into a final local and the heavy
 * work goes to the executor; the toast and startPreview run at once, before the worker has saved
 * anything.
 */
private Camera.PictureCallback pictureCallback=new Camera.PictureCallback() {
	
	@Override
	public void onPictureTaken(final byte[] data, Camera camera) {

		camera.stopPreview();
		final String result = measuredResult;
		MyApp.getExecutor().execute(new Runnable() {
		    public void run() {
		    	Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);  
				// Decoded bitmaps are immutable, so a mutable ARGB_8888 copy is made for the
				// Canvas to draw on.
				Bitmap tempBitmap=bmp.copy(Bitmap.Config.ARGB_8888, true);
		        Canvas canvas = new Canvas(tempBitmap);
			      //绘制十字型的瞄准线
			      float crossX = canvas.getWidth() / 2;
			      // Integer division comes first, so a width of 1001 puts the cross at x 500; each
			      // arm reaches 18 dp from the centre, giving a 36 dp cross drawn 2 dp wide.
			      float crossY = canvas.getHeight() / 2;
					float crossWidth=DensityUtil.dpToPx(18);
					Paint crossPaint = new Paint();
					crossPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
					crossPaint.setColor(Color.RED);
					crossPaint.setStrokeWidth(DensityUtil.dpToPx(2));
			       canvas.drawLine(crossX-crossWidth, crossY, crossX+crossWidth, crossY, crossPaint);
			       canvas.drawLine(crossX, crossY-crossWidth, crossX, crossY+crossWidth, crossPaint);
			     //绘制文字
				Paint textPaint = new Paint();
				textPaint.setTextSize(DensityUtil.spToPx(26));
		        textPaint.setColor(Color.WHITE);
		        //在顶部居中写文字
				String str=getString(R.string.measure_result)+result+" m";
		        float textWidth = textPaint.measureText(str);
		        // The text is centred by subtracting half its measured width from the middle x;
		        // 120 is a baseline in pixels, so its gap from the top does not scale with
		        // density.
		        canvas.drawText(str, (canvas.getWidth() / 2) - (textWidth / 2), 120, textPaint);
				// Saving first gives the record its file path; the row gets id 0 and a
				// minute-precision time, and the broadcast then tells the gallery to reload.
				String path= ImageSaver.save(DistanceMeterActivity.this, tempBitmap);
		        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		        String date = format.format(new Date());
		        photoDao.add(new HistoryRecord(0, path, "相机测距", result+"m", date));
		        Intent intent=new Intent();
		        intent.setAction(BroadcastHelper.ACTION_REFRESH_GALLERY);
		        BroadcastHelper.sendBroadcast(intent);
		    }
		});
		Toast.makeText(DistanceMeterActivity.this, "Success", Toast.LENGTH_SHORT).show();
		camera.startPreview();
	}
};
@Override
public void onSensorChanged(SensorEvent event) {
	// Each event refreshes only one of the two vectors while the other keeps its last value;
	// values are cloned so the stored copies are independent of the event.
	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
		gravity = event.values.clone();
	} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
		geomagnetic = event.values.clone();
	}
	SensorManager.getRotationMatrix(rMat, null, gravity, geomagnetic);
    // getOrientation fills azimuth, pitch and roll in radians, in that order.
    SensorManager.getOrientation(rMat, orientation);
    //高处-低处/100后的值，N倍的值即结果
    double result=Math.abs(Math.tan(orientation[2]));
    DecimalFormat decimalFormat=new DecimalFormat();//格式化结果
    decimalFormat.applyPattern("0.00");//保留2位小数点
    // The result is the absolute tangent of the roll times (manHeight - 12) / 100. With manHeight
    // 170 and a roll of 45 degrees, tan is 1 and 1 × 1.58 shows "1.58". The DecimalFormat uses the
    // default locale's separators.
    resultText.setText(decimalFormat.format((result*((manHeight-12)/100)))+"");
    float pitch = (float) Math.toDegrees(orientation[1]);
    // Pitch in degrees is doubled before it reaches the overlay, so a pitch of -10 degrees becomes
    // -20.
    pitchDegrees = (int) (pitch*2);
    if(this.rectView!=null)
    this.rectView.setPianyix(pitchDegrees);
}
/**
 * Reused buffers for the sensor vectors, the 3x3 rotation matrix and the orientation angles.
 */
float[] gravity = new float[3];
float[] geomagnetic = new float[3];
float[] rMat = new float[9];
float[] orientation = new float[3];
int pitchDegrees = 0;
/**
 * Overwritten from preferences in initViews and by setHeight, so 183 is seen only before initViews
 * runs.
 */
private double manHeight=183;
@Override
public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.mbtn_takephoto2:
		// Nothing is taken while the camera is not yet open.
		measuredResult=resultText.getText().toString();
		if (camera != null) {
			camera.takePicture(null, null, pictureCallback);
		}
		break;
	case R.id.tv_target_man:
		// Shown through the framework fragment manager; a chosen height comes back through
		// setHeight.
		TargetDialog dialog=new TargetDialog();
		dialog.show(getFragmentManager(), "target");
		break;
	case R.id.img_camera_help:
		helpDialog.show(getFragmentManager(), "dialog_help");
		break;
	default:
		break;
	}
}

@Override
public void setHeight(int height) {
	this.manHeight=height;
	heightText.setText(manHeight+"");
}

}
