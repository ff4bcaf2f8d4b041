/*
 * A WebChromeClient for the customer service WebView that overrides nothing and only keeps a
 * reference to its activity.
 */
package com.veltarel.activity;

import android.webkit.WebChromeClient;

/**
 * XyCustomerServiceActivity 的 WebChromeClient
 */
class CustomerServiceChromeClient extends WebChromeClient {
    final XyCustomerServiceActivity activity;

    CustomerServiceChromeClient(XyCustomerServiceActivity activity) {
        this.activity = activity;
    }
}
