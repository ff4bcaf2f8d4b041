/*
 * Decides from Build fields alone whether the app runs in an emulator, and returns the answer as
 * text for reporting.
 */
package com.veltarel.utils;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测："1" 为模拟器，"0" 为真机
 */
public class InspectSimulator {

    public static String isSimulator(Context context) {
        // One match is enough: a generic or emulator fingerprint, a known SDK or emulator model
        // name, a Genymotion maker, a generic brand together with a generic device, or goldfish or
        // ranchu hardware.
        boolean simulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
        return simulator ? "1" : "0";
    }
}
