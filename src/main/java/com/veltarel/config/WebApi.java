/*
 * Sends one form-encoded POST per call on a new thread and reports back through CallBackString.
 * Exactly one of onResponse or onFailure is called, on that background thread, so callers must
 * switch to the main thread before touching views.
 */
package com.veltarel.config;

import android.content.Context;

import com.veltarel.http.CallBackString;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 后台请求：在子线程里以表单 POST 参数，响应内容交给 onResponse，HTTP 或 IO 错误交给 onFailure
 */
public class WebApi {

    public static void startThreadRequest(Context context, final String url, final CallBackString callback, final Map<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                String response = null;
                // Stays -1 when the request fails before a status code is read, such as on a bad
                // URL or with no network.
                int code = -1;
                String error = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Builds key=value pairs joined by '&', both URL-encoded in UTF-8: {a=1, b=x
                    // y} gives a=1&b=x+y; the order follows the map's iteration order.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds to connect and fifteen to wait for data; a timeout ends in
                    // onFailure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // Any code other than 200, including other 2xx codes, counts as a failure, and
                    // error takes the status message.
                    if (code != HttpURLConnection.HTTP_OK) {
                        error = conn.getResponseMessage();
                    } else {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            data.write(buffer, 0, len);
                        }
                        in.close();
                        response = data.toString("UTF-8");
                    }
                } catch (Exception e) {
                    // String.valueOf turns a missing message into the text "null".
                    error = String.valueOf(e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The callback runs outside the try, so an exception thrown by it is not turned
                // into onFailure.
                if (response != null) {
                    callback.onResponse(response);
                } else {
                    callback.onFailure(code, error);
                }
            }
        }).start();
    }
}
