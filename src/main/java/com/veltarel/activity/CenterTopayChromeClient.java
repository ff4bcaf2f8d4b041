/*
 * Posts a FLAG_WEB_SUCCESS message to the pay activity's handler, obtained through
 * XyCenterTopayNewPayActivity.getHandler, whenever the WebView reports that a page has fully
 * loaded.
 */
package com.veltarel.activity;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * XyCenterTopayNewPayActivity 的 WebChromeClient，加载完成时发送消息
 */
class CenterTopayChromeClient extends WebChromeClient {
    final XyCenterTopayNewPayActivity activity;

    CenterTopayChromeClient(XyCenterTopayNewPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the exact value 100 posts a message; all intermediate progress values are ignored.
        if (newProgress == 100) {
            Message msg = new Message();
            msg.what = XyCenterTopayNewPayActivity.FLAG_WEB_SUCCESS;
            XyCenterTopayNewPayActivity.getHandler(this.activity).sendMessage(msg);
        }
    }
}
