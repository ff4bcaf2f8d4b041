/*
 * Static entry point that passes a URL, parameter map and callback to WebApi.startThreadRequest.
 */
package com.veltarel.request;

import android.content.Context;

import com.veltarel.config.WebApi;
import com.veltarel.http.CallBackString;

import java.util.HashMap;
import java.util.Map;

public class RequestSender {

	public static Map params = new HashMap();

	/**
	 * 请求后台方法
	 */
	public static void send(Context context, String url, CallBackString rCallback, HashMap p) {
		WebApi.startThreadRequest(context, url, rCallback, p);
	}

}
