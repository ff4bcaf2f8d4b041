/*
 * Makes the float view visible again. The first time after mShowLoader is set, it also reloads the
 * round logo, restores full opacity and restarts the hide timer.
 */
package com.veltarel.view;

import android.view.View;

class FloatShowRunnable implements Runnable {
    final XYFloatView floatView;

    FloatShowRunnable(XYFloatView floatview)
    {
        floatView = floatview;
    }
    @Override
    public void run()
    {
        // Exceptions thrown while showing are caught and ignored, for example from
        // updateViewLayout on a view that is not attached to the window.
        try
        {
        	if(floatView.getVisibility() != View.VISIBLE){
    			floatView.setVisibility(View.VISIBLE);
    			if(floatView.mShowLoader){
    				floatView.mIvFloatLogo.setImageBitmap(XYFloatView.toRoundBitmap(XYFloatView.getBitmap(floatView.mContext)));
    				floatView.mWmParams.alpha = 1.0f;
    				floatView.mWindowManager.updateViewLayout(floatView, floatView.mWmParams);
    				floatView.timerForHide();
    				// Reset after the reload, so later shows only change visibility.
    				floatView.mShowLoader = false;
    			}
    		}
        }
        catch (Exception exception) { }
    }
}
