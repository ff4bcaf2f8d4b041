/*
 * Shows either a notice page or a share page from the "url" extra, picked by the "JumpType" extra.
 * Both containers sit in one layout. initView makes one visible and hides the other, then sets up
 * only that container's web view with its own clients, JavaScript, DOM storage and a JsInterface
 * bridge before loading the URL. The close icon finishes the activity in either mode.
 */
package com.veltarel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltarel.config.AppConfig;
import com.veltarel.utils.JsInterface;
import com.veltarel.view.FilletWebView;

/**
 * 公告页面；JumpType 为 "1" 时显示分享页面
 */
public class XyNoticePicActivity extends XyBaseActivity implements View.OnClickListener {
    private FilletWebView mWebview;
    private FilletWebView mShareWebview;
    private RelativeLayout rl_noticepiceview;
    private RelativeLayout rl_shareview;
    private ImageView mClose;
    private String murl;
    private String jumpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "xysdknoticepic", "layout"));
        this.murl = getIntent().getStringExtra("url");
        // XyBaseFragment.turnToNoticePicIntent passes "0" here, which selects the notice branch.
        this.jumpType = getIntent().getStringExtra("JumpType");
        initView();
    }

    private void initView() {
        rl_noticepiceview = (RelativeLayout) findViewById(AppConfig.resourceId(this, "rl_noticepiceview", "id"));
        rl_shareview = (RelativeLayout) findViewById(AppConfig.resourceId(this, "rl_shareview", "id"));
        mClose = (ImageView) findViewById(AppConfig.resourceId(this, "ivclose", "id"));
        mClose.setOnClickListener(this);
        // Only the exact string "1" selects the share page; null, "0" or any other value falls to
        // the notice page. The web view of the unused branch is never looked up, so its field
        // stays null.
        if ("1".equals(this.jumpType)) {
            // 分享页面
            rl_shareview.setVisibility(View.VISIBLE);
            rl_noticepiceview.setVisibility(View.GONE);
            mShareWebview = (FilletWebView) findViewById(AppConfig.resourceId(this, "share_webview", "id"));
            mShareWebview.setWebViewClient(new NoticePicPayWebViewClient(this));
            mShareWebview.setOnTouchListener(new NoticePicTouchListener(this));
            mShareWebview.getSettings().setJavaScriptEnabled(true);
            mShareWebview.getSettings().setDomStorageEnabled(true);
            // Page scripts reach the JsInterface object under the name AndroidWebView.
            mShareWebview.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
            mShareWebview.loadUrl(this.murl);
        } else {
            // 公告页面
            rl_noticepiceview.setVisibility(View.VISIBLE);
            rl_shareview.setVisibility(View.GONE);
            mWebview = (FilletWebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
            mWebview.setWebViewClient(new NoticePicWebViewClient(this));
            // The notice view uses NoticePicFocusListener as its touch listener, while the share
            // view uses NoticePicTouchListener.
            mWebview.setOnTouchListener(new NoticePicFocusListener(this));
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setDomStorageEnabled(true);
            mWebview.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
            mWebview.loadUrl(this.murl);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppConfig.resourceId(this, "ivclose", "id")) {
            finish();
        }
    }
}
