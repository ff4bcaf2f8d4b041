package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the device-ID SDK's library loader: nothing to load here.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
