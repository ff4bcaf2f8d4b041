package com.veltarel.common;

public interface InitListener {
    void Success(String mgs);
    void fail(String mgs);

}
