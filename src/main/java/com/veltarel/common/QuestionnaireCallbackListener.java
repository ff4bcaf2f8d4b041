/*
 * Callback pair XyApi stores statically when opening the questionnaire screen.
 */
package com.veltarel.common;

public interface QuestionnaireCallbackListener {
    void Success(String msg);
    void fail(String msg);
}
