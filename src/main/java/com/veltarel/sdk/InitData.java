/*
 * Runs the SDK start-up chain as one message per step on the main looper. The constructor posts
 * INIT. The init reply is copied into AppConfig statics and the "game" preferences, the floating
 * view is set up, and a version check then opens an update dialog or finishes. Network callbacks
 * change no state themselves: they only post through sendData. The InitListener gets fail("fail")
 * when init fails, and Success("success") or Success("update") from the version-check step.
 */
package com.veltarel.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.veltarel.common.InitListener;
import com.veltarel.config.AppConfig;
import com.veltarel.http.CallBackString;
import com.veltarel.http.JSONParse;
import com.veltarel.model.InitMsg;
import com.veltarel.model.UpdateApp;
import com.veltarel.utils.FloatManager;
import com.veltarel.utils.Seference;
import com.veltarel.utils.ToastUtil;
import com.veltarel.utils.LocalCache;
import com.veltarel.utils.Utils;
import com.veltarel.view.UpdataDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;

public class InitData {
	Context context;
	/**
	 * Sent with the init request, and when not empty it is also used in place of Utils.getAgent as
	 * the agent for the version check.
	 */
	private String ver_id;
	/**
	 * Overwritten by the constructor; when false, a check that finds no new version gives the
	 * listener no Success call.
	 */
	private boolean isOpen = true;
	private boolean isUpdate = false;
	private boolean allSend = true;
	private int isAutoReg;// 是否自动注册 0为非自动（使用设备注册信息） 1为自动
	private LocalCache userInfo;
	public UpdataDialog selectDialog, coerce;
	public static boolean clientIsTimeDisplay = false;
	private Seference seference;
	private InitListener listener;

	/**
	 * Codes read by handleMessage; 20 (init failure) and 2 (update failure) are used as bare
	 * literals, so none of these values may equal them.
	 */
	private static final int WAIT = 37;
	private static final int INIT = 34;
	private static final int UPDATE = 35;
	private static final int UPDATE_SUCCESS = 32;
	private static final int UPDATE_FAILED = 33;
	private static final int INIT_SUCCESS = 38;
	private static final int FLAG_PUSH = 103;
	private static final int CACHE_APK = 36;

	public InitData(Context context, String ver_id, Boolean isOpen,
					InitListener listener) {
		this.context = context;
		this.ver_id = ver_id;
		this.listener = listener;
		// The Boolean is unboxed here, so a null isOpen throws NullPointerException before
		// anything is posted.
		this.isOpen = isOpen;
		seference = new Seference(context);
		userInfo = new LocalCache();
		// 判断是否有自动注册好的账号 没有则为自动注册 1
		if (seference.isExistData() || userInfo.isValid(context))
			isAutoReg = 0;
		else
			isAutoReg = 1;
		// Instance field initialisers run before this body, so handler already exists; init starts
		// on construction, and calling Init as well would send a second init request.
		handler.sendEmptyMessage(INIT);

	}

	public void Init() {
		// 初始化接口数据
		initHttp();
	}

