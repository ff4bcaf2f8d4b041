/*
 * Holds static state for the session time limit. The constructor stores the context, and
 * startTimer loads the saved online time into elapsedSeconds and posts the first SessionTickTask,
 * which later calls showLimitDialog.
 */
package com.veltarel.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.veltarel.config.AppConfig;
import com.veltarel.view.TimeLimitDialog;

public class SessionTimer {
	private static TimeLimitDialog dialog;
	public static AccountStore accountStore;
	private static final String LOG_TAG = "veltarel：" + SessionTimer.class.getSimpleName();
	public static int elapsedSeconds = 0;
	public static boolean timerRunning = false;
	static Context context;

	public SessionTimer(Context context) {
		SessionTimer.context = context;
	}

	/**
	 * Must follow the constructor, because the AccountStore and dialogs use the static context.
	 * parseInt throws on a non-numeric onlinetime, new Handler() needs a looper on the calling
	 * thread, and each call starts another tick chain on the same counter.
	 */
	public static void startTimer() {
		accountStore = new AccountStore(context);
		elapsedSeconds = Integer.parseInt(AppConfig.onlinetime);

		final Handler timerHandler = new Handler();
		timerHandler.postDelayed(new SessionTickTask(timerHandler), 1000);

	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Keeps only the newest dialog for dismissDialog; a null context is only logged.
	 */
	static void showLimitDialog(final Context activity, String timeStatus) {
		if (activity != null) {
			dialog = new TimeLimitDialog(activity, timeStatus);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			Log.i(LOG_TAG, "" + activity);
		}
	}
}
