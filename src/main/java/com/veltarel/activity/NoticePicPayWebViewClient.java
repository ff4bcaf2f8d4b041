package com.veltarel.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * XyNoticePicActivity 的另一个 WebViewClient，微信支付链接交给外部应用打开
 */
class NoticePicPayWebViewClient extends WebViewClient {
    final XyNoticePicActivity activity;

    NoticePicPayWebViewClient(XyNoticePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("weixin://wap/pay")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                // Clearing the component and selector leaves the system to choose the target by
                // action, data and the BROWSABLE category alone.
                intent.setSelector(null);
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // A parse or launch failure is only logged but still returns true, so the pay URL
                // is never loaded inside the WebView.
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
