package com.veltarel.common;

public interface QuestionnaireCallbackListener {
    void Success(String mgs);
    void fail(String mgs);
}
