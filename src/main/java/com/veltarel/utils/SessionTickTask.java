/*
 * One-second tick for SessionTimer that reschedules itself on handler and advances the shared
 * elapsedSeconds. Every 30 seconds it saves that count as the login's online time, and it shows
 * the limit dialogs.
 */
package com.veltarel.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.veltarel.config.AppConfig;

final class SessionTickTask implements Runnable {
	final Handler handler;

	SessionTickTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// Returns without rescheduling, so once stopped the chain does not resume on its own.
		if (TextUtils.equals(AppConfig.TIMELIMIT, "0") || AppUtils.isAdult(AppConfig.BIRTHDAY)
				|| !AppConfig.isShow) {
			Log.i("xy", "jishi---stop---------->" + SessionTimer.elapsedSeconds);
			return;
		}
		SessionTimer.elapsedSeconds++;
		// persist the online time every 30 seconds
		if (SessionTimer.elapsedSeconds % 30 == 0) {
			SessionTimer.accountStore.saveAccount(AppConfig.loginMap.get("user"),
					AppConfig.loginMap.get("pwd"), AppConfig.loginMap.get("uid"),
					SessionTimer.elapsedSeconds + "");
			Log.i("xy", "jishi---save---------->" + SessionTimer.accountStore
					.getOnlineTime(AppConfig.loginMap.get("user")));
		}

		// Uses ==, so a count resumed above 3300 skips this warning.
		if (SessionTimer.elapsedSeconds == 3300) {
			Log.i("xy", "jishi----5fen--------->" + SessionTimer.elapsedSeconds);
			SessionTimer.showLimitDialog(SessionTimer.context, "1");
		}
		// Example: a resumed 3599 reaches 3600 on the first tick and shows the final dialog at
		// once.
		if (SessionTimer.elapsedSeconds >= 3600) {
			Log.i("xy", "jishi-----out------------>" + SessionTimer.elapsedSeconds);
			SessionTimer.showLimitDialog(SessionTimer.context, "2");
		} else {
			handler.postDelayed(this, 1000L);
			Log.i("xy", "jishi----time--------->" + SessionTimer.elapsedSeconds);
		}
	}
}
