/*
 * Keeps one Base64-encoded record file under "veltarel" on external storage. saveData overwrites
 * it, readData decodes it, isValid judges it by storage permission, age and content, and getUsers
 * splits it into '#'-separated entries. The path lives in static fields that only the constructor
 * fills, so the static isExpired sees the real path only after a LocalCache has been created.
 */
package com.veltarel.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LocalCache {
    private static String baseDir = "";
    private static String fileName = "";
    private File dirFile;
    private File cacheFile;

    public LocalCache() {
        baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/veltarel/";
        fileName = "veltarel";
        dirFile = new File(baseDir);
        cacheFile = new File(baseDir + fileName);
    }

    /* 判断缓存文件是否过期 */
    public static boolean isExpired() {
        // Returns false when the file is missing or an exception occurs, so the file counts as
        // expired only when it exists and its timestamp is old enough.
        File file = new File(baseDir + fileName);
        boolean falg = false;
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                in.close();
                SimpleDateFormat str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(file.lastModified());
                String str1 = (str.format(date));
                long unin = System.currentTimeMillis() - file.lastModified();
                // 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int.
                if (unin > 1000 * 60 * 60 * 24 * 7)//7天
                {
                    falg = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return falg;
    }

    //读取uid:time:sign 文件
    public String readData() {
        // Lines are joined without separators before decoding. Malformed Base64 gives null, and a
        // read failure gives "".
        String data = "";
        try {
            FileInputStream in = new FileInputStream(cacheFile);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bf = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            data = Base64Codec.decode(data);
            bf.close();
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //保存uid:time:sign 文件
    public void saveData(String uid, String time, String sign, String data) {
        // A non-empty data is written as it is. Otherwise one "uid:time:sign#" record is built,
        // and any empty part writes nothing. Either way the whole file is replaced.
        String content = data;
        if ("".equals(data)) {
            if ("".equals(uid) || "".equals(time) || "".equals(sign)) {
                return;
            }
            content = uid + ":" + time + ":" + sign + "#";
        }
        String base = Base64Codec.encode(content.getBytes());
        //判断是否新目录 目录是否存在
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        FileOutputStream outStream = null;
        String filePath = baseDir + fileName;
        try {
            outStream = new FileOutputStream(filePath);
            outStream.write(base.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //验证cache目录下是否有有效的缓存记录
    public boolean isValid(Context context) {
        // A null context skips the permission check.
        boolean state = false;
        String landInfo = null;
        //判断权限
        if (context != null && !AppUtils.hasStoragePermission(context)) {
            return false;
        }
        //没过期，并且文件存在且不为空表示为有缓存有效,
        //过期，表示缓存无效
        //文件不存在，无缓存。文件存在为空，文件错误删除
        if (isExpired()) {
            Log.i("xy" ,"文件超时了");
            state = false;
        } else {
            if (cacheFile.exists()) {
                landInfo = readData();
            }
            if (cacheFile.exists() && !TextUtils.isEmpty(landInfo)) {//文件存在且不为空表示为有缓存有效
                state = true;
            } else if (cacheFile.exists() && TextUtils.isEmpty(landInfo)) {//文件存在，内容错误
                // A file that exists but decodes to empty or null content is deleted, so the next
                // call sees no cache.
                cacheFile.delete();
                state = false;
            } else {//其余状态表示为无文件
                state = false;
            }
        }
        return state;
    }

    //读取缓存记录
    public Map getUsers() {
        // For example, "u1:t1:s1#" splits to one entry because String.split drops trailing empty
        // strings, giving {user0="u1:t1:s1"}. Null data from readData ends in the catch and
        // returns an empty map.
        Map userMap = new HashMap();
        try {
            String userStr = readData();// uid:time:sign#...
            String[] users = userStr.split("#");
            for (int i = 0; i < users.length; i++) {
                userMap.put("user" + i, users[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }
}
