/*
 * initialize picks a preview size from one camera's supported list and keeps it. configure then
 * writes that size into any camera's parameters, and does nothing until a size has been picked.
 */
package com.lordavia.measuretools.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

/**
 * Chooses the camera's preview size once and applies it to every camera that is opened.
 */
@SuppressWarnings("deprecation")
final class CameraSetup {

	private final Context context;
	private int previewWidth;
	private int previewHeight;

	CameraSetup(Context context) {
		this.context = context;
	}

	/**
	 * Picks the supported preview size nearest the screen's size, in landscape.
	 */
	void initialize(Camera camera) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Uses the long side as width and the short side as height, so portrait and landscape
		// screens compare alike: 1080x1920 becomes 1920x1080.
		int screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		int screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		int best = Integer.MAX_VALUE;
		for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
			int diff = Math.abs(size.width - screenWidth) + Math.abs(size.height - screenHeight);
			// Strict less-than keeps the first of equal matches; against that screen 1920x1080
			// scores 0 and 1280x720 scores 1000.
			if (diff < best) {
				best = diff;
				previewWidth = size.width;
				previewHeight = size.height;
			}
		}
	}

	void configure(Camera camera) {
		if (previewWidth > 0) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(previewWidth, previewHeight);
			camera.setParameters(parameters);
		}
	}
}
