package com.veltarel.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.veltarel.request.AppConfig2;

final class SessionTickTask implements Runnable {
	final Handler handler;

	SessionTickTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (TextUtils.equals(AppConfig2.timerEnabled, "0") || AppUtils.isAdult(AppConfig2.idCard)
				|| !AppConfig2.loggedIn) {
			Log.i("xy", "jishi---stop---------->" + SessionTimer.elapsedSeconds);
			return;
		}
		SessionTimer.elapsedSeconds++;
		// persist the online time every 30 seconds
		if (SessionTimer.elapsedSeconds % 30 == 0) {
			SessionTimer.accountStore.saveAccount((String) AppConfig2.accountInfo.get("user"),
					(String) AppConfig2.accountInfo.get("pwd"), (String) AppConfig2.accountInfo.get("uid"),
					SessionTimer.elapsedSeconds + "");
			Log.i("xy", "jishi---save---------->" + SessionTimer.accountStore
					.getOnlineTime((String) AppConfig2.accountInfo.get("user")));
		}

		if (SessionTimer.elapsedSeconds == 3300) {
			Log.i("xy", "jishi----5fen--------->" + SessionTimer.elapsedSeconds);
			SessionTimer.showLimitDialog(SessionTimer.context, "1");
		}
		if (SessionTimer.elapsedSeconds >= 3600) {
			Log.i("xy", "jishi-----out------------>" + SessionTimer.elapsedSeconds);
			SessionTimer.showLimitDialog(SessionTimer.context, "2");
		} else {
			handler.postDelayed(this, 1000L);
			Log.i("xy", "jishi----time--------->" + SessionTimer.elapsedSeconds);
		}
	}
}
