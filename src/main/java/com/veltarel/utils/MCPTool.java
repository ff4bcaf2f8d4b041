/*
 * Reads the channel id from the zip comment of the installed APK and trims surrounding whitespace.
 */
package com.veltarel.utils;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * 读取写在 APK 注释里的渠道号
 */
public class MCPTool {

    /**
     * APK 的 zip 注释即渠道号；没有注释或读取失败时返回 defValue
     */
    public static String getChannelId(Context context, String key, String defValue) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = zipFile.getComment();
            // A comment made only of whitespace counts as none, so "  " returns defValue.
            if (comment != null && comment.trim().length() > 0) {
                return comment.trim();
            }
        } catch (Exception e) {
        } finally {
            // The file is closed in finally even when the comment has already been returned, and
            // any failure to close is ignored.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {
            }
        }
        return defValue;
    }
}
