/*
 * Sends a web page link to WeChat through the OpenSDK. The constructor reads the app id, creates
 * the IWXAPI and registers it, so one instance can share many times. shareUrlToWX builds a webpage
 * message with title, description and thumbnail, then sends it to the timeline or to a chat.
 */
package com.veltarel.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltarel.utils.Utils;

/**
 * 微信分享，AppId 取自 meta-data WXSHARE_ID
 */
public class WXShareManager {
    private IWXAPI api;

    public WXShareManager(Context context) {
        String appId = Utils.getWxShareAppid(context, "WXSHARE_ID");
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * 分享网页到朋友圈（timeline 为 true）或会话
     */
    public void shareUrlToWX(boolean timeline, String url, Bitmap bitmap, String title, String desc) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The thumbnail is always rescaled to 120 by 120 pixels, whatever the source ratio; bitmap
        // must not be null.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
