package com.veltarel.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * XyUserinfoActivity initView() 中 mWebview 的 WebViewClient
 */
class UserinfoWebViewClient extends WebViewClient {
    final XyUserinfoActivity activity;

    UserinfoWebViewClient(XyUserinfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Example: type "" or "AUTHENTICATION" shows the close button and "ANNOUNCEMENTURL" hides
        // it. The activity turns a missing type extra into "", so the empty branch covers that
        // case.
        if (!TextUtils.isEmpty(this.activity.type)) {
            if (TextUtils.equals(this.activity.type, "ANNOUNCEMENTURL")) {
                this.activity.mClose.setVisibility(View.GONE);
            } else {
                this.activity.mClose.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.mClose.setVisibility(View.VISIBLE);
        }
        if (url.startsWith("weixin://wap/pay")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                // The external pay app is started from the WebView's context, and returning true
                // keeps the pay URL out of the WebView.
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed parse or launch is only logged and still counts as handled.
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
