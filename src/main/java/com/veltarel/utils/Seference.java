/*
 * Adds the login times of the saved accounts to AccountStore. The times live in the
 * "xyaccount_file_name" preferences as xytime_1 to xytime_3, next to xyaccount_1 to xyaccount_3.
 * Saving or removing an account can move accounts between slots, so saveAccount and removeAccount
 * first read every time keyed by account name, let AccountStore reorder the accounts, then write
 * each time back to the slot its account now holds.
 */
package com.veltarel.utils;

import android.content.Context;

import com.veltarel.common.XyApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地保存的账号（最多三个，最新的在第一位），每个账号另记登录时间 xytime_N
 */
public class Seference extends AccountStore {

	public Seference(Context context) {
		super(context);
	}

	public String getPreferenceData(String sharedName, String param) {
		return readPref(sharedName, param);
	}

	public void savePreferenceData(String sharedName, String param, String paramValue) {
		savePref(sharedName, param, paramValue);
	}

	public boolean isExistData() {
		return hasAccount();
	}

	public String getContentPW(String key) {
		return getSecureValue(key);
	}

	public List<HashMap<String, String>> getContentList() {
		List<HashMap<String, String>> accounts = listAccounts();
		if (accounts != null) {
			for (int i = 0; i < accounts.size(); i++) {
				// List index i pairs with slot i + 1, e.g. index 0 takes xytime_1.
				accounts.get(i).put("time", readPref("xyaccount_file_name", "xytime_" + (i + 1)));
			}
		}
		return accounts;
	}

	public void saveAccount(String userName, String pwd, String uid, String time, String onlineTime) {
		Map<String, String> times = readTimes();
		// The new time is keyed by name before the save, so it lands in whichever slot the account
		// ends up in.
		times.put(userName, time);
		saveAccount(userName, pwd, uid, onlineTime);
		writeTimes(times);
	}

	@Override
	public void removeAccount(String userName) {
		Map<String, String> times = readTimes();
		super.removeAccount(userName);
		writeTimes(times);
		// 文件已按换位前的登录时间写过，时间归位后重写
		if (AppUtils.hasStoragePermission(context)) {
			XyApi.saveUserToSd(context);
		}
	}

	/**
	 * 同一天登录时返回已保存的在线秒数，否则为 "0"
	 */
	public String GetOnlinetime(String userName, String time) {
		for (int i = 1; i <= 3; i++) {
			if (userName.equals(readPref("xyaccount_file_name", "xyaccount_" + i))) {
				// Only the first slot holding the name is checked. A stored time on a different
				// date gives "0", which resets the online count.
				if (Utils.isSameDate(readPref("xyaccount_file_name", "xytime_" + i), time)) {
					return getOnlineTime(userName);
				}
				return "0";
			}
		}
		return "0";
	}

	// 各账号的登录时间，按账号名记下，账号换位后再按新位置写回
	private Map<String, String> readTimes() {
		Map<String, String> times = new HashMap<String, String>();
		for (int i = 1; i <= 3; i++) {
			times.put(readPref("xyaccount_file_name", "xyaccount_" + i), readPref("xyaccount_file_name", "xytime_" + i));
		}
		return times;
	}

	private void writeTimes(Map<String, String> times) {
		for (int i = 1; i <= 3; i++) {
			String time = times.get(readPref("xyaccount_file_name", "xyaccount_" + i));
			// A slot whose account has no entry in the map has its time removed rather than
			// keeping a value from the old order.
			if (time == null) {
				removePref("xyaccount_file_name", "xytime_" + i);
			} else {
				savePref("xyaccount_file_name", "xytime_" + i, time);
			}
		}
	}
}
