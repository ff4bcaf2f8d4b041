/*
 * Runnable that calls ScreenshotUtil.captureScreenshot once posted after the what-1 toast.
 */
package com.veltarel.utils;

class ScreenshotHandlerTask implements Runnable {
	final ScreenshotHandler handler;

	ScreenshotHandlerTask(ScreenshotHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		ScreenshotUtil.captureScreenshot();
	}
}
