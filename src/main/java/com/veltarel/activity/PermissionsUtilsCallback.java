/*
 * On grant, calls XyApi.init and then finishes the permissions activity, so the init call runs
 * before the screen closes.
 */
package com.veltarel.activity;

import com.veltarel.common.XyApi;

/**
 * XyPermissionsUtilsActivity 的回调，初始化 SDK 并关闭页面
 */
class PermissionsUtilsCallback implements PermissionCallback {
    final XyPermissionsUtilsActivity activity;

    PermissionsUtilsCallback(XyPermissionsUtilsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        XyApi.init();
        this.activity.finish();
    }
}
