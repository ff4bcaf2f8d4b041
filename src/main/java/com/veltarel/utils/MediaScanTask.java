/*
 * Runnable that starts a media scan of file when run; on completion MediaScanCallback sends
 * messageWhat to the screenshot handler.
 */
package com.veltarel.utils;

import android.app.Activity;

import java.io.File;

final class MediaScanTask implements Runnable {
	final Activity activity;
	final File file;
	final int messageWhat;

	MediaScanTask(Activity activity, File file, int messageWhat) {
		this.activity = activity;
		this.file = file;
		this.messageWhat = messageWhat;
	}

	@Override
	public void run() {
		new MediaScanner(activity, file, new MediaScanCallback(this));
	}
}
