/*
 * A countdown that reports "close" to the ResultDialog's listener once the full duration has
 * passed. Ticks do nothing, and the dialog is not dismissed here.
 */
package com.veltarel.view;

import android.os.CountDownTimer;

class ResultCountDownTimer extends CountDownTimer {
    final ResultDialog dialog;

    public ResultCountDownTimer(ResultDialog resultdialog, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        dialog = resultdialog;
    }
    @Override
    public void onFinish() {//计时完毕时触发
    	dialog.mListener.onClick("close");
    }
    @Override
    public void onTick( long millisUntilFinished) {
    }
}
