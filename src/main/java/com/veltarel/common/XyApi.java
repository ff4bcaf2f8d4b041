/*
 * Static entry point a game calls to initialize the SDK, log in, pay, report role data, share,
 * exit and open questionnaires. Each call stores its listener and context in static fields and
 * then either starts an SDK activity or hands the request to another SDK class. Later results
 * arrive as messages on the main-thread handler, which routes each message code to the stored
 * listener. Sharing runs through shareToWX, share, returnBitMap and handler codes 22 and 23: they
 * poll for a downloaded bitmap, build the share link from the map field and report the outcome
 * through sendMsg. Because this state is static, each new call replaces the previous listener.
 */
package com.veltarel.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.veltarel.activity.XyLoginActivity;
import com.veltarel.activity.XyNoticePicActivity;
import com.veltarel.activity.XyPermissionsUtilsActivity;
import com.veltarel.activity.XyQuestionnaireActivity;
import com.veltarel.activity.XyUserinfoActivity;
import com.veltarel.config.AppConfig;
import com.veltarel.http.CallBackString;
import com.veltarel.model.Msg;
import com.veltarel.model.PaymentInfo;
import com.veltarel.model.Shareinfo;
import com.veltarel.sdk.InitData;
import com.veltarel.sdk.Loginout;
import com.veltarel.sdk.PayDataRequest;
import com.veltarel.sdk.VeltaRel;
import com.veltarel.utils.FloatManager;
import com.veltarel.utils.Seference;
import com.veltarel.utils.TimeUtils;
import com.veltarel.utils.ToastUtil;
import com.veltarel.utils.LocalCache;
import com.veltarel.utils.Utils;
import com.veltarel.view.Exitdialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class XyApi {
    /**
     * Passed as the first argument to shareUrlToWX in handler case 22.
     */
    public static boolean WXSceneTimeline;
    private static Exitdialog exitdialog;
    public static ExitListener mExitListener;
    public static QuestionnaireCallbackListener questionnaireCallbackListener;
    private static Context mContext;
    private static InitListener initlistener;
    public static ApiListenerInfo apiListenerInfo;
    public static UserApiListenerInfo userlistenerinfo;
    /**
     * Share parameters from shareToWX; case 22 appends them to the share link and case 23 reads
     * username and shareType from it.
     */
    public static Map<String, Object> map;
    /**
     * Shared by share, returnBitMap and case 22; once set, share never reloads it, so the first
     * image loaded is reused for later shares.
     */
    private static Bitmap bitmap;
    private static Shareinfo shareinfo;
    public static WXShareManager mWXShareManager;
    public static Timer timer;

    /**
     * Saves appid and appkey into AppConfig, and the context and listener into static fields,
     * before the permission check, so init can finish later with the same values. Without
     * permission it opens XyPermissionsUtilsActivity and returns without creating InitData.
     * Exceptions are printed, not reported to the listener.
     */
    public static void initInterface(Context context, int appid, String appkey, InitListener initListener) {
        try {
            TimeUtils timeUtils = new TimeUtils(context);
            AppConfig.appId=appid;
            AppConfig.appKey=appkey;
            mContext = context;
            initlistener = initListener;
            if (!Utils.hasPermission(context)) {
                context.startActivity(new Intent(context, XyPermissionsUtilsActivity.class));
                return;
            }
            InitData initData = new InitData(context, Utils.getAgent(context), true,initListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Repeats the InitData step using the context and listener saved by initInterface; both fields
     * are null until initInterface has run.
     */
    public static void init() {
        try {
            InitData initData = new InitData(mContext, Utils.getAgent(mContext), true,initlistener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the int stored under the POOLSDK_CHANNEL_ID meta-data key for this activity.
     */
    public static int getGcid(Activity activity) {
        return Utils.getMetaGcidValueint(activity,"POOLSDK_CHANNEL_ID");
    }



    /**
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread. After 500 ms it writes the credentials to AppConfig,
     * stores the listener that handler codes 1, 2 and 23 call, and starts XyLoginActivity. Any
     * exception in that step is swallowed.
     */
    public static void login(final Activity context, final int appid, final String appkey, final ApiListenerInfo listener) {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AppConfig.appId=appid;
                    AppConfig.appKey=appkey;
                    Intent intent = new Intent(context, XyLoginActivity.class);
                    apiListenerInfo = listener;
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        },500);


    }


    public static void setExtData(Context context, String sence,
                                  String roleId, String roleName, String roleLevel,
                                  String serverId, String serverName, String gameCoin, String vipLevel, String guild,
                                  String createTime, String upGradeTime, String totalRecharge) {
        sendExtData(context, sence, roleId, roleName, roleLevel, serverId, serverName, gameCoin, vipLevel, guild, createTime, upGradeTime, totalRecharge);
    }

    /**
     * The report is sent before the flag check, so every call reaches getRoleinfo.
     * TimeUtils.Online runs only on the first call made while AppConfig.isfirst_setExtData is
     * still true, because the flag is cleared right after.
     */
    private static void sendExtData(final Context context, final String sence,
                                    final String roleId, final String roleName, final String roleLevel,
                                    final String serverId, final String serverName, final String gameCoin, final String vipLevel, final String guild,
                                    final String createTime, final String upGradeTime, final String totalRecharge
    ) {
        getRoleinfo(context, sence, roleId, roleName, roleLevel, serverId, serverName, gameCoin, vipLevel, guild, createTime, upGradeTime, totalRecharge); //发起上报
        Log.i("xy", "额外信息场景"+sence+"角色id"+roleId+"角色名"+roleName+"角色等级"+roleLevel+"服务器id"+serverId+"服务器名"+serverName+"游戏币余额"+gameCoin+"Vip等级"+vipLevel+"帮派"+guild+"创建时间"+createTime+"升级时间"+upGradeTime+"角色累充"+totalRecharge);
        if (AppConfig.isfirst_setExtData) {
            TimeUtils.Online();
            AppConfig.isfirst_setExtData = false;
        }
    }


    /**
     * Credentials from paymentInfo overwrite those set by login, and the listener replaces
     * apiListenerInfo. A login or share result that arrives afterwards therefore goes to this
     * payment listener.
     */
    public static void payment(Activity activity, PaymentInfo paymentInfo, final ApiListenerInfo listener) {
        try {
            AppConfig.appId = paymentInfo.getAppid();
            AppConfig.appKey = paymentInfo.getAppKey();
            paymentInfo.setAgent(Utils.getAgent(activity));
            apiListenerInfo = listener;
            PayDataRequest.getInstance(activity, paymentInfo, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void onCreate(Activity activity) {
        Log.i("xy", "onCreate");

    }

    public static void onStop(Activity activity) {
        Log.i("xy", "onStop");

    }

    public static void onDestroy(Activity activity) {
        Log.i("xy", "onDestroy");

    }

    public static void onResume(Activity activity) {
        Log.i("xy", "onResume");
        // The float view reappears only while AppConfig.isShow is set; switchAccount clears it, so
        // after a logout onResume leaves the float hidden.
        if (AppConfig.isShow) {
            FloatManager.showFloat();
        }


    }


    public static void onPause(Activity activity) {
        Log.i("xy", "onPause");
        FloatManager.hideFloat();

    }

    public static void onRestart(Activity activity) {
        Log.i("xy", "onRestart");

    }

    public static void onNewIntent(Intent intent) {
        Log.i("xy", "onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.i("xy", "onActivityResult");

    }


    public static void setUserListener(UserApiListenerInfo listener) {
       userlistenerinfo=listener;
    }


    /**
     * Does nothing when no user listener was registered through setUserListener. Otherwise
     * pay-check data and ISACCOUNT are cleared before the listener hears onLogout. The float is
     * then hidden with isShow cleared so onResume won't bring it back, and the online timer
     * started from setExtData stops.
     */
    public static void switchAccount() {
        Log.i("xy","触发切换账号");

        if (userlistenerinfo==null){
        return;
        }
        Utils.cleanCheckPayData("");
        AppConfig.ISACCOUNT = false;
        userlistenerinfo.onLogout("logout");
        AppConfig.isShow=false;
        FloatManager.hideFloat();
        TimeUtils.StopOnLineRunnable();
    }


    /**
     * Flattens every saved entry into one string, each written as account:password:uid:time
     * followed by '#'; two entries give a:p1:1:t1#b:p2:2:t2#. A null context or a null list
     * returns without saving, while an empty list saves an empty string.
     */
    public static void saveUserToSd(Context context) {
        if (context==null){
            return;
        }
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Seference seference = new Seference(context);
        LocalCache userInfo = new LocalCache();
        List<HashMap<String, String>> contentList = seference.getContentList();

        if (contentList == null) {
            return;
        }
        String user = "";
        String account;
        for (int i = 0; i < contentList.size(); i++) {
            account = contentList.get(i).get("account");
            String password = contentList.get(i).get("password");
            String uid = contentList.get(i).get("uid");
            String time = contentList.get(i).get("time");
            user += account + ":" + password + ":" + uid + ":" + time + "#";
        }
        userInfo.saveData("","","",user);
    }

    public static void applicationInit(Context context) {
        Log.i("xy","applicationInit");

    }


    /**
     * The listener is kept in mExitListener because success is delivered later through handler
     * codes 11 and 20, which call ExitSuccess, while cancel calls fail directly. Both dialog
     * buttons are matched by resource ids looked up by name at click time.
     */
    public static void exit(final Activity activity, final ExitListener exitlistener) {
        Log.i("xy", "---exit--");
        mExitListener = exitlistener;


        exitdialog = new Exitdialog(activity, AppConfig.resourceId(activity, "veltarel_MyDialog", "style"), new Exitdialog.Exitdialoglistener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == AppConfig.resourceId(activity, "dialog_exit", "id")) {
                    WindowManager wm = (WindowManager) activity
                            .getApplicationContext()
                            .getSystemService(
                                    activity.getApplicationContext().WINDOW_SERVICE);
                    // Gives Loginout the shared main-thread handler, whose codes 11 and 20 are the
                    // only places ExitSuccess is called.
                    Loginout.ExitLoginout(activity,handler);
                    exitdialog.dismiss();

                } else if (v.getId() == AppConfig.resourceId(activity, "dialog_cancel", "id")) {
                    exitlistener.fail("fail");
                    exitdialog.dismiss();
                }

            }
        });
        exitdialog.show();

    }
    /**
     * Sends the role data with the current AppConfig appId, appKey and uid plus the channel agent.
     * Both callbacks ignore the reply and any exception is swallowed, so the caller never learns
     * whether the report arrived.
     */
    private static void getRoleinfo(Context context,
                                    String sence,
                                    String roleId,
                                    String roleName,
                                    String roleLevel,
                                    String serverId,
                                    String serverName,
                                    String gameCoin,
                                    String vipLevel,
                                    String guild,
                                    String createTime,
                                    String upGradeTime,
                                    String totalRecharge) {
        try {
            String agent = Utils.getAgent(context);
            Seference seference = Utils.getSeferencegame(context);
            VeltaRel.get()
                    .startRoleinfo(context,
                            AppConfig.appId,
                            AppConfig.appKey,
                            agent,
                            AppConfig.uid,
                            serverId,
                            serverName,
                            roleId,
                            roleName,
                            roleLevel,
                            vipLevel,
                            createTime,
                            upGradeTime,
                            totalRecharge,
                            new CallBackString() {
                                @Override
                                public void onResponse(String response) {

                                }

                                @Override
                                public void onFailure(int statusCode, String error) {

                                }
                            });


        } catch (Exception e) {
        }
    }
    public static String getGameurl(Activity activity) {
        return Utils.getGameurlSeference(activity);

    }
    /**
     * Stores the listener and context, then rebuilds map from the four parameters. An empty
     * AppConfig.SHAREURL shows a toast and returns before any screen opens, with the map already
     * replaced. Otherwise it opens XyNoticePicActivity on the share URL with JumpType 1; if the
     * caller is that activity itself, it finishes so only the new instance remains.
     */
    public static void shareToWX(Context context, String username, String rid, String shareType, String ext, ApiListenerInfo listener) {
        apiListenerInfo=listener;
            mContext=context;
        if (map!=null){
            map.clear();
        }
        map = new HashMap<String,Object>();
        map.put("username",username);
        map.put("rid",rid);
        map.put("shareType",shareType);
        map.put("ext",ext);
        if (TextUtils.isEmpty(AppConfig.SHAREURL)){
            ToastUtil toastUtil = new ToastUtil(context);
            toastUtil.showToast("此功能暂未开通");
            return;
        }
        Intent intent=new Intent();
        intent.putExtra("url",AppConfig.SHAREURL);
        intent.putExtra("JumpType","1");
        intent.setClass(mContext, XyNoticePicActivity.class);
        mContext.startActivity(intent);
        if (mContext instanceof XyNoticePicActivity){
            ((Activity) mContext).finish();
        }
    }


    /**
     * Always shows the not-available toast; none of its arguments are read.
     */
    public static void getShareContent(Context context,  String t, String Type,String url) {
        ToastUtil toastUtil = new ToastUtil(context);
        toastUtil.showToast("此功能暂未开通");
    }

    /**
     * Needs shareinfo.getStatus() to be true, otherwise it reports failure through sendMsg. The
     * bitmap is loaded only once, from the image URL on a background thread when one is given,
     * else from the veltarel_delete drawable. An empty link or missing WeChat also reports
     * failure; otherwise code 22 is posted after 200 ms to wait for the bitmap and send the share.
     */
    private static void share(Shareinfo shareinfo, Context context) {

        if (shareinfo.getStatus()) {
            if (bitmap == null) {
                if (!TextUtils.isEmpty(shareinfo.getImage())) {
                    bitmap = returnBitMap(context, shareinfo.getImage());
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), AppConfig.resourceId(context, "veltarel_delete", "drawable"));
                }
            }

            if (TextUtils.isEmpty(shareinfo.getLink())){
                sendMsg(false,"分享链接不能为空");
                return;
            }
            if(Utils.isWeixinAvailable(context)){
          handler.sendEmptyMessageDelayed(22,200);
            }else{
                sendMsg(false,"请安装微信");
            }



        } else {
            sendMsg(false,"分享失败");
        }

    }

    /**
     * The download runs on a new thread, so the returned value is whatever the bitmap field held
     * when that thread was started. The thread assigns the field later, falling back to the
     * veltarel_delete drawable when the URL is malformed or the connection fails. Handler case 22
     * polls the field rather than using this return value.
     */
    public static Bitmap returnBitMap(final Context context, final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageUrl = null;
                try {
                    imageUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    bitmap = BitmapFactory.decodeResource(context.getResources(), AppConfig.resourceId(context, "veltarel_delete", "drawable"));
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();

                } catch (IOException e) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), AppConfig.resourceId(context, "veltarel_delete", "drawable"));

                    e.printStackTrace();
                }
            }
        }).start();


        return bitmap;
    }
    /**
     * Bound to the main Looper, so listener callbacks run on the UI thread whichever thread posted
     * the message. Every case runs inside one try block that swallows exceptions, so a null
     * listener or a wrong obj type fails silently.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case 1:
                        apiListenerInfo.onSuccess(msg.obj);

                        break;
                    case 2:
                        apiListenerInfo.onSuccess(msg.obj);
                        break;
                    case 3:
                        userlistenerinfo.onLogout(msg.obj);
                        break;
                    case 11:
                        mExitListener.ExitSuccess("exit");
                        break;
                    case 20:
                        mExitListener.ExitSuccess("exit");

                        break;
                    case 22:
                        // Without share content it reports failure via code 23 and stops polling.
                        if (shareinfo==null){
                            sendMsg(false,"获取分享内容失败");
                            return;
                        }


                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Waits for returnBitMap's thread: while the bitmap is null, code
                                // 22 is re-posted every 200 ms with no limit on retries.
                                if (bitmap==null){
                                    handler.sendEmptyMessageDelayed(22,200);
                                    return;
                                }
                                // For share type "1" the ext value is dropped before
                                // Utils.appendUrl joins the map onto the link.
                                if (TextUtils.equals(map.get("shareType").toString(),"1")){
                                    map.remove("ext");
                                }
                                String url = Utils.appendUrl(shareinfo.getLink(), map);
                                Log.i("xy",url);

                                mWXShareManager.shareUrlToWX(WXSceneTimeline,url, bitmap,shareinfo.getTitle(),shareinfo.getDesc());

                            }
                        }).start();

                        break;
                    case 23:
                        // Every share outcome reaches the listener. Only a successful one is
                        // reported to the server with the username and share type, and on reply
                        // the user info screen refreshes if mContext is that activity.
                        apiListenerInfo.onSuccess(msg.obj);
                        if (((Msg)msg.obj).getResult()){
                            VeltaRel.get().getshareSucc(mContext, map.get("username").toString(), map.get("shareType").toString(), new CallBackString() {
                                @Override
                                public void onResponse(String response) {
                                    if (mContext instanceof XyUserinfoActivity){
                                        XyUserinfoActivity.refresh();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String error) {

                                }
                            });
                        }

                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Wraps the result and text in a Msg and posts it as code 23, so share results always reach
     * the listener on the main thread; for example, a missing link sends sendMsg(false, ...).
     */
    public static  void  sendMsg(Boolean result,String msg){
        Msg kmsg = new Msg();
        kmsg.setResult(result);
        kmsg.setMsg(msg);
        Message message = new Message();
        message.obj=kmsg;
        message.what=23;
        handler.sendMessage(message);
    }

    /**
     * The listener is kept statically so the questionnaire screen can reach it; a null or empty
     * url falls back to AppConfig.SURVEY_URL.
     */
    public static void Questionnaire(Context context, String url, QuestionnaireCallbackListener questionnaireCallbackListen) {
        questionnaireCallbackListener = questionnaireCallbackListen;
        Intent intent = new Intent();
        if (TextUtils.isEmpty(url)) {
            intent.putExtra("url", AppConfig.SURVEY_URL);
        } else {
            intent.putExtra("url", url);
        }

        intent.setClass(context, XyQuestionnaireActivity.class);
        context.startActivity(intent);

    }

}
