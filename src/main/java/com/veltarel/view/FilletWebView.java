/*
 * A WebView subclass with only the two standard constructors, so it can be made in code or from
 * layout XML; it adds no behaviour.
 */
package com.veltarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * SDK 页面使用的 WebView
 */
public class FilletWebView extends WebView {

	public FilletWebView(Context context) {
		super(context);
	}

	public FilletWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
