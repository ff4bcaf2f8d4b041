package com.veltarel.request;

import android.content.Context;

import com.veltarel.http.HttpClient;
import com.veltarel.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class RequestSender {

	public static Map params = new HashMap();

	/**
	 * 请求后台方法
	 */
	public static void send(Context context, String url, RequestCallback rCallback, HashMap p) {
		HttpClient.request(context, url, p, rCallback);
	}

}
