/*
 * Shows the page given by the "url" extra in a FilletWebView, with a close icon that finishes the
 * activity. onCreate inflates the layout by name and stores the extra before calling initView.
 * initView installs the web clients, the touch listener and the settings, and only then loads the
 * page, so the settings already hold for the first load.
 */
package com.veltarel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veltarel.config.AppConfig;
import com.veltarel.view.FilletWebView;

/**
 * 客服页面
 */
public class XyCustomerServiceActivity extends XyBaseActivity implements View.OnClickListener {
    private FilletWebView mWebview;
    private ImageView mClose;
    private String murl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "veltarel_customerservice", "layout"));
        // Must be read before initView, which loads it; a missing extra leaves it null.
        this.murl = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        mClose = (ImageView) findViewById(AppConfig.resourceId(this, "ivclose", "id"));
        mClose.setOnClickListener(this);
        mWebview = (FilletWebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
        mWebview.setWebViewClient(new CustomerServiceWebViewClient(this));
        mWebview.setWebChromeClient(new CustomerServiceChromeClient(this));
        mWebview.setOnTouchListener(new CustomerServiceTouchListener(this));
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.loadUrl(this.murl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppConfig.resourceId(this, "ivclose", "id")) {
            finish();
        }
    }
}
