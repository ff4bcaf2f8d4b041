/*
 * Receives one request's outcome: the body, or a status code and error.
 */
package com.veltarel.http;

/**
 * 网络请求回调：成功时返回响应内容，失败时返回状态码和错误信息
 */
public interface CallBackString {
    void onResponse(String response);

    void onFailure(int statusCode, String error);
}
