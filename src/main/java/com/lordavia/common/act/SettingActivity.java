/*
 * Sets up a toolbar whose back arrow finishes the screen, then fills one text view with the app
 * name and the package's versionName.
 */
package com.lordavia.common.act;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lordavia.measurementtools.pro.R;

/**
 * The "More" screen: the app's name and version, read from the package.
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
		toolbar.setTitle(R.string.action_more);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setNavigationIcon(R.drawable.icon_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String version;
		try {
			// Flags 0 asks for no extra package data; versionName is all that is read.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the version shows as an empty string and the screen still
			// opens.
			version = "";
		}
		((TextView) findViewById(R.id.tv_setting_version)).setText(getString(R.string.app_name) + "\n" + getString(R.string.version, version));
	}
}
