/*
 * Returns a device identifier string, choosing the source by API level. Before M it calls
 * TelephonyManager.getDeviceId(). From M up to O it reads values through reflection on
 * android.os.SystemProperties, and from O on it calls getImei per slot. The two map builders fill
 * the "imei1" and "imei2" keys, and pickImei chooses between them. getImei turns any exception
 * into "", while the pre-M path can return null.
 */
package com.veltarel.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ImeiUtils {

	/**
	 * Returns null when the telephony service is unavailable.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			deviceId = telephonyManager.getDeviceId();
		}
		return deviceId;
	}

	/**
	 * Returns "" for a null map or an empty imei1. When both values are 15 characters after
	 * trimming, both are parsed as longs, and a NumberFormatException propagates so that getImei
	 * returns "". When only imei2 has 15 characters it wins: imei1 "12345" with a 15-character
	 * imei2 returns imei2. The result is never trimmed.
	 */
	private static String pickImei(Map imeiMap) {
		String imei = "";
		if (imeiMap != null) {
			imei = (String) imeiMap.get("imei1");
			if (TextUtils.isEmpty(imei)) {
				return "";
			}
			String imei2 = (String) imeiMap.get("imei2");
			if (imei2 != null) {
				if (imei.trim().length() == 15 && imei2.trim().length() == 15) {
					// both must be numeric, otherwise the caller falls back to an empty result
					Long.parseLong(imei.trim());
					Long.parseLong(imei2.trim());
				} else if (imei.trim().length() != 15 && imei2.trim().length() == 15) {
					imei = imei2;
				}
			}
		}
		return imei;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.M)
	public static Map getImeiMapLegacy(Context context) {
		Map imeiMap = new HashMap();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> clazz = null;
		try {
			// IMEI and MEID are read from the hidden SystemProperties class
			clazz = Class.forName("android.os.SystemProperties");
			Method getMethod = clazz.getMethod("get", String.class, String.class);
			String imei = (String) getMethod.invoke(null, "ril.gsm.imei", "");
			String meid = (String) getMethod.invoke(null, "ril.cdma.meid", "");
			// Stored, but pickImei reads only imei1 and imei2.
			imeiMap.put("meid", meid);
			if (!TextUtils.isEmpty(imei)) {
				// A string of only commas splits to an empty array, because split drops trailing
				// empty strings; that reaches the getDeviceId fallback.
				final String imeiArray[] = imei.split(",");
				if (imeiArray != null && imeiArray.length > 0) {
					imeiMap.put("imei1", imeiArray[0]);
					if (imeiArray.length > 1) {
						imeiMap.put("imei2", imeiArray[1]);
					} else {
						imeiMap.put("imei2", telephonyManager.getDeviceId(1));
					}

				} else {
					imeiMap.put("imei1", telephonyManager.getDeviceId(0));
					imeiMap.put("imei2", telephonyManager.getDeviceId(1));
				}
			} else {
				imeiMap.put("imei1", telephonyManager.getDeviceId(0));
				imeiMap.put("imei2", telephonyManager.getDeviceId(1));
			}
		} catch (ClassNotFoundException e) {
			// Reflection failures are only printed, so the map returns with whatever was put
			// before the failure, and an absent imei1 makes pickImei return "".
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return imeiMap;
	}

	@TargetApi(Build.VERSION_CODES.O)
	public static Map getImeiMapOreo(Context context) {
		Map imeiMap = new HashMap();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei1 = telephonyManager.getImei(0);
		String imei2 = telephonyManager.getImei(1);
		// With no IMEI from either slot, the MEID becomes imei1 and imei2 is left out, so pickImei
		// returns it unchecked.
		if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
			String meid = telephonyManager.getMeid();
			imeiMap.put("imei1", meid);
		} else {
			imeiMap.put("imei1", imei1);
			imeiMap.put("imei2", imei2);
		}
		return imeiMap;
	}

	public static String getImei(Context context) {
		String imei = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				imei = getDeviceId(context);
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				imei = pickImei(getImeiMapLegacy(context));
			} else {
				imei = pickImei(getImeiMapOreo(context));
			}

		} catch (Exception e) {
		}
		return imei;
	}
}
