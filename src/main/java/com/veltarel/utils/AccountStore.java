/*
 * Keeps up to three remembered logins in one private SharedPreferences file,
 * "xyaccount_file_name". Slot N (1 to 3) is held in the keys xyaccount_N, xypassword_N, xyuid_N
 * and xyonlinetime_N, and every path of saveAccount puts the account it saves into slot 1. The
 * slot helpers shift whole four-key groups by reading one slot and rewriting another through
 * readPref and savePref, so each move must copy the older slot before overwriting it. Passwords go
 * in through Base64Codec.encode and come out through getSecureValue, and a slot counts as unused
 * when its xyaccount_N key reads as "".
 */
package com.veltarel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountStore {
	/**
	 * Every method calls getSharedPreferences on this context, so it must be non-null before any
	 * of them run.
	 */
	public Context context;

	public AccountStore(Context context) {
		this.context = context;
	}

	/**
	 * Reverses the Base64Codec.encode applied when xypassword_N values are written.
	 */
	public String getSecureValue(String key) {
		return Base64Codec.decode(readPref("xyaccount_file_name", key));
	}

	/**
	 * Returns "" rather than null for a missing key, which lets callers test slots with
	 * TextUtils.isEmpty.
	 */
	public String readPref(String sharedName, String param) {
		SharedPreferences pref = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		return pref.getString(param, "");
	}

	// 用于保存在本地
	public void savePref(String sharedName, String param, String paramValue) {
		// Each call commits synchronously on its own, so updating one slot takes four separate
		// commits. Any exception is swallowed and the commit result is ignored, so a failed write
		// is silent.
		try {
			SharedPreferences pref = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(param, paramValue);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * An already stored name is moved to slot 1 with its new data. In single-account mode a new
	 * name replaces slot 1; otherwise it enters slot 1, older entries shift down and slot 3's
	 * entry is dropped. Example: with [A,B,C], saving B gives [B,A,C] and saving a new D gives
	 * [D,A,B]. A null userName or pwd throws NullPointerException.
	 */
	public void saveAccount(String userName, String pwd, String uid, String onlineTime) {
		// These matches run before the accountMode check, so even in single-account mode a name
		// found in slot 2 or 3 is moved up.
		if (userName.equals(readPref("xyaccount_file_name", "xyaccount_1"))) {
			setFirstAccount(userName, pwd, uid, onlineTime);
			return;
		}
		if (userName.equals(readPref("xyaccount_file_name", "xyaccount_2"))) {
			pushAccountToSlot2(userName, pwd, uid, onlineTime);
			return;
		}
		if (userName.equals(readPref("xyaccount_file_name", "xyaccount_3"))) {
			pushAccountToSlot3(userName, pwd, uid, onlineTime);
			return;
		}
		// Encoded here only for the new-name paths; the helpers called above encode pwd themselves
		// and take the plain password.
		String base64Password = Base64Codec.encode(pwd.getBytes());

		// single-account mode: only slot 1 is used
		if (AppConfig.accountMode == 1) {
			// Both branches write the same four slot-1 keys, so a full slot 1 is simply
			// overwritten without any shift.
			if (TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_1"))) {
				savePref("xyaccount_file_name", "xyaccount_1", userName);
				savePref("xyaccount_file_name", "xypassword_1", base64Password);
				savePref("xyaccount_file_name", "xyuid_1", uid);
				savePref("xyaccount_file_name", "xyonlinetime_1", onlineTime);
				return;
			}
			setFirstAccount(userName, pwd, uid, onlineTime);
			return;
		}

		if (TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_1"))) {
			savePref("xyaccount_file_name", "xyaccount_1", userName);
			savePref("xyaccount_file_name", "xypassword_1", base64Password);
			savePref("xyaccount_file_name", "xyuid_1", uid);
			savePref("xyaccount_file_name", "xyonlinetime_1", onlineTime);
			return;
		}
		if (TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_2"))) {
			// Old slot 1 must reach slot 2 before slot 1 is overwritten, otherwise the new account
			// would be copied into both slots.
			savePref("xyaccount_file_name", "xyaccount_2", readPref("xyaccount_file_name", "xyaccount_1"));
			savePref("xyaccount_file_name", "xypassword_2", readPref("xyaccount_file_name", "xypassword_1"));
			savePref("xyaccount_file_name", "xyuid_2", readPref("xyaccount_file_name", "xyuid_1"));
			savePref("xyaccount_file_name", "xyonlinetime_2", readPref("xyaccount_file_name", "xyonlinetime_1"));

			savePref("xyaccount_file_name", "xyaccount_1", userName);
			savePref("xyaccount_file_name", "xypassword_1", base64Password);
			savePref("xyaccount_file_name", "xyuid_1", uid);
			savePref("xyaccount_file_name", "xyonlinetime_1", onlineTime);
		} else {
			// Copies run bottom-up so slot 2 reaches slot 3 before it is overwritten; slot 3's
			// previous account is discarded.
			savePref("xyaccount_file_name", "xyaccount_3", readPref("xyaccount_file_name", "xyaccount_2"));
			savePref("xyaccount_file_name", "xypassword_3", readPref("xyaccount_file_name", "xypassword_2"));
			savePref("xyaccount_file_name", "xyuid_3", readPref("xyaccount_file_name", "xyuid_2"));
			savePref("xyaccount_file_name", "xyonlinetime_3", readPref("xyaccount_file_name", "xyonlinetime_2"));

			savePref("xyaccount_file_name", "xyaccount_2", readPref("xyaccount_file_name", "xyaccount_1"));
			savePref("xyaccount_file_name", "xypassword_2", readPref("xyaccount_file_name", "xypassword_1"));
			savePref("xyaccount_file_name", "xyuid_2", readPref("xyaccount_file_name", "xyuid_1"));
			savePref("xyaccount_file_name", "xyonlinetime_2", readPref("xyaccount_file_name", "xyonlinetime_1"));

			savePref("xyaccount_file_name", "xyaccount_1", userName);
			savePref("xyaccount_file_name", "xypassword_1", base64Password);
			savePref("xyaccount_file_name", "xyuid_1", uid);
			savePref("xyaccount_file_name", "xyonlinetime_1", onlineTime);
		}
	}

	/**
	 * Tests only slot 1, which every save path fills first.
	 */
	public boolean hasAccount() {
		return !TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_1"));
	}

	/**
	 * Returns null, not an empty list, when slot 1 is empty. Otherwise it lists slots up to the
	 * first empty one, so a filled slot 3 is skipped when slot 2 is empty. Each map holds account,
	 * decoded password and uid, but not the online time.
	 */
	public List listAccounts() {
		List accounts = new ArrayList();
		if (TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_1"))) {
			accounts = null;
		} else if (TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_2"))) {
			Map account = new HashMap();
			account.put("account", readPref("xyaccount_file_name", "xyaccount_1"));
			account.put("password", getSecureValue("xypassword_1"));
			account.put("uid", readPref("xyaccount_file_name", "xyuid_1"));
			accounts.add(account);
		} else if (TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_3"))) {
			Map account = new HashMap();
			account.put("account", readPref("xyaccount_file_name", "xyaccount_1"));
			account.put("password", getSecureValue("xypassword_1"));
			account.put("uid", readPref("xyaccount_file_name", "xyuid_1"));
			accounts.add(account);

			Map account2 = new HashMap();
			account2.put("account", readPref("xyaccount_file_name", "xyaccount_2"));
			account2.put("password", getSecureValue("xypassword_2"));
			account2.put("uid", readPref("xyaccount_file_name", "xyuid_2"));
			accounts.add(account2);
		} else {
			Map account = new HashMap();
			account.put("account", readPref("xyaccount_file_name", "xyaccount_1"));
			account.put("password", getSecureValue("xypassword_1"));
			account.put("uid", readPref("xyaccount_file_name", "xyuid_1"));
			accounts.add(account);

			Map account2 = new HashMap();
			account2.put("account", readPref("xyaccount_file_name", "xyaccount_2"));
			account2.put("password", getSecureValue("xypassword_2"));
			account2.put("uid", readPref("xyaccount_file_name", "xyuid_2"));
			accounts.add(account2);

			Map account3 = new HashMap();
			account3.put("account", readPref("xyaccount_file_name", "xyaccount_3"));
			account3.put("password", getSecureValue("xypassword_3"));
			account3.put("uid", readPref("xyaccount_file_name", "xyuid_3"));
			accounts.add(account3);
		}
		return accounts;
	}

	/**
	 * The named account's keys are removed first, so the helpers below copy "" values out of the
	 * emptied slot. With [A,B,C], removing A runs pushAccountToSlot2(B), giving [B,"",C], then
	 * insertIntoSlot2(C), giving [B,C,""]. Stored passwords are decoded because the helpers encode
	 * them again.
	 */
	public void removeAccount(String userName) {
		if (userName.equals(readPref("xyaccount_file_name", "xyaccount_1"))) {
			removePref("xyaccount_file_name", "xyaccount_1");
			removePref("xyaccount_file_name", "xypassword_1");
			removePref("xyaccount_file_name", "xyuid_1");
			removePref("xyaccount_file_name", "xyonlinetime_1");
			// move the remaining accounts up one slot
			if (!TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_2"))
					&& !TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_3"))) {
				pushAccountToSlot2(readPref("xyaccount_file_name", "xyaccount_2"),
						Base64Codec.decode(readPref("xyaccount_file_name", "xypassword_2")),
						readPref("xyaccount_file_name", "xyuid_2"), readPref("xyaccount_file_name", "xyonlinetime_2"));
				insertIntoSlot2(readPref("xyaccount_file_name", "xyaccount_3"),
						Base64Codec.decode(readPref("xyaccount_file_name", "xypassword_3")),
						readPref("xyaccount_file_name", "xyuid_3"), readPref("xyaccount_file_name", "xyonlinetime_3"));
			} else if (!TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_2"))
					&& TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_3"))) {
				// Example: with [A,B,""], removing A gives [B,"",""].
				pushAccountToSlot2(readPref("xyaccount_file_name", "xyaccount_2"),
						Base64Codec.decode(readPref("xyaccount_file_name", "xypassword_2")),
						readPref("xyaccount_file_name", "xyuid_2"), readPref("xyaccount_file_name", "xyonlinetime_2"));
			} else if (TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_2"))
					&& !TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_3"))) {
				// Example: with [A,"",C], removing A shifts the empty slots down and gives
				// [C,"",""].
				pushAccountToSlot3(readPref("xyaccount_file_name", "xyaccount_3"),
						Base64Codec.decode(readPref("xyaccount_file_name", "xypassword_3")),
						readPref("xyaccount_file_name", "xyuid_3"), readPref("xyaccount_file_name", "xyonlinetime_3"));
			}
		}

		// This is a separate if, so after a slot-1 removal it compares against the already shifted
		// slot 2.
		if (userName.equals(readPref("xyaccount_file_name", "xyaccount_2"))) {
			removePref("xyaccount_file_name", "xyaccount_2");
			removePref("xyaccount_file_name", "xypassword_2");
			removePref("xyaccount_file_name", "xyuid_2");
			removePref("xyaccount_file_name", "xyonlinetime_2");
			// insertIntoSlot2 first copies the emptied slot 2 into slot 3, then writes the old
			// slot-3 account into slot 2.
			if (!TextUtils.isEmpty(readPref("xyaccount_file_name", "xyaccount_3"))) {
				insertIntoSlot2(readPref("xyaccount_file_name", "xyaccount_3"),
						Base64Codec.decode(readPref("xyaccount_file_name", "xypassword_3")),
						readPref("xyaccount_file_name", "xyuid_3"), readPref("xyaccount_file_name", "xyonlinetime_3"));
			}
		}
		if (userName.equals(readPref("xyaccount_file_name", "xyaccount_3"))) {
			removePref("xyaccount_file_name", "xyaccount_3");
			removePref("xyaccount_file_name", "xypassword_3");
			removePref("xyaccount_file_name", "xyuid_3");
			removePref("xyaccount_file_name", "xyonlinetime_3");
		}

		// Runs even when the name matched no slot.
		if (AppUtils.hasStoragePermission(context)) {
			XyApi.saveUserToSd(context);
		}
	}

	public void removePref(String sharedName, String param) {
		try {
			SharedPreferences pref = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.remove(param);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Overwrites slot 1 in place with no shifting.
	 */
	public void setFirstAccount(String userName, String pwd, String uid, String onlineTime) {
		savePref("xyaccount_file_name", "xyaccount_1", userName);
		savePref("xyaccount_file_name", "xypassword_1", Base64Codec.encode(pwd.getBytes()));
		savePref("xyaccount_file_name", "xyuid_1", uid);
		savePref("xyaccount_file_name", "xyonlinetime_1", onlineTime);
	}

	/**
	 * Returns "" when the matching slot has no online time stored, and "0" when no slot matches.
	 */
	public String getOnlineTime(String userName) {
		if (userName.equals(readPref("xyaccount_file_name", "xyaccount_1"))) {
			return readPref("xyaccount_file_name", "xyonlinetime_1");
		}

		if (userName.equals(readPref("xyaccount_file_name", "xyaccount_2"))) {
			return readPref("xyaccount_file_name", "xyonlinetime_2");
		}
		if (userName.equals(readPref("xyaccount_file_name", "xyaccount_3"))) {
			return readPref("xyaccount_file_name", "xyonlinetime_3");
		}
		return "0";
	}

	/**
	 * Moves slot 1 into slot 2, dropping slot 2's old data, then writes the given account into
	 * slot 1; slot 3 is untouched.
	 */
	public void pushAccountToSlot2(String userName, String pwd, String uid, String onlineTime) {
		savePref("xyaccount_file_name", "xyaccount_2", readPref("xyaccount_file_name", "xyaccount_1"));
		savePref("xyaccount_file_name", "xypassword_2", readPref("xyaccount_file_name", "xypassword_1"));
		savePref("xyaccount_file_name", "xyuid_2", readPref("xyaccount_file_name", "xyuid_1"));
		savePref("xyaccount_file_name", "xyonlinetime_2", readPref("xyaccount_file_name", "xyonlinetime_1"));

		savePref("xyaccount_file_name", "xyaccount_1", userName);
		savePref("xyaccount_file_name", "xypassword_1", Base64Codec.encode(pwd.getBytes()));
		savePref("xyaccount_file_name", "xyuid_1", uid);
		savePref("xyaccount_file_name", "xyonlinetime_1", onlineTime);
	}

	/**
	 * Shifts slot 2 into 3 and slot 1 into 2, dropping slot 3's old data, then writes the given
	 * account into slot 1.
	 */
	public void pushAccountToSlot3(String userName, String pwd, String uid, String onlineTime) {
		savePref("xyaccount_file_name", "xyaccount_3", readPref("xyaccount_file_name", "xyaccount_2"));
		savePref("xyaccount_file_name", "xypassword_3", readPref("xyaccount_file_name", "xypassword_2"));
		savePref("xyaccount_file_name", "xyuid_3", readPref("xyaccount_file_name", "xyuid_2"));
		savePref("xyaccount_file_name", "xyonlinetime_3", readPref("xyaccount_file_name", "xyonlinetime_2"));

		savePref("xyaccount_file_name", "xyaccount_2", readPref("xyaccount_file_name", "xyaccount_1"));
		savePref("xyaccount_file_name", "xypassword_2", readPref("xyaccount_file_name", "xypassword_1"));
		savePref("xyaccount_file_name", "xyuid_2", readPref("xyaccount_file_name", "xyuid_1"));
		savePref("xyaccount_file_name", "xyonlinetime_2", readPref("xyaccount_file_name", "xyonlinetime_1"));

		savePref("xyaccount_file_name", "xyaccount_1", userName);
		savePref("xyaccount_file_name", "xypassword_1", Base64Codec.encode(pwd.getBytes()));
		savePref("xyaccount_file_name", "xyuid_1", uid);
		savePref("xyaccount_file_name", "xyonlinetime_1", onlineTime);
	}

	/**
	 * Moves slot 2 into slot 3, dropping slot 3's old data, and writes the given account into slot
	 * 2; slot 1 is untouched.
	 */
	public void insertIntoSlot2(String userName, String pwd, String uid, String onlineTime) {
		savePref("xyaccount_file_name", "xyaccount_3", readPref("xyaccount_file_name", "xyaccount_2"));
		savePref("xyaccount_file_name", "xypassword_3", readPref("xyaccount_file_name", "xypassword_2"));
		savePref("xyaccount_file_name", "xyuid_3", readPref("xyaccount_file_name", "xyuid_2"));
		savePref("xyaccount_file_name", "xyonlinetime_3", readPref("xyaccount_file_name", "xyonlinetime_2"));

		savePref("xyaccount_file_name", "xyaccount_2", userName);
		savePref("xyaccount_file_name", "xypassword_2", Base64Codec.encode(pwd.getBytes()));
		savePref("xyaccount_file_name", "xyuid_2", uid);
		savePref("xyaccount_file_name", "xyonlinetime_2", onlineTime);
	}
}
