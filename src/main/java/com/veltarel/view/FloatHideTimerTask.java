/*
 * Runs on a Timer thread and only posts HANDLER_TYPE_HIDE_LOGO to the view's handler, so the
 * window changes happen on the handler's looper.
 */
package com.veltarel.view;

import android.os.Message;

import java.util.TimerTask;

class FloatHideTimerTask extends TimerTask {
    final XYFloatView floatView;

    FloatHideTimerTask(XYFloatView floatview)
    {
    	super();
        floatView = floatview;
    }
    @Override
    public void run()
    {
    	// Skips sending once the handler has been cleared.
    	if(floatView.mTimerHandler != null){
	        Message message = floatView.mTimerHandler.obtainMessage();
			message.what = XYFloatView.HANDLER_TYPE_HIDE_LOGO;
			floatView.mTimerHandler.sendMessage(message);
    	}
    }
}
