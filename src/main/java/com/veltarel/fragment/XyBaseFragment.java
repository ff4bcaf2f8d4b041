/*
 * Base for the SDK's fragments. onAttach caches the host activity together with a Seference and a
 * LocalCache, and onDetach clears the activity again. The helpers all go through that cached
 * activity, so they are meant for use between attach and detach; hasExist lets async callers check
 * this first.
 */
package com.veltarel.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veltarel.activity.XyBaseActivity;
import com.veltarel.activity.XyNoticePicActivity;
import com.veltarel.activity.XyUserinfoActivity;
import com.veltarel.utils.LocalCache;
import com.veltarel.utils.Seference;
import com.veltarel.utils.ToastUtil;

/**
 * SDK 页面 Fragment 的基类
 */
public class XyBaseFragment extends Fragment {

    protected XyBaseActivity mActivity;
    protected Seference mSeference;
    protected LocalCache mUserinfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a XyBaseActivity.
        mActivity = (XyBaseActivity) activity;
        mSeference = new Seference(activity);
        mUserinfo = new LocalCache();
    }

    /**
     * 所在页面仍然有效
     */
    public boolean hasExist() {
        // True only while attached to a host that is not finishing; mActivity is null again after
        // onDetach.
        return mActivity != null && !mActivity.isFinishing() && isAdded();
    }

    /**
     * 封装了一个错误提示
     */
    public void showMsg(String msg) {
        new ToastUtil(mActivity).showToast(msg);
    }

    public void sendData(int what, Object obj, Handler handler) {
        // obtainMessage ties the message to handler, so sendToTarget delivers it on that handler's
        // thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * 封装LoginMessageinfo 类信息
     */
    public void wrapaLoginInfo(String result, String msg, String gameid, String uid, String time, String gametoken, String sessid) {
        mActivity.wrapaLoginInfo(result, msg, gameid, uid, time, gametoken, sessid);
    }

    /**
     * 打开用户中心页面
     */
    public void turnToIntent(String url, String type) {
        Intent intent = new Intent();
        // SINGLE_TOP makes a start reuse the page when it is already on top of its task,
        // delivering the intent to it instead of creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.setClass(mActivity, XyUserinfoActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 打开公告页面，没有地址时不打开
     */
    public void turnToNoticePicIntent(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", url);
        // "0" makes XyNoticePicActivity show its notice view rather than the share view.
        intent.putExtra("JumpType", "0");
        intent.setClass(mActivity, XyNoticePicActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }
}
