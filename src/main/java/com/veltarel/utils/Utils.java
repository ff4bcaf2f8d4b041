/*
 * Static helpers for network checks, UTF-8 conversion, reading the app's channel, version and
 * manifest meta-data, signing and URL building, permission and memory checks, and date or
 * time-window tests. getAgent tries several channel sources in turn and caches the first non-empty
 * one in AppConfig.ver_id. The Seference helpers copy stored login URLs and session values into
 * AppConfig fields only while those fields are empty, so values already in memory win over stored
 * ones. mLastClickTime is the only field of this class that changes, and only isFastClick touches
 * it.
 */
package com.veltarel.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.veltarel.config.AppConfig;
import com.veltarel.config.Dataconfig;
import com.veltarel.model.LoginMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {

	private final static String ENCODING_UTF8 = "UTF-8";
	private static final String LOGTAG = Utils.class.getSimpleName();

	/**
	 * Returns true only when there is an active network and the platform reports it as available;
	 * no active network gives false.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();

		if (networkinfo != null) {
			return networkinfo.isAvailable();
		}
		return false;
	}

	/**
	 * Gives the active network's type name as the platform reports it, or an empty string when no
	 * network is active.
	 */
	public static String NetWork_Type(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return "";
		}
		return activeNetInfo.getTypeName();
	}

	/**
	 * Checks the mobile network entry, whichever network is active; a connection still being set
	 * up counts as enabled.
	 */
	public static boolean isMobileDataEnable(Context ctx) throws Exception {
		boolean isMobileDataEnable = false;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		isMobileDataEnable = networkInfo.isConnectedOrConnecting();
		return isMobileDataEnable;
	}

	/**
	 * Same test as isMobileDataEnable, but for the Wi-Fi entry.
	 */
	public static boolean isWifiDataEnable(Context ctx) throws Exception {
		boolean isWifiDataEnable = false;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		isWifiDataEnable = networkInfo.isConnectedOrConnecting();
		return isWifiDataEnable;
	}

	/**
	 * Encodes the string as UTF-8; if UTF-8 is unsupported, falls back to
	 * Modified UTF-8.
	 *
	 * @param str
	 *            Encode string.
	 * @return UTF-8 (or Modified UTF-8) bytes of the specified string.
	 */
	public static byte[] getUTF8Bytes(String str) {
		// Null maps to an empty array, so callers never receive null.
		if (str == null) {
			return new byte[0];
		}
		try {
			return str.getBytes(ENCODING_UTF8);
		} catch (UnsupportedEncodingException e) {
			// writeUTF puts a two-byte length before the data, so the copy below drops the first
			// two bytes; for "ab" the stream holds 0, 2, 'a', 'b' and the result is 'a', 'b'.
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(str);
				byte[] jdata = baos.toByteArray();
				baos.close();
				dos.close();
				byte[] buffer = new byte[jdata.length - 2];
				System.arraycopy(jdata, 2, buffer, 0, buffer.length);
				return buffer;
			} catch (IOException ioe) {
				return new byte[0];
			}
		}
	}

	/**
	 * Decodes the bytes as UTF-8.
	 *
	 * @param data
	 *            The source bytes.
	 *
	 * @return Returns the contents of the <code>bytes</code> argument, decoded
	 *         by UTF-8 to characters.
	 */
	public static String getUTF8String(byte[] data) {
		// Null gives an empty string instead of reaching the ranged overload.
		if (data == null) {
			return "";
		}
		return getUTF8String(data, 0, data.length);
	}

	/**
	 * Decodes part of the bytes as UTF-8.
	 *
	 * @param data
	 *            The source bytes.
	 * @param offset
	 *            The start position in the source bytes.
	 * @param length
	 *            The data length to get the string from the source bytes.
	 *
	 * @return Returns the contents of the <code>bytes</code> from
	 *         <code>offset</code> to <code>length</code>, decoded by UTF-8 to
	 *         characters, or an empty string if UTF-8 is unsupported.
	 */
	public static String getUTF8String(byte[] data, int offset, int length) {
		if (data == null) {
			return "";
		}
		try {
			// offset and length must lie inside data; out-of-range values throw from the String
			// constructor and are not caught here.
			return new String(data, offset, length, ENCODING_UTF8);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Time in milliseconds of the last click that isFastClick accepted; it starts at 0, so the
	 * first call is never fast.
	 */
	private static long mLastClickTime;

	/**
	 * Returns the argument unchanged, so a check can sit inside an assignment such as x =
	 * checkNotNull(y).
	 */
	public static <T> T checkNotNull(T reference) {
		if (reference == null)
			throw new NullPointerException();

		return reference;
	}

	/**
	 * Sources are tried in order: with no context, a cached AppConfig.ver_id is reused; otherwise
	 * the MCPTool channel id, then the APK-entry channel from getChannel, then Dataconfig.ver. The
	 * first non-empty value is stored in AppConfig.ver_id and returned.
	 */
	public static String getAgent(Context context) {
		if (context == null && !TextUtils.isEmpty(AppConfig.ver_id)) {
			return AppConfig.ver_id;
		}
		try {
			// Any exception from this lookup is swallowed, so the next source is tried.
			String extra = MCPTool.getChannelId(context, "", "");
			if (!extra.equals("")) {
				AppConfig.ver_id = extra;
				return AppConfig.ver_id;
			}
		} catch (Exception e) {
		}

		Properties props = new Properties();
		String extra = getChannel(context);
		if (!extra.equals("")) {
			AppConfig.ver_id = extra;
			return AppConfig.ver_id;
		}
		try {
			if (!Dataconfig.ver.equals("")) {
				AppConfig.ver_id = Dataconfig.ver;
				return AppConfig.ver_id;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// At this point extra is empty, so the cache is reset to an empty string.
		AppConfig.ver_id = extra;
		return AppConfig.ver_id;
	}

	/**
	 * Scans the installed APK, opened as a zip from sourceDir, for the first entry whose name
	 * contains Xytxchannel after position 0, and returns everything after that name's first
	 * underscore. An entry META-INF/Xytxchannel_abc_1 gives abc_1. No match, a read error or a
	 * name without an underscore gives an empty string.
	 */
	public static String getChannel(Context context) {
		if (context == null) {
			return "";
		}

		String sourceDir = context.getApplicationInfo().sourceDir;
		Log.e("xy", sourceDir);
		ZipFile zipfile = null;
		String channel = "";
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				int index = entryName.indexOf("Xytxchannel");
				// A name that starts with Xytxchannel gives index 0 and is not matched; the marker
				// must come after some prefix.
				if (index > 0) {
					Log.e("xy", "==>" + entryName);
					channel = entryName;
					break;
				}
			}
		} catch (IOException e) {
			Log.e("xy", e.getMessage());
			e.printStackTrace();
		} finally {
			// Closing in finally releases the zip handle even when the scan fails.
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		String[] split = channel.split("_");
		if (split == null || split.length < 2) {
			return "";
		}
		// Cutting after the first underscore only keeps any later underscores as part of the
		// channel.
		int length = split[0].length();
		return channel.substring(length + 1);
	}

	/**
	 * Reads the version key from the xy.properties asset; any failure leaves 0.0, while a file
	 * without the key gives null.
	 */
	public static String getVersion(Context context) {
		Properties props = new Properties();
		String version = "0.0";
		try {
			InputStream in = context.getAssets().open("xy.properties");
			props.load(in);
			in.close();
			version = props.getProperty("version");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * Same as getVersion, but for the sdkversion key, with the same 0.0 and null outcomes.
	 */
	public static String getSdkVersion(Context context) {
		Properties props = new Properties();
		String version = "0.0";
		try {
			InputStream in = context.getAssets().open("xy.properties");
			props.load(in);
			in.close();
			version = props.getProperty("sdkversion");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
 //gamesessidtoken
	public static Seference getSeferencegame(Context context){
		// Copies the stored sessid and token from the game group into AppConfig only where those
		// fields are empty, then returns the store for further reads.
		Seference seference=new Seference(context);
		if(TextUtils.isEmpty(AppConfig.Sessid)){
			AppConfig.Sessid=seference.getPreferenceData("game", "sessid");
		}
		if(TextUtils.isEmpty(AppConfig.Token)){
			AppConfig.Token=seference.getPreferenceData("game", "token");
		}
		return seference;
	}


	public static void saveSeferencegameuser(Context context,LoginMessage loginMessage){
		// Each URL is saved under the gameuser group in turn; an exception, such as from a null
		// message, is swallowed, and keys written before it stay saved.
		try {
			Seference seference=new Seference(context);
			seference.savePreferenceData("gameuser", "userurl", loginMessage.getUserurl());
			seference.savePreferenceData("gameuser", "orderurl", loginMessage.getOrderurl());
			seference.savePreferenceData("gameuser", "liboaurl", loginMessage.getLibaourl());
			seference.savePreferenceData("gameuser", "serviceurl", loginMessage.getServiceurl());
			seference.savePreferenceData("gameuser", "tuijianurl", loginMessage.getTuijianurl());
			seference.savePreferenceData("gameuser", "gameurl", loginMessage.getGameurl());
			seference.savePreferenceData("gameuser", "shareurl", loginMessage.getShareurl());
			seference.savePreferenceData("gameuser", "announcementurl", loginMessage.getAnnouncementurl());
		} catch (Exception e) {
			
		}
	}
	 public static String getGameurlSeference(Context context){
			// Reads the stored gameurl directly, without passing through AppConfig.
			Seference seference=new Seference(context);
		return seference.getPreferenceData("gameuser", "gameurl");
	}
	public static void getSeferencegameuser(Context context){
		// Fills each empty AppConfig URL field from the gameuser group, so values already in
		// memory are kept; gameurl is not copied here, and getGameurlSeference reads it.
		Seference seference=new Seference(context);
		if(TextUtils.isEmpty(AppConfig.USERURL)){
			AppConfig.USERURL=seference.getPreferenceData("gameuser", "userurl");
		}
		if(TextUtils.isEmpty(AppConfig.ORDERURL)){
			AppConfig.ORDERURL=seference.getPreferenceData("gameuser", "orderurl");
		}
		if(TextUtils.isEmpty(AppConfig.LIBAOURL)){
			AppConfig.LIBAOURL=seference.getPreferenceData("gameuser", "liboaurl");
		}
		if(TextUtils.isEmpty(AppConfig.SERVICEURL)){
			AppConfig.SERVICEURL=seference.getPreferenceData("gameuser", "serviceurl");
		}
	
		if(TextUtils.isEmpty(AppConfig.TUIJIANURL)){
			AppConfig.TUIJIANURL=seference.getPreferenceData("gameuser", "tuijianurl");
		}
		
		if(TextUtils.isEmpty(AppConfig.SHAREURL)){
			AppConfig.SHAREURL=seference.getPreferenceData("gameuser", "shareurl");
		}
		
		if(TextUtils.isEmpty(AppConfig.ANNOUNCEMENTURL)){
			AppConfig.ANNOUNCEMENTURL=seference.getPreferenceData("gameuser", "announcementurl");
		}
		
	}
	
	public  static void saveSeferenceisshow(Context context,String isshow){
		// The isshow value is kept as a string in the gameisshow group; getSeferenisshow reads the
		// same key back.
		Seference seference=new Seference(context);
		seference.savePreferenceData("gameisshow", "isshow", isshow);
		
	}
	
	
	public static String getSeferenisshow(Context context){
		Seference seference=new Seference(context);
		return seference.getPreferenceData("gameisshow", "isshow");
		
	}

	public static int getMetaGcidValueint(Context context, String key) {
		// A null context or key, or an app with no meta-data, gives 1. A key that is absent from
		// existing meta-data gives 0 from Bundle.getInt.
		if (context == null || key == null) {
			return 1;
		}
		Bundle metaData = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != info) {
				metaData = info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		int value = 1;
		if (null != metaData) {
			value = metaData.getInt(key);
		}
		return value;

	}

	/**
	 * Joins the map's values in ascending key order with no separators, appends payKey and hashes
	 * the result with SecurityUtils.getMD5Str. {b=2, a=1} with key K hashes "12K". Keys are not
	 * included, and a null value is appended as the text null.
	 */
	public static String getmap(HashMap<String, String> hashMap, String payKey) {
		Object[] array = hashMap.keySet().toArray();
		// Sorting makes the result independent of the HashMap's iteration order.
		Arrays.sort(array);
		StringBuilder stringBuilder = new StringBuilder();
		StringBuilder str = new StringBuilder();
		StringBuilder dd = new StringBuilder();
		for (Object object : array) {
			stringBuilder.append(hashMap.get(object));
		}
		stringBuilder.append(payKey);
		return SecurityUtils.getMD5Str(stringBuilder.toString());
	}

	// 检查sdk版本
	public static int GetTargetSdkVersion(Context context) {
		// Reads the targetSdkVersion this app declares, not the device's API level.
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.applicationInfo.targetSdkVersion;
	}

	// 检查读写手机sdcard权限
	public static boolean hasPermission(Context context) {
		if (context == null) {
			return false;
		}
		// The checker is chosen by the app's target SDK, not the device version; either way only a
		// grant of WRITE_EXTERNAL_STORAGE returns true.
		int sdkVersion = GetTargetSdkVersion(context);

		if (sdkVersion < Build.VERSION_CODES.M) {
			int hasSdCardPermission = PermissionChecker.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasSdCardPermission != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		} else {
			int hasSdCardPermission = ContextCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasSdCardPermission != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}

	// 一秒内的重复点击视为快速点击，此时不更新上次点击时间
	public synchronized static boolean isFastClick() {
		// synchronized makes the read and update of mLastClickTime happen in turn across threads.
		// After a click accepted at T, a click at T+500 returns true and leaves T unchanged, and
		// one at T+1200 returns false and becomes the new T.
		long time = System.currentTimeMillis();
		long timeD = time - mLastClickTime;
		// A gap of zero or less, as when the clock moves back, is not treated as fast and resets
		// the reference time.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		mLastClickTime = time;
		return false;
	}

	// 检查内存
	public static boolean checkMemory(Activity act) {
		// Returns the system's lowMemory flag, so true means the device is low on memory.
		ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		return memoryInfo.lowMemory;

	}

	/**
	 * 查看用户手机上是否安装了微信
	 * @param context 用于获取已安装应用信息
	 * @return false 不存在
	 */
	public static boolean isWeixinAvailable(Context context) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// Walks every installed package looking for one fixed package name and returns true on the
		// first match.
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getWxShareAppid(Context context, String key) {
		// Like getMetaGcidValueint, but reads a string; a null context or key, no meta-data or an
		// absent key all give null.
		if (context == null || key == null) {
			return null;
		}
		Bundle metaData = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != info) {
				metaData = info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		String value = null;
		if (null != metaData) {
			value = metaData.getString(key);
		}
		return value;

	}

	/**
	 * 将键值参数组装成url
	 * 
	 * @param url
	 *            请求url地址
	 * @param params
	 *            map键值
	 * @return url
	 */
	public static String appendUrl(String url, Map<String, Object> params) {
		// Each entry is written as key=value& in the map's iteration order, with values taken from
		// toString and not URL-encoded; the last & is then cut off.
		StringBuffer property = new StringBuffer();
		Set<String> keySet = params.keySet();

		for (String key : keySet) {
			property.append(key + "=" + params.get(key).toString() + "&");
		}

		String ss = property.toString();
		String substring = ss.substring(0, ss.length() - 1);

		// 加在ur后面
		if (url.indexOf("?") >= 0) {
			url += ("&" + substring);
		} else {
			url += ("?" + substring);
		}
		return url;
	}

	/**
	 * 获取包名
	 * @param context 需要包名对应的context
	 * @return String 包名
	 */
	public synchronized static String getPackageName(Context context) {
		// Returns an empty string when the lookup fails, instead of throwing.
		PackageInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == info) {
			return "";
		}
		return info.packageName;
	}

	public static String getTimefor10() {
		// Current Unix time in whole seconds, zero-padded to at least 10 digits; 1700000000123 ms
		// gives 1700000000.
		return String.format("%010d", System.currentTimeMillis() / 1000);
	}

	// 从application里读取分享ID
	public static int getShare_ID(Context context, String key) {
		// A null context or key gives 1, but no meta-data gives 0, as does an absent key through
		// Bundle.getInt.
		if (context == null || key == null) {
			return 1;
		}
		Bundle metaData = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != info) {
				metaData = info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		int value = 0;
		if (null != metaData) {
			value = metaData.getInt(key);
		}
		return value;

	}

	public static boolean checkAdult(String birthday) {
		// An empty birthday, or one that does not parse as yyyyMMdd, gives false.
		if (TextUtils.isEmpty(birthday)) {
			return false;
		}

		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			date = sdf.parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}

		Calendar cal1 = Calendar.getInstance(); // 当前日期
		Calendar cal2 = Calendar.getInstance(); // 生日
		cal2.setTime(date);

		// The year difference decides unless it is exactly 18; then the month decides, then the
		// day. With an 18-year difference and the same month, a birth day of 15 gives false on day
		// 14 and true on day 15.
		Integer intAge = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);

		if (intAge > 18) {
			return true;
		} else if (intAge < 18) {
			return false;
		} else {
			Integer intMonth = cal1.get(Calendar.MONTH) - cal2.get(Calendar.MONTH);
			if (intMonth > 0) {
				return true;
			} else if (intMonth < 0) {
				return false;
			} else {
				Integer intDay = cal1.get(Calendar.DATE) - cal2.get(Calendar.DATE);

				if (intDay >= 0) {
					return true;
				} else {
					return false;
				}

			}
		}

	}

	/**
	 * 判断当前时间是否在startHour,startMinute与stopHour,stopMinute之间
	 * 
	 * @return boolean
	 */
	public static boolean atTheCurrentTime(int startHour, int startMinute, int stopHour, int stopMinute) {
		// start and stop use today's date with the given hour and minute, and keep the current
		// seconds. When start is before stop, the window is that same-day range, ends included.
		// Otherwise it crosses midnight. For 22:00 to 06:00, the result is true at 23:30 and at
		// 05:00, and false at 12:00.
		long currentTime = System.currentTimeMillis();
		Time time = new Time();
		time.set(currentTime);

		Time start = new Time();
		start.set(currentTime);
		start.hour = startHour;
		start.minute = startMinute;

		Time stop = new Time();
		stop.set(currentTime);
		stop.hour = stopHour;
		stop.minute = stopMinute;

		if (start.before(stop)) {
			return (!time.before(start) && !time.after(stop));
		} else {
			// Moving start back 24 hours tests the span from yesterday's start to today's stop;
			// toMillis(true) ignores the DST flag.
			start.set(start.toMillis(true) - (long) 24 * 60 * 60 * 1000);
			if (!time.before(start) && !time.after(stop)) {
				return true;
			} else {
				// Outside that span, a time at or after today's start also lies inside the window.
				Time startAdd24H = new Time();
				startAdd24H.set(start.toMillis(true) + (long) 24 * 60 * 60 * 1000);
				return !time.before(startAdd24H);
			}
		}
	}

	/**
	 * Timestamps come as strings: exactly 10 characters are read as seconds and multiplied by
	 * 1000, any other length as milliseconds. The two are compared by calendar day in the default
	 * time zone. A null or non-numeric input is caught and gives false.
	 */
	public static boolean isSameDate(String date1, String date2) {
		boolean flag = false;
		try {

			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			Long formatTime1 = date1.length()==10?(new Long(date1))*1000:new Long(date1);
			Long formatTime2 = date2.length()==10?(new Long(date2))*1000:new Long(date2);
			// Formatting and parsing back drops the milliseconds, which cannot change the day.
			String str1 = sdf1.format(formatTime1);
			String str2 = sdf2.format(formatTime2);
			Date d1 = sdf1.parse(str1);
			Date d2 = sdf2.parse(str2);
			cal1.setTime(d1);
			cal2.setTime(d2);
			flag = isSameDay(cal1, cal2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		// Same day means equal era, year and day of year; a null argument gives false.
		if (cal1 != null && cal2 != null) {
			return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
		} else {
			return false;
		}
	}

	public static String subZeroAndDot(String s) {
		if (!TextUtils.isEmpty(s)) {
			// Only strings with a dot after the first character are trimmed: trailing zeros go,
			// then a trailing dot. 12.500 gives 12.5 and 3.00 gives 3, while 100 is unchanged. An
			// empty or null string gives 0.
			if (s.indexOf(".") > 0) {
				s = s.replaceAll("0+?$", "");
				s = s.replaceAll("[.]$", "");
			}
			return s;
		}
		return "0";
	}

	/**
	 * 清空存储的支付订单号
	 */
	public static void cleanCheckPayData(String payType) {
		// Any non-empty payType clears AppConfig.billno; its actual value is not checked.
		if (!TextUtils.isEmpty(payType)) {
			AppConfig.billno = "";//重置支付订单号
		}

	}
	
	
}
