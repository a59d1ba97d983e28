/*
 * Adds to PreviewCallbackHolder's handler target the CameraSetup it was built with and whether
 * preview callbacks are supported, both fixed at construction.
 */
package com.lordavia.measuretools.camera;

/**
 * The frame target of the preview buffers, sized by the camera setup.
 */
final class PreviewBufferQueue extends PreviewCallbackHolder {

	private final CameraSetup cameraSetup;
	private final boolean callbackSupported;

	PreviewBufferQueue(CameraSetup cameraSetup, boolean callbackSupported) {
		this.cameraSetup = cameraSetup;
		this.callbackSupported = callbackSupported;
	}
}
