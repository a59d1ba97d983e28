/*
 * A static volatile flag, so every thread reads the result of the latest opened or released call.
 */
package com.lordavia.measuretools.camera;

/**
 * Whether the device camera is held by CameraManager.
 */
final class CameraState {

	private static volatile boolean open;

	static void opened() {
		open = true;
	}

	static void released() {
		open = false;
	}
}
