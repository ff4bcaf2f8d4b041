/*
 * Callback interface whose onGranted is run by permission-request code when access is granted.
 */
package com.veltarel.activity;

/**
 * 权限申请回调
 */
public interface PermissionCallback {
    void onGranted();
}
