/*
 * Sends a logout request for the device's agent and reports through a caller-supplied Handler. On
 * success it blanks the stored "game" sessid and token and posts code 11 with the parsed Msg;
 * otherwise it posts code 20 with a text. Messages are handled on whatever thread the caller's
 * handler belongs to.
 */
package com.veltarel.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltarel.config.AppConfig;
import com.veltarel.http.CallBackString;
import com.veltarel.http.JSONParse;
import com.veltarel.model.Msg;
import com.veltarel.utils.Seference;
import com.veltarel.utils.Utils;

public class Loginout {

    /**
     * Static and reassigned on each call; the response callback uses whichever instance is set
     * when the reply arrives.
     */
    private static Seference seference;

    //退出登录
    public static void ExitLoginout(Context context, Handler handler) {
        // Stays empty if Utils.getAgent throws, and the request is still sent with it; seference
        // is then left as any earlier call set it.
        String agent = "";
        try {
            agent = Utils.getAgent(context);
            seference = new Seference(context);
        } catch (Exception e) {

        }
        VeltaRel.get().startLoginout(
                context, //上下文
                AppConfig.appId,
                AppConfig.appKey,
                agent,
                new CallBackString() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                Msg result = JSONParse
                                        .parseLoginout(response);
                                // The preferences are blanked before code 11 is posted, so the
                                // handler already sees the logged-out values.
                                if (result.getResult()) {
                                    seference.savePreferenceData("game",
                                            "sessid", "");
                                    seference.savePreferenceData("game",
                                            "token", "");
                                    sendData(11, result, handler);

                                } else {
                                    sendData(20,
                                            result.getMsg(), handler);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendData(20,"网络连接失败，请检查您的网络连接!", handler);
                            }
                        } else {
                            sendData(20,"网络连接失败，请检查您的网络连接!", handler);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        sendData(20,"网络连接失败，请检查您的网络连接!", handler);
                    }
                });
    }

    public static void sendData(int what, Object obj, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

}
