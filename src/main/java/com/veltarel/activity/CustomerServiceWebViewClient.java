package com.veltarel.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * XyCustomerServiceActivity 的 WebViewClient，QQ 链接交给外部应用打开
 */
class CustomerServiceWebViewClient extends WebViewClient {
    final XyCustomerServiceActivity activity;

    CustomerServiceWebViewClient(XyCustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mqqwpa://") || url.startsWith("mqqapi://")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // NEW_TASK with SINGLE_TOP lets the target app open in its own task and reuse an
            // instance that is already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returns true even when no app can open the link, so the WebView never tries to load
            // the custom scheme itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
