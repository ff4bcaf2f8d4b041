/*
 * Callback pair receiving success or failure messages from SDK initialization.
 */
package com.veltarel.common;

public interface InitListener {
    void Success(String msg);
    void fail(String msg);

}
