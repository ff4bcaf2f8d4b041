/*
 * Reads hnsb_config.json from the app's assets and copies sdk.ver and sdk.version into
 * Dataconfig's static fields. getConfigData returns the parsed object, or null when the asset
 * cannot be read or parsed. initConfigData silently skips both a null result and a missing "sdk"
 * object.
 */
package com.veltarel.utils;

import android.content.Context;
import android.util.Log;

import com.veltarel.config.Dataconfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  配置工具类
 */

public class ConfigUtils {

    private static final String TAG = "xy" + ConfigUtils.class.getSimpleName();
    /**
     * 初始化数据
     *
     * @param context
     */
    public static void initConfigData(Context context) {
        JSONObject configObject = getConfigData(context);
        if (configObject != null) {
            JSONObject sdkObject = configObject.optJSONObject("sdk");
            if (sdkObject != null) {
                // optString returns "" for a missing key, so an absent ver or version overwrites
                // the Dataconfig field with "".
                Dataconfig.ver = sdkObject.optString("ver");
                Dataconfig.version = sdkObject.optString("version");
            }
        }
    }

    /**
     * 获取本地json文件中的数据
     *
     * @param context
     * @return
     */
    public static JSONObject getConfigData(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            // No charset is given, so the reader uses the platform default charset.
            bf = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("hnsb_config.json")));
            String line;
            // readLine drops line terminators, so lines are joined with no separator.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
            // The reader is still closed by the finally block before null is returned.
            return null;
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    Log.w(TAG, e.getMessage());
                }
            }
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
        }

        return jsonObject;
    }
}
