package com.veltarel.request;

public class RequestConfig {

    public static String baseUrl = "";
    public static String token = "";

}
