/*
 * Set on the main WebView in XyUserinfoActivity.initView. It requests focus for the view on press
 * or release when it lacks it, and returns false, so the WebView still handles the touch.
 */
package com.veltarel.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * XyUserinfoActivity initView() 中 mWebview 的焦点监听
 */
class UserinfoFocusListener implements View.OnTouchListener {
    final XyUserinfoActivity activity;

    UserinfoFocusListener(XyUserinfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Already focused views are left alone; all paths return false.
                if (!v.hasFocus()) {
                    v.requestFocus();
                    return false;
                }
                return false;
            default:
                return false;
        }
    }
}
