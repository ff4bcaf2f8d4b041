package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the device-ID SDK: hands the listener an OAID made on this device (random, kept in
 * the app's preferences so it stays the same).
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetAppIdsSync, IIdentifierListener listener) {
        SharedPreferences pref = context.getSharedPreferences("mdid_stub", Context.MODE_PRIVATE);
        String oaid = pref.getString("oaid", "");
        if (oaid.length() == 0) {
            oaid = UUID.randomUUID().toString();
            pref.edit().putString("oaid", oaid).commit();
        }
        final String id = oaid;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }
        });
        return 0;
    }
}
