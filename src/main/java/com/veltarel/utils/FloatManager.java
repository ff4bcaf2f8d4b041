/*
 * Keeps at most one floating view in a static field. initView replaces any existing view and
 * leaves the new one hidden, showFloat and hideFloat do nothing until initView has run, and
 * destroyFloat clears the field so a later initView starts fresh.
 */
package com.veltarel.utils;

import android.content.Context;

import com.veltarel.view.XYFloatView;

/**
 * 管理唯一的悬浮窗
 */
public class FloatManager {
    private static XYFloatView floatView;

    /**
     * 创建悬浮窗，已有的先销毁
     */
    public static void initView(Context context) {
        destroyFloat();
        floatView = new XYFloatView(context);
        floatView.setVisibility(XYFloatView.GONE);
    }

    public static void showFloat() {
        if (floatView != null) {
            floatView.show();
        }
    }

    public static void hideFloat() {
        if (floatView != null) {
            floatView.hide();
        }
    }

    public static void destroyFloat() {
        if (floatView != null) {
            floatView.destroy();
            floatView = null;
        }
    }
}
