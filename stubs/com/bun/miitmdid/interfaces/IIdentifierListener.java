package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the device-ID SDK's callback.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
