package com.veltarel.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltarel.utils.ToastUtil;

/**
 * XyCenterTopayNewPayActivity 的 WebViewClient，处理支付宝、微信等外部跳转
 */
class CenterTopayWebViewClient extends WebViewClient {
    final XyCenterTopayNewPayActivity activity;

    CenterTopayWebViewClient(XyCenterTopayNewPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    @TargetApi(15)
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        boolean isinstall;
        if (!url.startsWith("intent://") && !url.startsWith("alipays://")) {
            if (XyCenterTopayNewPayActivity.isExternalAppLaunched(this.activity)) {
                isinstall = true;
                webview.loadUrl(url);
            } else if (url.startsWith("weixin://")) {
                try {
                    Intent intent = Intent.parseUri(url, 1);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    webview.getContext().startActivity(intent);
                    isinstall = true;
                } catch (Exception e) {
                    isinstall = true;
                    new ToastUtil(this.activity).showToast("请安装微信");
                    e.printStackTrace();
                }
            } else if (url.startsWith("weixin://") || url.startsWith("http:") || url.startsWith("https:")) {
                isinstall = super.shouldOverrideUrlLoading(webview, url);
            } else {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    this.activity.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                isinstall = true;
            }
        } else {
            try {
                XyCenterTopayNewPayActivity.setExternalAppLaunched(this.activity, true);
                Intent intent3 = Intent.parseUri(url, 1);
                intent3.addCategory("android.intent.category.BROWSABLE");
                intent3.setComponent(null);
                intent3.setSelector(null);
                this.activity.startActivityIfNeeded(intent3, -1);
                isinstall = true;
            } catch (Exception e2) {
                e2.printStackTrace();
                isinstall = true;
            }
        }
        return isinstall;
    }
}
