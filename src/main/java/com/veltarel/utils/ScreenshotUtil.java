/*
 * Draws an activity's window into a bitmap and writes it as a PNG to the public Pictures folder,
 * then runs MediaScanTask on the file. saveImageToGallery stores the activity and listener in
 * static fields, and captureScreenshot reuses them, so a save call must have run before it.
 */
package com.veltarel.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截取当前页面并保存到相册，媒体库扫描完成后由 screenshotHandler 提示
 */
public class ScreenshotUtil {
    static final ScreenshotHandler screenshotHandler = new ScreenshotHandler(Looper.getMainLooper());
    static Activity screenshotActivity;
    static OnDoneListener doneListener;

    /**
     * 截取页面，页面尚未布局时返回 null
     */
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before layout the decor view measures 0 by 0, a size createBitmap rejects, so null is
        // returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 再次截取当前页面并保存
     */
    static void captureScreenshot() {
        Bitmap bitmap = captureScreen(screenshotActivity);
        if (bitmap != null) {
            // what is always 0 here, whatever value the earlier save used.
            saveImageToGallery(screenshotActivity, bitmap, 0, doneListener);
        }
    }

    /**
     * 保存到相册目录，扫描完成后发送 what 对应的提示
     */
    public static void saveImageToGallery(Activity activity, Bitmap bitmap, int what, OnDoneListener listener) {
        screenshotActivity = activity;
        doneListener = listener;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file name is "veltarel_" followed by the current time in milliseconds and ".png".
        File file = new File(dir, "veltarel_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new MediaScanTask(activity, file, what).run();
    }
}
