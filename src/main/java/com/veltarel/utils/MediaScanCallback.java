/*
 * Forwards a finished media scan to ScreenshotUtil.screenshotHandler as an empty message whose
 * what is the task's messageWhat.
 */
package com.veltarel.utils;

class MediaScanCallback implements ScanListener {
	final MediaScanTask task;

	MediaScanCallback(MediaScanTask task) {
		this.task = task;
	}

	@Override
	public void onScanCompleted() {
		ScreenshotUtil.screenshotHandler.sendEmptyMessage(task.messageWhat);
	}
}
