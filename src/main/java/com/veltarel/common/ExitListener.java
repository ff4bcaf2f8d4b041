/*
 * Callback pair XyApi uses to report the exit dialog's outcome.
 */
package com.veltarel.common;

public interface ExitListener {
     void ExitSuccess(String msg);
     void fail(String msg);

}
