/*
 * Requests focus for the touched questionnaire view on ACTION_DOWN or ACTION_UP if it is
 * unfocused. It returns false every time, so the view still scrolls and receives clicks.
 */
package com.veltarel.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * XyQuestionnaireActivity 的触摸监听，按下或抬起时让视图获取焦点
 */
class QuestionnaireTouchListener implements View.OnTouchListener {
    final XyQuestionnaireActivity activity;

    QuestionnaireTouchListener(XyQuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Focus is requested at most while the view lacks it; otherwise nothing happens.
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
