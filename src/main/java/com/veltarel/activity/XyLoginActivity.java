/*
 * Hosts the login screen: inflates the xysdkloginbase layout by name and puts a new
 * XyUserLoginFragment into its sycontent container.
 */
package com.veltarel.activity;

import android.os.Bundle;

import com.veltarel.config.AppConfig;
import com.veltarel.fragment.XyUserLoginFragment;

/**
 * 登录页面，内容为 XyUserLoginFragment
 */
public class XyLoginActivity extends XyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "xysdkloginbase", "layout"));
        // Runs on every onCreate, each time with a fresh fragment instance.
        addFragmentToActivity(getFragmentManager(), new XyUserLoginFragment(),
                AppConfig.resourceId(this, "sycontent", "id"));
    }
}
