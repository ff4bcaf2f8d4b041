/*
 * Enforces a play-time limit and a repeating online heartbeat using two Handlers. The constructor
 * stores the context that every later call reads and cancels any heartbeat. StartTiming then runs
 * a one-second tick that counts seconds in time, saves the count every 30 ticks and hands it to
 * TIMELIMIT, which warns, ends the session or reposts the tick. Online sends startOnline at once
 * and then every interval_anti seconds until isShow turns false or StopOnLineRunnable runs. All
 * state is static, so every instance shares one count, one dialog and one context.
 */
package com.veltarel.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.veltarel.activity.XyUserinfoActivity;
import com.veltarel.config.AppConfig;
import com.veltarel.http.CallBackString;
import com.veltarel.sdk.VeltaRel;
import com.veltarel.view.TimeLimitDialog;

public class TimeUtils {
    private static final String TAG = "veltarel：" + TimeUtils.class.getSimpleName();
    public static Seference mSeference;
    private static TimeLimitDialog timeLimitDialog;
    private static Context mContext;
    public static int time = 0;
    /**
     * Both handlers are built with the no-argument constructor when the class loads, so they use
     * that thread's looper and every tick runs on it.
     */
    static final Handler handler = new Handler();
    static final Handler onlineHandler = new Handler();
    static Runnable onlineRunnable;
    static Runnable runnable;

    /**
     * Must run before StartTiming or Online, since both read mContext.
     */
    public TimeUtils(Context context) {
        mContext = context;
        StopOnLineRunnable();
    }

    public static void StartTiming() {
        mSeference = new Seference(mContext);
        // The count resumes from the stored online seconds, so a restored session keeps its total;
        // a non-numeric value throws here.
        time = Integer.parseInt(AppConfig.onlinetime);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each early return skips the repost in TIMELIMIT, so the chain ends and only
                // another StartTiming call restarts it.
                if (TextUtils.equals(AppConfig.TIMELIMIT, "0")) {
                    Log.i("yy", "jishi---stop---TIMELIMIT------->" + time);
                    return;
                }
                if (Utils.checkAdult(AppConfig.BIRTHDAY)) {
                    Log.i("yy", "jishi---stop---BIRTHDAY------->" + time);
                    return;
                }
                if (!AppConfig.isShow) {
                    Log.i("yy", "jishi---stop---isShow------->" + time);
                    return;
                }
                time++;

                // With a save every 30 ticks, at most 29 seconds go unsaved; e.g. 60 is written,
                // 61 to 89 are not.
                if (time % 30 == 0) {
                    mSeference.saveAccount(AppConfig.loginMap.get("user"), AppConfig.loginMap.get("pwd"), AppConfig.loginMap.get("uid"), AppConfig.loginMap.get("time"), time + "");
                }
                // An empty birthday marks a guest, limited to 3600 seconds; others get 10800 on
                // holidays and 5400 otherwise.
                if (TextUtils.isEmpty(AppConfig.BIRTHDAY)) {
                    TIMELIMIT(3600);
                } else {
                    Log.i("yy", "jishi----是否在禁止登录时间段--------->" + Utils.atTheCurrentTime(22, 00, 8, 00));

                    // Inside 22:00 to 08:00 the tick shows dialog tag "2" and returns without
                    // reposting, so counting stops.
                    if (Utils.atTheCurrentTime(22, 00, 8, 00)) {

                        //检测到禁止时间（22：00-08：00）弹框提示
                        OpenTimeLimitDialog(mContext, "2");
                        return;
                    }

                    if (TextUtils.equals(AppConfig.holiday, "1")) {
                        //节假日
                        TIMELIMIT(10800);
                    } else {
                        //非节假日
                        TIMELIMIT(5400);
                    }

                }

            }
        };
        // The runnable never reposts itself; TIMELIMIT does, so every tick that should continue
        // must reach it.
        handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
    }

    public static void TIMELIMIT(long limit) {

        // The warning fires once: on the second 300 before the limit, or on the first tick of a
        // count that resumed past it.
        if (time == Math.max(limit - 300, Integer.parseInt(AppConfig.onlinetime) + 1)) {
            // With limit 3600 and onlinetime 0 this is second 3300; with onlinetime 3400 it is
            // second 3401.
            Log.i("yy", "jishi----" + 5 + "fen--------->" + time);
            OpenTimeLimitDialog(mContext, "1");
        }

        // Returning here skips the repost at the end, so the tick stops for good.
        if (time >= limit) {
            //时间到了强制退出

            CloseTimeLimitDialog();
            if (TextUtils.isEmpty(AppConfig.BIRTHDAY)) {
                //游客弹框过来的直接回到认证页面
                XyUserinfoActivity.finishActivity();
                Intent intent = new Intent();
                // NEW_TASK lets startActivity work when mContext is not an Activity; the guest
                // goes to the authentication page in a fresh XyUserinfoActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("url", AppConfig.AUTHENTICATION);
                intent.putExtra("type", "AUTHENTICATION");
                intent.putExtra("type2", "Touristinstructions");
                intent.setClass(mContext, XyUserinfoActivity.class);
                mContext.startActivity(intent);
            } else {
                Log.i("yy", "jishi-----out------------>" + time);
                //弹框告知退出
                OpenTimeLimitDialog(mContext, "2");

            }
            return;
        }
        handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
        Log.i("yy", "jishi----time--------->" + time);
    }


    private static void OpenTimeLimitDialog(Context context, String tag) {
        if (context != null) {
            // Each call replaces timeLimitDialog, so CloseTimeLimitDialog dismisses only the
            // latest; both cancel flags keep the user from closing it.
            timeLimitDialog = new TimeLimitDialog(context, tag);
            timeLimitDialog.setCancelable(false);
            timeLimitDialog.setCanceledOnTouchOutside(false);
            timeLimitDialog.show();

        } else {
            Log.i(TAG, context + "");
        }

    }


    public static void CloseTimeLimitDialog() {
        if (timeLimitDialog != null && timeLimitDialog.isShowing()) {
            timeLimitDialog.dismiss();
        }
    }


    /**
     * Returns at once when is_anti is "0"; responses and failures of every heartbeat are ignored.
     */
    public static void Online() {
        if (TextUtils.equals(AppConfig.is_anti, "0")) {
            return;
        }
        VeltaRel.get().startOnline(mContext, AppConfig.appId, AppConfig.appKey, new CallBackString() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        onlineRunnable = new Runnable() {
            @Override
            public void run() {
                if (!AppConfig.isShow) {
                    StopOnLineRunnable();
                    return;
                }
                VeltaRel.get().startOnline(mContext, AppConfig.appId, AppConfig.appKey, new CallBackString() {

                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
                // interval_anti is parsed as seconds on each repost, so a changed value applies
                // from the next one.
                onlineHandler.postDelayed(onlineRunnable, Long.parseLong(AppConfig.interval_anti) * 1000);// 打开定时器，执行操作
            }
        };
        onlineHandler.postDelayed(onlineRunnable, Long.parseLong(AppConfig.interval_anti) * 1000);// 打开定时器，执行操作


    }

    public static void StopOnLineRunnable() {
        if (onlineHandler != null && onlineRunnable != null) {
            onlineHandler.removeCallbacks(onlineRunnable);
        }

        // This runs even when nothing was scheduled, so constructing TimeUtils always sets the
        // flag.
        AppConfig.isfirst_setExtData = true;
    }


}
