/*
 * Application subclass whose startup only runs the XyApplication base setup.
 */
package com.zennetro.sdk;

import com.veltarel.common.XyApplication;

public class GameApplication extends XyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
