/*
 * Gives the questionnaire WebView default navigation handling, since shouldOverrideUrlLoading only
 * delegates to the superclass, and cancels any load that hits a certificate error.
 */
package com.veltarel.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * XyQuestionnaireActivity 的 WebViewClient
 */
class QuestionnaireWebViewClient extends WebViewClient {
    final XyQuestionnaireActivity activity;

    QuestionnaireWebViewClient(XyQuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
