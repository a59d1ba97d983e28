/*
 * Home screen that launches each measuring tool, gating most of them on a runtime permission, and
 * shows a banner ad whose visibility depends on stored purchase state. Tool buttons go through
 * startIf…Granted helpers that either start the activity or request one permission under its own
 * code: 1 location, 2 storage, 3 camera. onRequestPermissionsResult maps the code back to its
 * permission and, on denial, shows an explanation dialog; a grant does not start the tool, so the
 * user taps again. The banner is created in onCreate, paused and resumed with the activity, hidden
 * by a broadcast and destroyed in onDestroy.
 */
package com.lordavia.measuretools.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.act.SettingActivity;
import com.lordavia.common.ads.AdFactory;
import com.lordavia.common.ads.AdHelper;
import com.lordavia.common.dialog.BottomExitDialogFragment;
import com.lordavia.common.widget.CommonDialog;
import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.util.PermissionUtils;
import com.lordavia.sdk.core.AdConfig;
import com.lordavia.sdk.core.AdView;
import com.lordavia.sdk.core.analytics.Analytics;

public class MainActivity extends BaseActivity
{
	private Toolbar toolbar;
	private AdView adView;
	private LinearLayout adContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and newer the layout extends under a transparent status bar; older
			// versions use the translucent status flag instead.
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_main);

		initToolbar();

		// initAds needs the layout inflated above. Storage permission is then requested at launch
		// with a null intent, so nothing starts when it is already granted.
		initAds();

		// 检查权限
		startIfStorageGranted(null);
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
	}

	/**
	 * The intent must be non-null here; when runtime permissions are not needed the tool starts at
	 * once.
	 */
	private void startIfLocationGranted(Intent intent) {
		if (MyApp.needsRuntimePermissions()) {
			int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
			// 如果没有权限则进行申请
			if (checkPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
			} else {
				startActivity(intent);
			}
		} else {
			startActivity(intent);
		}
	}

	/**
	 * Returns false and shows the camera dialog when the permission is missing, and true
	 * otherwise, including when runtime permissions are not needed; the storage and location
	 * checks below follow the same pattern.
	 */
	public boolean hasCameraPermission() {
		if (MyApp.needsRuntimePermissions()) {
			int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			if (checkPermission != PackageManager.PERMISSION_GRANTED) {
				//没有权限
				showPermissionDialog(R.string.sorry_without_camera_permission);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public boolean hasStoragePermission() {
		if (MyApp.needsRuntimePermissions()) {
			int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (checkPermission != PackageManager.PERMISSION_GRANTED) {
				//没有权限
				showPermissionDialog(R.string.sorry_without_strorage_permission);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public boolean hasLocationPermission() {
		if (MyApp.needsRuntimePermissions()) {
			int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
			if (checkPermission != PackageManager.PERMISSION_GRANTED) {
				//没有权限
				showPermissionDialog(R.string.sorry_without_location_permission);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	private void startIfCameraGranted(Intent intent) {
		if (MyApp.needsRuntimePermissions()) {
			int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			// 如果没有权限则进行申请
			if (checkPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
			} else {
				startActivity(intent);
			}
		} else {
			startActivity(intent);
		}
	}

	/**
	 * Only this helper accepts a null intent, which onCreate uses to request storage permission
	 * without starting anything.
	 */
	private void startIfStorageGranted(Intent intent) {
		if (MyApp.needsRuntimePermissions()) {
			int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// 如果没有权限则进行申请
			if (checkPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			} else {
				if (intent != null) startActivity(intent);
			}
		} else {
			if (intent != null) startActivity(intent);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_act_menu, menu);
		// The single | evaluates both version flags; either being true hides the ad menu item.
		if (MyApp.isAdFreeVersion() | MyApp.isDomesticVersion()) menu.findItem(R.id.action_ad).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unrecognised items return false so the framework keeps handling them.
		boolean handled = true;

		switch (item.getItemId()) {
			case R.id.action_ad:
				AdHelper.getInstance().showAdAction(this);
				break;
			case R.id.action_more:
				Intent intent = new Intent();
				intent.setClass(this, SettingActivity.class);
				startActivity(intent);
				break;
			default:
				handled = false;
		}

		return handled;
	}

	@Override
	protected void onStart() {
		super.onStart();

		Analytics.getInstance().logPage("主界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
		// -1 means no ad-free period is stored. The banner shows only if it exists, the period is
		// unset or over, and removal was not bought; an expiry an hour ahead keeps it hidden until
		// then.
		long expireTime = sp.getLong("KEY_NO_AD_EXPIRE", -1);
		// 检查是否显示广告
		if (adView != null && (expireTime == -1 || System.currentTimeMillis() >= expireTime) && !sp.getBoolean("KEY_IS_BUY_REMOVE_AD", false))
			adContainer.setVisibility(View.VISIBLE);
		else
			adContainer.setVisibility(View.GONE);

		if (adView != null) adView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (adView != null) adView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adView != null) adView.destroy();
		// Pairs with the registration in initAds.
		BroadcastHelper.unregisterReceiver(closeAdReceiver);
	}

	private BroadcastReceiver closeAdReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Hides the banner until the next onResume re-evaluates the stored conditions.
			if (intent.getAction().equals(BroadcastHelper.ACTION_HIDE_AD))
				adContainer.setVisibility(View.GONE);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event opens the exit dialog; repeats from a held key go to default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			showExitDialog();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showExitDialog(){
		new BottomExitDialogFragment().show(getFragmentManager(), "BottomExitDialogFragment");

	}

	private void initAds() {
		adContainer = (LinearLayout) findViewById(R.id.lvAds);
		AdConfig.AdSize adSize = AdConfig.AdSize.BANNER;
		// Only the domestic version replaces the banner size with dimensions from resources.
		if (MyApp.isDomesticVersion()) {
			int adWidthInPixels = getResources().getDimensionPixelSize(R.dimen.ad_view_width);
			int adHeightInPixels = getResources().getDimensionPixelSize(R.dimen.ad_view_height);
			adSize.setWidth(adWidthInPixels);
			adSize.setHeight(adHeightInPixels);
		}
		adView = AdFactory.getInstance().createBannerView(this, adSize, "");// Banner广告

		// A null banner leaves the container empty, and onResume then sets it to GONE.
		if (adView != null) {
			adContainer.setVisibility(View.VISIBLE);
			adContainer.addView(adView);// 增加到容器中显示
			adView.load();
		}
		BroadcastHelper.registerReceiver(closeAdReceiver, new IntentFilter(BroadcastHelper.ACTION_HIDE_AD));
	}
	/**
	 * Public with a View argument, as a layout onClick attribute requires; the tool is chosen by
	 * the clicked view's id. The ruler starts unchecked; the angle, speed and camera-distance
	 * tools need the camera; the map ruler needs location and picks its activity from version
	 * flags; the gallery needs storage.
	 */
	public void Measure(View view) {
		switch (view.getId()) {
			case R.id.ll_main_ruler:
				startActivity(new Intent(MainActivity.this, RulerActivity.class));
				break;
			case R.id.ll_main_angle:
				startIfCameraGranted(new Intent(MainActivity.this, AngleMeasureActivity.class));
				break;
			case R.id.ll_main_speed:
				startIfCameraGranted(new Intent(MainActivity.this, SpeedMeasureActivity.class));
				break;
			case R.id.ll_main_mapruler:
                if (!MyApp.isDomesticVersion() && !MyApp.isBaiduMapVersion()) {
                    startIfLocationGranted(new Intent(MainActivity.this, MapRulerGoogleActivity.class));
                } else {
                    startIfLocationGranted(new Intent(MainActivity.this, MapRulerBaiduActivity.class));
                }
				break;
			case R.id.ll_main_cameraruler:
				startIfCameraGranted(new Intent(MainActivity.this, DistanceMeterActivity.class));
				break;
			case R.id.ll_main_library:
				// 相册
				startIfStorageGranted(new Intent(this, GalleryActivity.class));
				break;
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// PermissionUtils decides from the returned arrays. On denial the has…Permission
				// check is called only for its dialog, and its result is not used.
				if (!PermissionUtils.isGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
					hasLocationPermission();
				}
				break;
			case 2:
				if (!PermissionUtils.isGranted(permissions, grantResults, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					hasStoragePermission();
				}
				break;
			case 3:
				if (!PermissionUtils.isGranted(permissions, grantResults, Manifest.permission.CAMERA)) {
					hasCameraPermission();
				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void showPermissionDialog(int msgId) {
		// The OK listener itself does nothing.
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle(msgId);
		dialog.setTitleSize(18);
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}

}
