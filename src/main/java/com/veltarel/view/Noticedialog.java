/*
 * Shows the page at a given URL in a themed dialog, with JavaScript turned on and a JsInterface
 * exposed to the page. Constructing the dialog sets AppConfig.isnopay to true. Clicking the back
 * image reports "back" to the NoticeListener and sets the flag to false again. The WebView is
 * configured and loaded in onCreate, after the layout is attached.
 */
package com.veltarel.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.veltarel.config.AppConfig;
import com.veltarel.utils.JsInterface;

public class Noticedialog extends Dialog implements android.view.View.OnClickListener {
	public Context mContext;
	public View mView;
	public ImageView mImageview;
	public WebView mWebvView;
	public String mUrl;
	/**
	 * Static, so each new dialog replaces the listener for every instance, and any click handler
	 * calls whichever listener was set last.
	 */
	public static NoticeListener mNoticeListener;
	
	public Noticedialog(Context context, int theme,String url,NoticeListener listener) {
		super(context, theme);
		this.mContext = context;
		this.mUrl = url;
		this.mNoticeListener = listener;
		
		// Set in the constructor, so the flag is true from creation even if the dialog is never
		// shown.
		AppConfig.isnopay = true;
		mView =LayoutInflater.from(mContext).inflate(
				AppConfig.resourceId(mContext, "xysdkuserinfo", "layout"), null);
	}

	@Override
	public void onClick(View v) {
		mNoticeListener.onClick("back");
		AppConfig.isnopay = false;
	}

	@SuppressLint("SetJavaScriptEnabled") @SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		mImageview = (ImageView)findViewById(AppConfig.resourceId(mContext, "iphoneback", "id"));
		mWebvView = (WebView)findViewById(AppConfig.resourceId(mContext, "webview", "id"));
		 mWebvView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		 mWebvView.setVerticalScrollBarEnabled(false);
         mWebvView.getSettings().setSupportZoom(false);
         mWebvView.getSettings().setSaveFormData(false);
         mWebvView.getSettings().setSavePassword(false);
        // 设置WebView能够执行javascript脚本
        mWebvView.getSettings().setJavaScriptEnabled(true);mWebvView.getSettings().setBuiltInZoomControls(false);
		mWebvView.getSettings().setJavaScriptEnabled(true);
		 // 设置缩放基本功能
        mWebvView.getSettings().setSupportZoom(false);
        // Page scripts reach the JsInterface methods under the name AndroidWebView.
        mWebvView.addJavascriptInterface(new JsInterface(mContext), "AndroidWebView");
        mWebvView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebvView.requestFocus(View.FOCUS_DOWN);
		// Loaded only after all the settings above, so the page starts with scripts and the bridge
		// already in place.
		mWebvView.loadUrl(mUrl);
		mImageview.setOnClickListener(this);
			// The back image keeps its listener but is hidden, so its click and the flag reset
			// happen only if it is made visible again.
			mImageview.setVisibility(View.GONE);
	}
	
	public interface NoticeListener {
		public void onClick(String Text);
	}
	
}
