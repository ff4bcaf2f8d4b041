/*
 * Hides the float view at once, then queues the same hide message the timer would send. It then
 * cancels the pending timer task so the hide does not fire a second time.
 */
package com.veltarel.view;

import android.os.Message;
import android.view.View;

class FloatHideRunnable implements Runnable {
    final XYFloatView floatView;

    FloatHideRunnable(XYFloatView floatview)
    {
        floatView = floatview;
    }
    @Override
    public void run()
    {
        floatView.setVisibility(View.GONE);
        Message message = floatView.mTimerHandler.obtainMessage();
		message.what = XYFloatView.HANDLER_TYPE_HIDE_LOGO;
		floatView.mTimerHandler.sendMessage(message);
		floatView.removeTimerTask();
    }
}
