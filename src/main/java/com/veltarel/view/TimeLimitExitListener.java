/*
 * An ExitListener that ends the whole process with System.exit(0) when the exit succeeds and does
 * nothing on failure. It stores the dialog but never reads it.
 */
package com.veltarel.view;

import com.veltarel.common.ExitListener;

class TimeLimitExitListener implements ExitListener {
    final TimeLimitDialog timeLimitDialog;

    TimeLimitExitListener(TimeLimitDialog timelimitdialog)
    {
        timeLimitDialog = timelimitdialog;
    }
    @Override
    public void ExitSuccess(String msg)
    {
        System.exit(0);
    }
    @Override
    public void fail(String msg)
    {
    }
}
