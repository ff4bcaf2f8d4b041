/*
 * Exposes a method to page script through a WebView. The stored context must be an Activity, since
 * the callback casts it to one.
 */
package com.veltarel.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.veltarel.common.XyApi;

/**
 * 网页调用的 AndroidWebView 接口
 */
public class JsInterface {
    private Context mContext;

    public JsInterface(Context context) {
        mContext = context;
    }

    /**
     * 问卷页面答完后调用：通知游戏成功并关闭页面
     */
    @JavascriptInterface
    public void questionnaireFinish(final String msg) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            // Script calls arrive on a WebView thread, so the work is moved to the UI thread. The
            // listener is notified first and the activity is finished after; a null listener only
            // skips the notice.
            @Override
            public void run() {
                if (XyApi.questionnaireCallbackListener != null) {
                    XyApi.questionnaireCallbackListener.Success(msg);
                }
                ((Activity) mContext).finish();
            }
        });
    }
}
