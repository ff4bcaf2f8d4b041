/*
 * Application subclass that loads SDK config and, on Android 9 (API 28) and later, starts the MSA
 * device-identifier library and stores the OAID it returns in a static field. attachBaseContext
 * runs before onCreate, so JLibrary.InitEntry has run by the time MiitHelper requests the ids.
 */
package com.veltarel.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.veltarel.utils.ConfigUtils;
import com.veltarel.utils.MiitHelper;

public class XyApplication extends Application {
    private static String oaid;
    private static boolean isSupportOaid;

    /**
     * Called with the identifier string; until then, or below API 28, getOaid returns null.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            Log.i("xy",ids);
            oaid = ids;
        }
    };
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigUtils.initConfigData(this.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            new MiitHelper(appIdsUpdater).getDeviceIds(getApplicationContext());

        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //MSA SDK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                /**
                 * 初始化SDK
                 */
                JLibrary.InitEntry(base);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Changes only through setIsSupportOaid; false by default.
     */
    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        XyApplication.isSupportOaid = isSupportOaid;
    }
}
