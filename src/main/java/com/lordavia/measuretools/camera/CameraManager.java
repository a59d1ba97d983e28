/*
 * Owns the single device camera for the app: it opens the camera on a preview surface with a
 * chosen focus mode and picture size, starts and stops preview, and releases it. Photo requests
 * store the value or overlay view to draw, then call takePicture with one of three callbacks. Each
 * callback pauses preview, hands the JPEG bytes to the app executor and restarts preview. On the
 * worker thread the image is copied to a mutable bitmap and marked up. It is then saved with
 * ImageSaver, logged as a history row with a minute-resolution date, and followed by a
 * gallery-refresh broadcast.
 */
package com.lordavia.measuretools.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.MyApp;
import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.history.HistoryDbHelper;
import com.lordavia.measuretools.history.HistoryManager;
import com.lordavia.measuretools.history.HistoryRecord;
import com.lordavia.measuretools.util.DensityUtil;
import com.lordavia.measuretools.util.ImageSaver;
import com.lordavia.measuretools.util.PrefUtils;
import com.lordavia.measuretools.view.AngleView;
import com.lordavia.measuretools.view.SpeedMeaView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public final class CameraManager {

	private static final String logTag = CameraManager.class.getSimpleName();
	static final int sdkVersion;
	private static CameraManager instance;
	private static Context appContext;
	private final PreviewCallbackHolder frameBuffer;
	private final boolean previewCallbackSupported;
	private final CameraSetup cameraSetup;
	private final PreviewBufferQueue previewBuffer;
	private Camera camera;
	private boolean previewing;

	private boolean initialized;
	
	private HistoryManager historyManager;
	
	private AngleView angleView;
	private SpeedMeaView speedView;

	private String measureValue = "";

	static {
		// 10000 is kept when the SDK string does not parse as a number.
		int version = 10000;
		try {
			version = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {
		}
		sdkVersion = version;
	}

	/**
	 * Creates the one instance lazily. The context is stored only on that first call, so later
	 * contexts are ignored. peekInstance returns null until this has run.
	 */
	public static CameraManager getInstance(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
			appContext = context;
		}
		return instance;
	}

	public static CameraManager peekInstance() {
		return instance;
	}

	private CameraManager(Context context) {

		this.cameraSetup = new CameraSetup(context);
		this.previewCallbackSupported = Integer
				.parseInt(Build.VERSION.SDK) > 3;
		this.previewBuffer = new PreviewBufferQueue(this.cameraSetup,
				this.previewCallbackSupported);
		this.frameBuffer = new PreviewCallbackHolder();
		historyManager = new HistoryManager(HistoryDbHelper.getInstance(context));

	}

	public void openCamera(SurfaceHolder surfaceHolder) throws IOException {
		// A second call while a camera is held does nothing, so the surface holder is not
		// switched.
		if (this.camera == null) {

			this.camera = Camera.open();

			if (camera == null) {
				throw new IOException();
			}
			Camera.Parameters parameters = camera.getParameters();
			Log.d("test", parameters.getSupportedPictureSizes().toString());
			
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			
			// Picks the first supported picture size whose width is within 300 of 2048 and stores
			// it in preferences. So 1920 (difference 128) qualifies and 1600 (difference 448) does
			// not. If none matches, the size stored by an earlier open is reused, or 1600 by 1200
			// if nothing was ever stored.
			for (int i = 0; i < parameters.getSupportedPictureSizes().size(); i++) {
				if (Math.abs(parameters.getSupportedPictureSizes().get(i).width-2048)<300) {
					PrefUtils.putInt("camera_width",
							parameters.getSupportedPictureSizes().get(i).width);
					PrefUtils.putInt("camera_height",
							parameters.getSupportedPictureSizes().get(i).height);
					break;
				}
			}
			
			parameters.setPictureSize(PrefUtils.getInt("camera_width", 1600),
					PrefUtils.getInt("camera_height", 1200));
			camera.setParameters(parameters);
			camera.setPreviewDisplay(surfaceHolder);

			// One-time setup runs only on the first open in this process, while configure is
			// applied to every newly opened camera.
			if (!this.initialized) {
				this.initialized = true;
				this.cameraSetup.initialize(this.camera);
			}

			this.cameraSetup.configure(this.camera);
			CameraState.opened();
			startPreview();
		}

	}

	public void releaseCamera() {
		if (this.camera != null) {

			// CameraState is told before the release. The field is nulled so the next openCamera
			// opens a fresh camera.
			CameraState.released();
			camera.release();

			this.camera = null;
		}
	}

	public void startPreview() {
		// The previewing flag turns repeated starts, and likewise repeated stops, into no-ops.
		if (this.camera != null && !this.previewing) {
			camera.startPreview();
			this.previewing = true;
		}
	}

	public void stopPreview() {
		if (this.camera != null && this.previewing) {
			if (!this.previewCallbackSupported) {
				this.camera.setPreviewCallback(null);
			}
			this.camera.stopPreview();
			this.previewBuffer.setHandler(null, 0);
			this.frameBuffer.setHandler(null, 0);
			this.previewing = false;
		}
	}
	public void takeMeasurePhoto(String value) {
		// Copied when the picture arrives, for the executor thread to draw.
		this.measureValue = value;

		// With no open camera the request is dropped, though measureValue has already been set.
		// Otherwise any running autofocus is cancelled before the shot.
		if (camera == null) {
			return;
		}
		camera.cancelAutoFocus();
		camera.takePicture(null, null, distanceCallback);
		
	}
	
	public void takeAnglePhoto(AngleView view) {
		this.angleView = view;
		if (camera == null) {
			return;
		}
        camera.cancelAutoFocus();
        camera.takePicture(null, null, angleCallback);
    }
	
	public void takeSpeedPhoto(SpeedMeaView sp) {
		this.speedView =sp;
		if (camera == null) {
			return;
		}
        camera.cancelAutoFocus();
        camera.takePicture(null, null, speedCallback);
    }
	
	private Camera.PictureCallback distanceCallback = new Camera.PictureCallback() {
	
		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			// The camera is paused and resumed directly rather than through stopPreview and
			// startPreview, so the previewing flag stays true throughout.
			camera.stopPreview();
			final String value = measureValue;
			MyApp.getExecutor().execute(new Runnable() {
				 
				@Override
				public void run() {
				
				
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					// decodeByteArray yields an immutable bitmap and Canvas needs a mutable one,
					// hence the ARGB_8888 copy.
					Bitmap watermarkBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
					
					Canvas canvas = new Canvas(watermarkBitmap) ;
					float X=canvas.getWidth()/2;
					float Y=canvas.getHeight()/2;
					// Draws a red cross at the image centre with each arm 18 dp long, so each line
					// spans 36 dp.
					float length=DensityUtil.dpToPx(18);
					Paint p = new Paint(); // 画笔
					p.setFlags(Paint.ANTI_ALIAS_FLAG);

					p.setColor(Color.RED);// 画笔颜色

					p.setStrokeWidth(DensityUtil.dpToPx(2));
					canvas.drawLine(X-length, Y, X+length, Y, p);
					canvas.drawLine(X, Y-length, X, Y+length, p);

					// 插入文字
					Paint paint = new Paint();
					paint.setTextSize(DensityUtil.spToPx(26));
					
					/* 设置文本颜色 */
					paint.setColor(Color.WHITE);

					// The label width is measured first so the text can start half that width left
					// of centre, which centres it horizontally. Its baseline sits 120 pixels from
					// the top.
					float textWidth = paint.measureText(appContext.getString(R.string.measure_result)+value+appContext.getString(R.string.unit_meter));

					/* 画文本图片 */
					
					canvas.drawText(appContext.getString(R.string.measure_result)+value+appContext.getString(R.string.unit_meter), X-textWidth/2,120,paint);
					String pathString = ImageSaver.save(appContext,watermarkBitmap);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
					String date = df.format(new Date());
					historyManager.add(new HistoryRecord(0,pathString, appContext.getString(R.string.distancemeasure),value+appContext.getString(R.string.unit_meter), date));
					Intent localIntent=new Intent();
					localIntent.setAction(BroadcastHelper.ACTION_REFRESH_GALLERY);
					BroadcastHelper.sendBroadcast(localIntent);
					
				}
				
			});
			// Runs right after the task is queued, so preview resumes before the worker has saved
			// the image.
			camera.startPreview();

		}
		
	};
	
	private Camera.PictureCallback angleCallback = new Camera.PictureCallback() {
	
		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			camera.stopPreview();
		MyApp.getExecutor().execute(new Runnable() {
				 
				@Override
				public void run() {
				
				
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					Bitmap watermarkBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
					
					Canvas canvas = new Canvas(watermarkBitmap) ;
					// angleView is read when the task runs, so it is the view passed to the latest
					// takeAnglePhoto call.
					String angle= angleView.drawResult(canvas);
					String pathString = ImageSaver.save(appContext,watermarkBitmap);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
					String date = df.format(new Date());
					historyManager.add(new HistoryRecord(0,pathString, appContext.getString(R.string.concermeasure),angle+appContext.getString(R.string.angle_degrees), date));
					Intent localIntent=new Intent();
					localIntent.setAction(BroadcastHelper.ACTION_REFRESH_GALLERY);
					BroadcastHelper.sendBroadcast(localIntent);
			
				}
				
			});
			camera.startPreview();
		}
		
	};
	   
	private Camera.PictureCallback speedCallback = new Camera.PictureCallback() {
	
		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			camera.stopPreview();
			MyApp.getExecutor().execute(new Runnable() {
				 
				@Override
				public void run() {
				
				
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					Bitmap watermarkBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
					
					Canvas canvas = new Canvas(watermarkBitmap) ;
					String speed= speedView.drawResult(canvas);
					String pathString = ImageSaver.save(appContext,watermarkBitmap);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
					String date = df.format(new Date());
					historyManager.add(new HistoryRecord(0,pathString, appContext.getString(R.string.speedmeasure),speed+appContext.getString(R.string.kmh), date));
					Intent localIntent=new Intent();
					localIntent.setAction(BroadcastHelper.ACTION_REFRESH_GALLERY);
					BroadcastHelper.sendBroadcast(localIntent);
					
				}
				
			});
			camera.startPreview();
		}
		
	};
	   
	

}
