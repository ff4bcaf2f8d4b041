/*
 * Checks two runtime permissions and asks for them if any is missing. It then constructs a
 * PermissionsUtilsCallback with this activity and calls onGranted, either at once or when the
 * request result arrives.
 */
package com.veltarel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 申请存储与电话权限；无论结果如何都继续 SDK 初始化
 */
public class XyPermissionsUtilsActivity extends Activity {
    private static final int REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One missing permission is enough to request the whole array, granted ones included.
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            new PermissionsUtilsCallback(this).onGranted();
        } else {
            requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so denied and granted results take the same path.
        if (requestCode == REQUEST_CODE) {
            new PermissionsUtilsCallback(this).onGranted();
        }
    }
}
