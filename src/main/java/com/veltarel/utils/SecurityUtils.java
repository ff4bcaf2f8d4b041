/*
 * Provides an MD5 hex digest for signing and a Base64-to-text decode that delegates to
 * Base64Codec.
 */
package com.veltarel.utils;

import java.security.MessageDigest;

/**
 * 签名工具：MD5 签名与 purl 的 Base64 解码
 */
public class SecurityUtils {

    /**
     * 分享接口（getShare、shareSucc）签名用的 key
     */
    public static String signkey = "veltarelsharekey";

    /**
     * 字符串的 MD5，32 位小写十六进制
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // b & 0xff turns the signed byte into the range 0 to 255, so a byte of -1 prints as
            // ff; 16 digest bytes give 32 characters.
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, a null input included, yields the empty string instead of an exception.
            return "";
        }
    }

    /**
     * Base64 文本解码为字符串
     */
    public static String decodeToString(String str) {
        return Base64Codec.decode(str);
    }
}
