/*
 * Records the logo's width and height once its first layout pass is done, because getWidth returns
 * 0 before layout. The listener removes itself first, so it runs only once. FloatHideHandler uses
 * the stored width for its half-hide margin.
 */
package com.veltarel.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * logo布局的OnGlobalLayoutListener
 */
class LogoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XYFloatView floatView;
    final View logoView;

    LogoLayoutListener(XYFloatView floatview, View view)
    {
        floatView = floatview;
        logoView = view;
    }
    @Override
    public void onGlobalLayout()
    {
        /** 注销logo布局的OnGlobalLayoutListener */
        logoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        /** 获取logo布局宽高 */
        floatView.mFlFloatLogoWidth = logoView.getWidth();
        floatView.mFlFloatLogoHigh = logoView.getHeight();
    }
}