	/**
	 * 将assets中的文件复制到指定路径
	 */
	public boolean retrieveApkFromAssets(Context context, String fileName,
										 String path) {
		// Stays false unless the whole copy finishes; an IOException from open, create or write
		// shows a toast and returns false.
		boolean bRet = false;

		try {
			File file = new File(path);

			// 读取assets中的文件到流中
			InputStream inputStream = context.getAssets().open(fileName);
			// createNewFile returns false for an existing file; the FileOutputStream below then
			// truncates it, so an old copy is overwritten.
			file.createNewFile();
			// 将流拷贝到手机内存中
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = -1;
			// Copies in 1024-byte blocks; read returns -1 at the end of the asset, which ends the
			// loop.
			while ((len = inputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			inputStream.close();

			bRet = true;
		} catch (IOException e) {
			ToastUtil toastUtil = new ToastUtil(context);
			toastUtil.showToast("assets目录下缺失文件");
			e.printStackTrace();
		}

		return bRet;
	}

	public void initHttp() {
		VeltaRel.get().startInit(context, AppConfig.appId, AppConfig.appKey,
				ver_id, new CallBackString() {

					@Override
					public void onResponse(String response) {
						// A null body, unparsable JSON and a false result all go to code 20, which
						// toasts and calls listener.fail; only a true result carries the InitMsg
						// on to INIT_SUCCESS.
						if (response != null) {
							try {
								InitMsg result = JSONParse
										.parseInitMsg(response);
								if (result.isResult()) {
									sendData(INIT_SUCCESS, result, handler);
								} else
									sendData(20,
											result.getMsg(), handler);
							} catch (JSONException e) {
								e.printStackTrace();
								sendData(20,
										"网络连接失败，请检查您的网络连接!", handler);
							}
						} else {
							sendData(20,
									"网络连接失败，请检查您的网络连接!", handler);
						}
					}

					@Override
					public void onFailure(int statusCode, String error) {
						// The HTTP status is appended to the text, so a 500 shows the message
						// followed directly by 500.
						sendData(20,
								"网络连接失败，请检查您的网络连接!" + statusCode, handler);
					}
				});
	}

	/**
	 * 版本更新接口
	 */
	public void updateVersion() {
		Properties prop = new Properties();
		try {
			Utils.getSeferencegame(context);
			// An empty ver_id falls back to Utils.getAgent; a null ver_id is not equal to "" and
			// is passed on as is.
			if ("".equals(ver_id)) {
				updateHttp(Utils.getAgent(context));
			} else
				updateHttp(ver_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateHttp(final String agent) {
		VeltaRel.get().startUpdateApp(context, AppConfig.appId, AppConfig.appKey,
				agent, new CallBackString() {

					@Override
					public void onResponse(String response) {
						// Only a true result reaches UPDATE_SUCCESS; a null body, bad JSON, a
						// false result or a network failure all go to code 2.
						if (response != null) {
							try {
								UpdateApp result = JSONParse
										.parseUpdateApp(response);
								if (result.getResult() == true)
									sendData(UPDATE_SUCCESS, result, handler);
								else
									sendData(2,
											result.getMsg(), handler);
							} catch (JSONException e) {
								e.printStackTrace();
								sendData(2, "更新失败!",
										handler);
							}
						} else
							sendData(2, "更新失败!",
									handler);
					}

					@Override
					public void onFailure(int statusCode, String error) {
						sendData(2,
								"网络连接失败，请检查您的网络连接!", handler);
					}
				});
	}

	/**
	 * Every step runs on the main thread, whatever thread the network callbacks use. The chain is
	 * INIT, INIT_SUCCESS, FLAG_PUSH, UPDATE, UPDATE_SUCCESS. Code 20 ends init with listener.fail,
	 * and code 2 shows a toast and ends it with listener.Success.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

				case CACHE_APK:
					toCache();
					break;
				// Re-posts itself until AppConfig.isApkCacheExit is true, then hands over to
				// FLAG_PUSH, so the float view and version check wait on the asset copy.
				case WAIT:
					if (AppConfig.isApkCacheExit) {
						handler.sendEmptyMessage(FLAG_PUSH);
					} else {
						handler.sendEmptyMessage(WAIT);
					}
					break;
				case INIT:
					Init();
					break;
				case UPDATE:
					updateVersion();
					break;
				case UPDATE_SUCCESS: // 版本更新回调
					UpdateApp result = (UpdateApp) msg.obj;
					contrastUpdate(result.getNewversion(),
							result.getUpdatetype(), result.getVersionurl(), result.getUpdatecontent());
					break;

				case 20:
					ToastUtil toastUtil = new ToastUtil(context);
					toastUtil.showToast(((String) msg.obj));
					listener.fail("fail");
					break;
				// Update failure: shown, and init is still reported a success, because this code comes
				// only from the version check, which runs after init succeeded.
				case 2:
					ToastUtil toastUtil2 = new ToastUtil(context);
					toastUtil2.showToast(((String) msg.obj));
					listener.Success("success");
					break;
				case INIT_SUCCESS:
					InitMsg initmsg = (InitMsg) msg.obj;
					setInit(initmsg);
					break;
				case FLAG_PUSH:
					FloatManager.initView(context);
					handler.sendEmptyMessage(UPDATE);
					break;
				default:
					break;
			}
		}

	};

	public void sendData(int what, Object obj, Handler handler) {
		// obtainMessage binds the message to the given handler, so sendToTarget queues it there;
		// with this class's handler, callbacks from any thread are handled on the main looper.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}

	public void toCache() {
		String cache = context.getCacheDir().getAbsolutePath() + "/temp.apk";
		// The copy to <cacheDir>/temp.apk records its outcome in the global
		// AppConfig.isApkCacheExit, which the WAIT step reads.
		AppConfig.isApkCacheExit = retrieveApkFromAssets(context,
				"HeepayService.apk", cache);
		handler.sendEmptyMessage(WAIT);
	}

	/**
	 * 初始化数据
	 */
	public void setInit(InitMsg msg) {
		// Token and sessid are kept in three places: initMap as strings, AppConfig fields, and the
		// "game" preferences that Loginout blanks. FLAG_PUSH is posted only after the last field
		// is copied, so an exception in this block stops the chain before the float view and
		// version check.
		try {
			AppConfig.initMap.put("token", String.valueOf(msg.getToken()));
			AppConfig.initMap.put("sessid", String.valueOf(msg.getSessid()));
			AppConfig.initMap.put("qq", String.valueOf(msg.getQq()));
			AppConfig.initMap.put("phone", String.valueOf(msg.getPhone()));
			AppConfig.Token = msg.getToken();
			AppConfig.Sessid = msg.getSessid();
			seference.savePreferenceData("game", "sessid", msg.getSessid());
			seference.savePreferenceData("game", "token", msg.getToken());

			AppConfig.FPWD = msg.getFpwd();
			AppConfig.USERFLOAT = msg.getUserfloat();
			AppConfig.SERVICEFLOAT = msg.getServicefloat();
			AppConfig.LIBAOFLOAT = msg.getLibaofloat();
			AppConfig.TUIJIANFLOAT = msg.getTuijianfloat();
			AppConfig.SHAREFLOAT = msg.getSharefloat();
			AppConfig.ANNOUNCEMENTFLOAT = msg.getAnnouncementfloat();
			AppConfig.SERVICENEW = msg.getServicenew();
			AppConfig.LIBAONEW = msg.getLibaonew();
			AppConfig.TERMSOFSERVICEURL = msg.getTermsofservice();
			AppConfig.is_install = msg.getIs_install();
			AppConfig.TIMELIMIT = msg.getAuth_ip();
			AppConfig.auth_limit = msg.getAuth_limit();
			AppConfig.holiday = msg.getHoliday();
			AppConfig.is_anti = msg.getIs_anti();
			AppConfig.interval_anti = msg.getInterval_anti();
			handler.sendEmptyMessage(FLAG_PUSH);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 版本号对比
	 *
	 * @param newversion    是否有新版本
	 * @param updatetype    更新类型，"2"为可选更新，其他为强制更新
	 * @param versionurl    新版本下载地址
	 * @param updatecontent 更新内容
	 */
	public void contrastUpdate(Boolean newversion, String updatetype,
							   String versionurl, String updatecontent) {
		// newversion is unboxed and updatetype dereferenced, so both must be non-null. Type "2"
		// opens the optional dialog and reports "success", and type "1" opens the forced one and
		// reports "update". The listener is called right after show, before the user picks a
		// button.
		if (newversion==true) {
			if (updatetype.equals("2")) {
				SelectUpdata(updatecontent, versionurl);
				listener.Success("success");
			} else {
				CoerceUpdata(updatecontent, versionurl);
				listener.Success("update");
			}
		} else {
			if (isOpen && allSend)
				listener.Success("success");
		}

		ToastUtil toastUtil = new ToastUtil(context);
		toastUtil.showToast( "初始化成功");
	}

	public void Downloadwebview(String versionurl) {
		Uri uri = Uri.parse(versionurl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	public void SelectUpdata(String content, final String versionurl) {
		// Button ids are resolved by resource name at click time; the download button only opens
		// the URL, while the next button dismisses the dialog.
		selectDialog = new UpdataDialog(
				context,
				AppConfig.resourceId(context, "veltarel_MyDialog", "style"),
				content, false, new UpdataDialog.UpdataListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == AppConfig.resourceId(context,
						"button_updata", "id")) {
					Downloadwebview(versionurl);
				} else if (v.getId() == AppConfig.resourceId(context,
						"next_button_updata", "id")) {
					selectDialog.dismiss();
				}
			}
		});
		selectDialog.setCancelable(false);
		selectDialog.show();
	}

	public void CoerceUpdata(String content, final String versionurl) {
		// Differs from SelectUpdata only in passing true as the fourth argument; click handling is
		// the same.
		coerce = new UpdataDialog(
				context,
				AppConfig.resourceId(context, "veltarel_MyDialog", "style"),
				content, true, new UpdataDialog.UpdataListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == AppConfig.resourceId(context,
						"button_updata", "id")) {
					Downloadwebview(versionurl);
				} else if (v.getId() == AppConfig.resourceId(context,
						"next_button_updata", "id")) {
					coerce.dismiss();
				}
			}
		});
		coerce.setCancelable(false);
		coerce.show();
	}
}
