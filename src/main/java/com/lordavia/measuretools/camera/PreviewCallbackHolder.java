/*
 * setHandler replaces the handler and its message code together; passing null leaves no handler
 * stored.
 */
package com.lordavia.measuretools.camera;

import android.os.Handler;

/**
 * The handler, and its message, that preview frames are meant for; stopPreview detaches it.
 */
class PreviewCallbackHolder {

	private Handler handler;
	private int message;

	void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}
}
