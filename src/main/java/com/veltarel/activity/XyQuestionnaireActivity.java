/*
 * Shows a questionnaire page from the "url" extra in a FilletWebView with JavaScript, DOM storage
 * and a JsInterface bridge. The close icon and the back key both go through close(). close()
 * reports fail("close") to the static XyApi.questionnaireCallbackListener before finishing, so a
 * user exit by either route reaches that listener.
 */
package com.veltarel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;
import com.veltarel.utils.JsInterface;
import com.veltarel.view.FilletWebView;

/**
 * 问卷调查页面；页面完成时由 JsInterface 回调 Success 并关闭本页面
 */
public class XyQuestionnaireActivity extends XyBaseActivity implements View.OnClickListener {
    private FilletWebView mWebview;
    private ImageView mClose;
    private String murl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "veltarel_questionnaire", "layout"));
        this.murl = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        mClose = (ImageView) findViewById(AppConfig.resourceId(this, "ivclose", "id"));
        mClose.setOnClickListener(this);
        mWebview = (FilletWebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
        mWebview.setWebViewClient(new QuestionnaireWebViewClient(this));
        mWebview.setWebChromeClient(new QuestionnaireChromeClient(this));
        mWebview.setOnTouchListener(new QuestionnaireTouchListener(this));
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        // Page scripts reach JsInterface under the name AndroidWebView.
        mWebview.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        mWebview.loadUrl(this.murl);
    }

    /**
     * 用户关闭问卷：回调 fail("close") 并关闭页面
     */
    private void close() {
        // The listener is a static field that may be unset; then the page just closes without a
        // report.
        if (XyApi.questionnaireCallbackListener != null) {
            XyApi.questionnaireCallbackListener.fail("close");
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppConfig.resourceId(this, "ivclose", "id")) {
            close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through close(); returning true keeps the default
        // handling from finishing the page without the fail callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
