package com.veltarel.common;

public interface ExitListener {
     void ExitSuccess(String mgs);
     void fail(String mgs);

}
