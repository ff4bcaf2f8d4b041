/*
 * Runs a payment in two server steps on the main looper. getInstance stores the context, payment
 * data and listener in static fields and posts INIT, which checks real-name status for the amount.
 * A pass calls pay(), and a refusal opens the returned authentication page instead. pay() sends
 * the full order and opens the payment page from the returned URL. Failures show a toast through
 * code 20 and report "close" to XyApi.handler via callBack, which also clears AppConfig.ispay, the
 * flag that showNoticedialog sets.
 */
package com.veltarel.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltarel.activity.XyCenterTopayNewPayActivity;
import com.veltarel.activity.XyUserinfoActivity;
import com.veltarel.common.ApiListenerInfo;
import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;
import com.veltarel.http.CallBackString;
import com.veltarel.http.JSONParse;
import com.veltarel.model.CenterTopayNew;
import com.veltarel.model.CheckRealName;
import com.veltarel.model.PaymentInfo;
import com.veltarel.utils.SecurityUtils;
import com.veltarel.utils.ToastUtil;
import com.veltarel.view.Noticedialog;

import org.json.JSONException;

public class PayDataRequest {
    /**
     * Request state is static and shared by every caller; each getInstance call replaces it.
     */
    private static ApiListenerInfo mListener;
    private static Context mContext;
    private ApiListenerInfo listener;
    private static PaymentInfo mPayInfo;
    private static Noticedialog mNoticedialog;
    private static PayDataRequest mPayData;
    private static final int INIT = 1001;
    private static final int NOCANPAY = 1002;
    private static final int PAY = 1003;
    private static final int CANPAY = 1004;

    /**
     * One instance is kept, but each call still overwrites the statics and posts a new INIT. The
     * request reads mPayInfo when INIT is handled, not when it is posted, so two calls made before
     * the main thread runs it both use the second call's payment data.
     */
    public static PayDataRequest getInstance(Context context, PaymentInfo payInfo, ApiListenerInfo listener) {
        if (mPayData == null)
            mPayData = new PayDataRequest();
        mContext = context;
        mListener = listener;
        mPayInfo = payInfo;
        handler.sendEmptyMessage(INIT);

        return mPayData;
    }

    public static void Init() {
        initHttp();
    }

    public static void initHttp() {
        VeltaRel.get().startCheckRealName(mContext, AppConfig.appId,
                AppConfig.appKey, mPayInfo.getAmount(), new CallBackString() {

                    @Override
                    public void onResponse(String response) {
                        // A null body, bad JSON or a network failure toasts and reports "close"; a
                        // false result goes to NOCANPAY without any callBack.
                        if (response != null) {
                            try {
                                CheckRealName result = JSONParse
                                        .parseCheckRealName(response);
                                if (result.getResult()) {
                                    // CANPAY ignores the message it carries and goes straight to
                                    // pay().
                                    sendData(CANPAY, result.getMsg(), handler);
                                } else
                                    sendData(NOCANPAY, result, handler);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                                callBack("close");
                            }
                        } else {
                            sendData(20,
                                    "网络连接失败，请检查您的网络连接!", handler);
                            callBack("close");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        callBack("close");
                    }
                });
    }

    public static void sendData(int what, Object obj, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * Runs on the main looper, so messages from the network callbacks and the activity starts
     * below are handled there.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT:
                    Init();
                    break;
                case NOCANPAY:
                    CheckRealName authen = (CheckRealName) msg.obj;
                    String uinfoAuthUrl = authen.getAuthentication();//实名认证url
                    showNoticedialog(uinfoAuthUrl);
                    break;
                case CANPAY:
                    pay();
                    break;
                case PAY:
                    pay();
                    break;
                // Only shows the text. The game hears of each failure through callBack.
                case 20:
                    ToastUtil toastUtil = new ToastUtil(mContext);
                    toastUtil.showToast((String) msg.obj);
                    break;
            }
        }
    };

    public static void showNoticedialog(String authUrl) {
        // A null or empty URL returns here, leaving ispay unchanged and sending no callBack.
        if (TextUtils.isEmpty(authUrl)) {
            return;
        }
        // Marks a payment as waiting on authentication; callBack clears it.
        AppConfig.ispay = true;
        Intent intent = new Intent();
        // NEW_TASK lets the start work from a non-Activity context; SINGLE_TOP reuses the page if
        // it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", authUrl);
        intent.putExtra(
                "type",
                "AUTHENTICATION");
        intent.setClass(mContext, XyUserinfoActivity.class);
        mContext.startActivity(intent);
    }

    public static void pay() {
        // Every order field, including appid and key, comes from mPayInfo, unlike the check, which
        // uses AppConfig.
        VeltaRel.get().startCenterTopayNew(mContext, mPayInfo.getAppid(),
                mPayInfo.getAppKey(), mPayInfo.getAgent(), mPayInfo.getUid(),
                mPayInfo.getAmount(), "", mPayInfo.getBillno(),
                mPayInfo.getExtrainfo(), mPayInfo.getSubject(),
                mPayInfo.getServerid(), mPayInfo.getIstest(),
                mPayInfo.getRolename(), mPayInfo.getRolelevel(),
                mPayInfo.getRoleid(), mPayInfo.getSubjectid(),
                new CallBackString() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                CenterTopayNew result = JSONParse
                                        .parseCenterTopayNew(response);
                                // The payment page opens only when the result is true and payself
                                // is "1". Otherwise the server message is shown and the game is
                                // told "close".
                                if (result.isResult() && result.getPayself().equals("1")) {
                                    // The page URL is passed through SecurityUtils.decodeToString
                                    // before use; this success path sends no callBack and leaves
                                    // ispay as it is.
                                    Intent intent = new Intent();
                                    intent.putExtra("url",
                                            SecurityUtils.decodeToString(result
                                                    .getPurl()));
                                    intent.setClass(mContext,
                                            XyCenterTopayNewPayActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    sendData(20,
                                            result.getMsg(), handler);
                                    callBack("close");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                                callBack("close");
                            }
                        } else {
                            sendData(20,
                                    "网络连接失败，请检查您的网络连接!", handler);
                            callBack("close");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        callBack("close");
                    }
                });
    }

    /**
     * Clears ispay and posts what 2 with the result text to XyApi.handler; in the shown code it is
     * only called with "close".
     */
    public static void callBack(String result) {
        Intent intent = new Intent();
        intent.putExtra("billno",result);
        Message msg = new Message();
        msg.obj = result;
        msg.what = 2;
        AppConfig.ispay = false;
        XyApi.handler.sendMessage(msg);
    }
}
