/*
 * Lists saved measurement photos from the history database in a vertical RecyclerView and lets the
 * user open, share or delete each one. Records are loaded synchronously in onCreate. They are
 * reloaded on an executor thread whenever the refresh-gallery broadcast arrives or after a delete;
 * the worker stores the list in photos and Handler message 0 pushes it into the adapter on the UI
 * thread. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.lordavia.measuretools.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.MyApp;
import com.lordavia.common.widget.CommonDialog;
import com.lordavia.common.widget.WrapContentLinearLayoutManager;
import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.adapter.PhotoAdapter;
import com.lordavia.measuretools.history.HistoryDbHelper;
import com.lordavia.measuretools.history.HistoryManager;
import com.lordavia.measuretools.history.HistoryRecord;

import java.util.List;

public class GalleryActivity extends AppCompatActivity {
	private RecyclerView recyclerView;
	private Toolbar toolbar;
	private List<HistoryRecord> photos;
	private HistoryManager photoDao;
	private PhotoAdapter adapter;
	private ReloadReceiver reloadReceiver = new ReloadReceiver();
	/**
	 * Created on the UI thread, so adapter.setData runs there even though the list is built on
	 * worker threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.setData(photos);
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_gallery);
		// Order matters: photos must be loaded before setupAdapter hands them to the adapter, and
		// initViews must find the toolbar and RecyclerView before setupAdapter and setupNavigation
		// use them.
		loadPhotos();
		initViews();
		setupAdapter();
		setupNavigation();
		registerReloadReceiver();
	}
	/**
	 * 注册重新加载的广播接收器
	 */
	private void registerReloadReceiver() {
		BroadcastHelper.registerReceiver(reloadReceiver, new IntentFilter(BroadcastHelper.ACTION_REFRESH_GALLERY));
	}

	class ReloadReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context,Intent intent) {
			MyApp.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					if (photoDao == null) {
						photoDao = new HistoryManager(HistoryDbHelper.getInstance(GalleryActivity.this));
					}
					// A reload replaces photos with a new list from getAll rather than refilling
					// the old one.
					photos=photoDao.getAll();
					Message msg=new Message();
					msg.what=0;
					handler.sendMessage(msg);
				}
			});
		}
	}

	private void setupNavigation() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				finish();

			}
		});
	}
	private void loadPhotos() {
		photoDao = new HistoryManager(HistoryDbHelper.getInstance(this));
		this.photos=photoDao.getAll();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// Pairs with registerReloadReceiver in onCreate.
		BroadcastHelper.unregisterReceiver(reloadReceiver);
		super.onDestroy();
	}

	private void setupAdapter() {
		adapter = new PhotoAdapter(this);
		adapter.setData(photos);
		adapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(GalleryActivity.this, PhotoShowActivity.class);
				// The record's stored path is passed as the "pic_loadurl" extra for the viewer.
				intent.putExtra("pic_loadurl", adapter.getItem(position).getUrl());
				startActivity(intent);
			}
		});
		adapter.setOnItemShareListener(new PhotoAdapter.OnItemShareListener() {
			@Override
			public void onItemShare(int position) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// The stored path is parsed as-is into the stream URI, with a wildcard image type
				// so any image-sharing app can respond.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(adapter.getItem(position).getUrl()));
				intent.setType("image/*");
				startActivity(intent);
			}
		});
		adapter.setOnItemDeleteListener(new PhotoAdapter.OnItemDeleteListener() {
			@Override
			public void onItemDelete(final int position) {

				CommonDialog deleteDialog = new CommonDialog(GalleryActivity.this);
				// Back presses and outside touches do not dismiss the confirmation.
				deleteDialog.setCancelable(false);
				deleteDialog.setCanceledOnTouchOutside(false);
				deleteDialog.setTitle(R.string.requestdelete);

				deleteDialog.setPositiveButton(R.string.ok,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is deleted on the UI thread by record id; the worker then
						// refills the same photos list in place before message 0 refreshes the
						// adapter.
						photoDao.delete(adapter.getItem(position).getId());
						MyApp.getExecutor().execute(new Runnable() {
							@Override
							public void run() {
								photos.clear();
								photos.addAll(photoDao.getAll());

								Message msg=new Message();
								msg.what=0;
								handler.sendMessage(msg);
							}
						});
					}
				});
				deleteDialog.setNegativeButton(R.string.cancel, null);
				deleteDialog.show();

			}
		});
		// 配置recyclerView
		WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setAdapter(adapter);
	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_gallery);
		toolbar.setTitle(getString(R.string.photosmeasure));
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setNavigationIcon(R.drawable.icon_back);
		setSupportActionBar(toolbar);
		recyclerView = (RecyclerView) findViewById(R.id.recycle_gallery);
	}
}
