/*
 * Receives messages posted for the pay activity, such as the load-complete flag from
 * CenterTopayChromeClient; the empty switch means every message is dropped.
 */
package com.veltarel.activity;

import android.os.Handler;
import android.os.Message;

/**
 * XyCenterTopayNewPayActivity 的消息处理，当前不处理任何消息
 */
class CenterTopayHandler extends Handler {
    final XyCenterTopayNewPayActivity activity;

    CenterTopayHandler(XyCenterTopayNewPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
