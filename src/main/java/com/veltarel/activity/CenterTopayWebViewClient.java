package com.veltarel.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        boolean handled;
        if (!url.startsWith("intent://") && !url.startsWith("alipays://")) {
            if (XyCenterTopayNewPayActivity.isExternalAppLaunched(this.activity)) {
                handled = true;
                webview.loadUrl(url);
            } else if (url.startsWith("weixin://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // Clearing the component and selector stops the parsed URI from naming a
                    // specific activity, so the system resolves a target only from its action,
                    // data and the BROWSABLE category.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    webview.getContext().startActivity(intent);
                    handled = true;
                } catch (Exception e) {
                    handled = true;
                    new ToastUtil(this.activity).showToast("请安装微信");
                    e.printStackTrace();
                }
            } else if (url.startsWith("weixin://") || url.startsWith("http:") || url.startsWith("https:")) {
                handled = super.shouldOverrideUrlLoading(webview, url);
            } else {
                // Any remaining custom scheme goes to the system; if no app handles it, the
                // exception is only logged and the URL still counts as handled.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                handled = true;
            }
        } else {
            try {
                XyCenterTopayNewPayActivity.setExternalAppLaunched(this.activity, true);
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                // Request code -1 asks for no result. startActivityIfNeeded returns false instead
                // of launching when this activity would itself be the target.
                this.activity.startActivityIfNeeded(intent, -1);
                handled = true;
            } catch (Exception e) {
                e.printStackTrace();
                handled = true;
            }
        }
        return handled;
    }
}
