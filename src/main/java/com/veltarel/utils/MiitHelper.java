/*
 * Requests the OAID through the MSA SDK. getDeviceIds starts the SDK with this object as listener,
 * and OnSupport records whether the device supports OAID and, only when it does, passes the id to
 * the updater given at construction.
 */
package com.veltarel.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.veltarel.common.XyApplication;

/**
 * 通过移动安全联盟 SDK 获取 OAID
 */
public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // The support flag is stored even when no id is delivered, so XyApplication holds the
        // answer either way.
        XyApplication.setIsSupportOaid(isSupport);
        if (isSupport && supplier != null && appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(supplier.getOAID());
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
