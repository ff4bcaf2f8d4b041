/*
 * Handles screenshot messages on its looper and drops them while ScreenshotUtil.screenshotActivity
 * is null. What 0 shows the guest-account toast and calls ScreenshotUtil.doneListener. What 1
 * shows the QR-code toast and posts ScreenshotHandlerTask one second later; other what values are
 * ignored.
 */
package com.veltarel.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ScreenshotHandler extends Handler {
	ScreenshotHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (ScreenshotUtil.screenshotActivity == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			new ToastUtil(ScreenshotUtil.screenshotActivity).showToast("游客账号已截图保存到相册");
			ScreenshotUtil.doneListener.onDone();
			break;
		case 1:
			new ToastUtil(ScreenshotUtil.screenshotActivity).showToast("微信公众号二维码已截图，请前往微信扫一扫使用");
			new Handler().postDelayed(new ScreenshotHandlerTask(this), 1000L);
			break;
		}
	}
}
