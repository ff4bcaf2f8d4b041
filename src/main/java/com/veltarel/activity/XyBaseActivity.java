/*
 * Base activity that makes every SDK screen full-screen with no title bar and gives subclasses
 * shared helpers. It packages a login outcome into a LoginMessageinfo and posts it to
 * XyApi.handler, sends handler messages, shows toasts, starts activities, checks account and
 * password fields, and adds fragments. Subclasses must call this onCreate before setting their own
 * content view, because requestWindowFeature only works before content is added. Every login
 * outcome built here reaches XyApi.handler with what set to 1.
 */
package com.veltarel.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;
import com.veltarel.model.LoginMessageinfo;
import com.veltarel.utils.ToastUtil;
import com.veltarel.utils.Utils;

public class XyBaseActivity extends Activity {

    public String appKey = "";
    public int appId;
    public String serverId = "";
    public String verId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any setContentView, so it sits here ahead of whatever layout a
        // subclass sets.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.getSeferencegame(this);
    }

    /**
     * 封装LoginMessageinfo 类信息
     */
    public void wrapaLoginInfo(String result, String msg, String gameid, String uid, String time, String gametoken, String sessid) {
        // Only the exact string "success" sets AppConfig.isShow; any other result leaves the flag
        // as it was, and a null result throws before anything is posted.
        if (result.equals("success")) {
            AppConfig.isShow = true;
        }
        LoginMessageinfo lgInfo = new LoginMessageinfo();
        lgInfo.setMsg(msg);
        lgInfo.setResult(result);
        lgInfo.setTime(time);
        lgInfo.setGametoken(gametoken);
        lgInfo.setUid(uid);
        lgInfo.setSessid(sessid);
        // what 1 marks this message as a login result for XyApi.handler, and the filled info
        // object travels as obj.
        Message msgs = new Message();
        msgs.obj = lgInfo;
        msgs.what = 1;
        XyApi.handler.sendMessage(msgs);
    }

    /**
     * 登录回调用的方法
     */
    public void showLoginFinish(String msg, int center, int regester, int plantform) {
    }

    /**
     * 登录回调用的方法
     */
    public void callBack(String result, String msg, String time, String uid, String gametoken, String sessid, String gameid) {
    }

    private void initData() {

    }

    public void sendData(int what, Object obj, Handler mHandler) {
        // obtainMessage ties the message to mHandler, so sendToTarget delivers it there without
        // naming the handler again.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * 封装了一个错误提示
     */
    public void showMsg(String msg) {
        ToastUtil toastUtil = new ToastUtil(this);
        toastUtil.showToast(msg);
    }

    public void changePage(Activity act, Class<?> pageClass, Bundle extras) {
        Intent intent = new Intent(act, pageClass);
        // The caller's extras are copied into the intent, so the target page reads them from its
        // launch intent.
        intent.putExtras(extras);
        act.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when input is missing, after showing a toast, and false when the check passes.
     * A null field is skipped and only the other field is checked. Example: account "abc" with an
     * empty password shows "请输入密码!" and returns true.
     */
    public boolean verify(EditText mUserNameEt, EditText mPwdEt) {
        if (mUserNameEt != null && mPwdEt != null) {
            if (mUserNameEt.getText() == null
                    || "".equals(mUserNameEt.getText().toString())) {
                showMsg("请输入账号!");
                return true;
            }
            if (mPwdEt.getText() == null
                    || "".equals(mPwdEt.getText().toString())) {
                showMsg("请输入密码!");
                return true;
            }
        }
        // With no account field, only the password field decides the result.
        if (mUserNameEt == null) {
            if (mPwdEt.getText() == null
                    || "".equals(mPwdEt.getText().toString())) {
                showMsg("请输入密码!");
                return true;
            }
        }
        if (mPwdEt == null) {
            if (mUserNameEt.getText() == null
                    || "".equals(mUserNameEt.getText().toString())) {
                showMsg("请输入账号!");
                return true;
            }
        }
        return false;
    }

    public void addFragmentToActivity(FragmentManager fragmentManager,
                                      Fragment fragment, int frameId) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        // The fragment is added into the container frameId and the transaction is committed at
        // once, with no back-stack entry.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }
}
