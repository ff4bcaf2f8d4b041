/*
 * Carries out the hide request for an XYFloatView on the looper it is given. When hiding is
 * allowed, it pushes the floating logo half off screen, dims the window and collapses the menu.
 * Timers and runnables post HANDLER_TYPE_HIDE_LOGO here, so these window changes run on that
 * looper's thread.
 */
package com.veltarel.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class FloatHideHandler extends Handler {
    final XYFloatView floatView;

    FloatHideHandler(XYFloatView floatview, Looper looper)
    {
        super(looper);
        floatView = floatview;
    }
    @Override
    public void handleMessage(Message message)
    {
        switch(message.what){
		case XYFloatView.HANDLER_TYPE_HIDE_LOGO:
			// 半隐藏floatLogo,隐藏floatMenu
			if(floatView.mContext != null && !((Activity)floatView.mContext).isFinishing()){
				if (floatView.mCanHide) {
					// Cleared first, so repeated hide messages do nothing until mCanHide is set
					// again.
					floatView.mCanHide = false;
					// A negative margin of half the logo width moves it halfway out. For a
					// 120-pixel-wide logo the margin is -60.
					floatView.setFloatLogoMargin((-floatView.mFlFloatLogoWidth) / 2);
					floatView.mWmParams.alpha = 0.7f;
					floatView.mWindowManager.updateViewLayout(floatView, floatView.mWmParams);
					floatView.refreshFloatMenu(floatView.mIsRight);
					floatView.mLlFloatMenu.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
        super.handleMessage(message);
    }
}
