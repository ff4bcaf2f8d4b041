/*
 * Drives a login screen with two tabs, account and password or phone and SMS code, plus a dropdown
 * of saved accounts and a WebView panel for the forgot-password and terms pages. On start,
 * initView takes a saved account from preferences or else from the user file and shows an
 * auto-login dialog; a ticker thread posts to handler until a login is sent. With no usable
 * account it registers a visitor instead. Every network call reports back through sendData to
 * handler, whose codes 3, 4, 5 and 20 carry SMS, visitor, success and error results onto the main
 * thread. On success, setInitLogin copies the response into AppConfig and stores the account, then
 * handler opens the next page and finishes the activity.
 */
package com.veltarel.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.adapter.UserAdapter;
import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;
import com.veltarel.http.CallBackString;
import com.veltarel.http.JSONParse;
import com.veltarel.model.CodeMsg;
import com.veltarel.model.LoginMessage;
import com.veltarel.sdk.VeltaRel;
import com.veltarel.utils.JsInterface;
import com.veltarel.utils.OnDoneListener;
import com.veltarel.utils.ScreenshotUtil;
import com.veltarel.utils.Seference;
import com.veltarel.utils.TimeUtils;
import com.veltarel.utils.ToastUtil;
import com.veltarel.utils.Utils;
import com.veltarel.view.AutiLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class XyUserLoginFragment extends XyBaseFragment implements View.OnClickListener {

    private EditText mNameEt;

    private EditText mPasswordEt;

    private Button mBlogin;

    private RelativeLayout mIuserlist;

    private RelativeLayout mPwddisplay;

    private LinearLayout mLinearUl;

    private TextView mForgetpassword;
    /**
     * Set from the SMS-code response in handler case 3; when it equals "1" the phone login button
     * registers the number through PhoneRegister instead of calling login.
     */
    private String Is_register;
    private PopupWindow popupWindow;
    /**
     * Screen rectangle of the account field, filled in inipopWindow and again in handler case 14
     * so the dropdown lines up under the field.
     */
    private Rect mRectSrc;

    private LinearLayout mBuserregister, mBphoneregister;
    /**
     * Only used to delay showing the account dropdown; it is cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Created once in showAutoDialog and reused; handler cases 5 and 20 dismiss it when a login
     * result arrives.
     */
    private AutiLoginDialog mAutodialog;
    private String path = "";

    private String username = "";
    private String pwd;
    /**
     * Shared loop switch for two background threads, the auto-login ticker in showAutoDialog and
     * the SMS countdown in setbtcode; setting it false ends whichever loop is running at its next
     * check.
     */
    private volatile boolean flag = true;
    private LinearLayout ll_tab_phonelogin, ll_tab_userlogin;
    private TextView tv_phonelogin, tv_userlogin, tv_getphonecode, tv_userprotocol, tv_tip;
    private View v_phonelogin, v_userlogin;
    private LinearLayout ll_userlogin, ll_forgetpassword, ll_phonelogin;
    private RelativeLayout rl_username;
    /**
     * Static, so code outside this instance can reach these two views; each new instance's
     * initView overwrites them with its own views.
     */
    public static LinearLayout ll_loginview;
    public static RelativeLayout rl_webview;
    private WebView mWebview;
    private ImageView ivclose;
    private EditText edit_phone, edit_phonecode;
    /**
     * Tick counter for the auto-login delay; handler sends the login once it is above 2 when a
     * tick arrives.
     */
    private int autoLoginCount = 1;
    private final int FLAG_AUTO_LOGIN = 51;
    private final int FLAG_AUTO_LOGIN_HTTP = 52;

    /**
     * The four lists are index-aligned: position i in each describes the same saved account, so
     * they must always be cleared and filled together.
     */
    List<String> moreCountList = new ArrayList<String>();
    List<String> morePwdList = new ArrayList<String>();
    List<String> moreUidList = new ArrayList<String>();
    private List<String> moreTimeList = new ArrayList<String>();
    List<HashMap<String, String>> contentList = new ArrayList<HashMap<String, String>>();


    private Button bt_phonelogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        View view = inflater.inflate(AppConfig.resourceId(mActivity, "xysdklogin_main", "layout"), container, false);
        // Makes the root consume taps so they do not pass through to views behind the fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化控件
        initView();
    }


    private void initView() {

        // Views are looked up by name through AppConfig.resourceId rather than generated R ids, so
        // the layout must define every one of these names.
        mNameEt = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "sy_edit_user", "id"));

        mPasswordEt = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "sy_edit_pwd", "id"));

        mBlogin = (Button) getView().findViewById(AppConfig.resourceId(mActivity, "sy_login", "id"));
        mBlogin.setOnClickListener(this);
        mIuserlist = (RelativeLayout) getView().findViewById(AppConfig.resourceId(mActivity, "sy_userlist", "id"));
        mIuserlist.setOnClickListener(this);
        mPwddisplay = (RelativeLayout) getView().findViewById(AppConfig.resourceId(mActivity, "sy_pwddisplay", "id"));
        mPwddisplay.setOnClickListener(this);
        mLinearUl = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "linear", "id"));

        ll_loginview = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "ll_loginview", "id"));
        ll_tab_phonelogin = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "ll_tab_phonelogin", "id"));
        ll_tab_phonelogin.setOnClickListener(this);
        ll_tab_userlogin = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "ll_tab_userlogin", "id"));
        ll_tab_userlogin.setOnClickListener(this);

        tv_userlogin = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "tv_userlogin", "id"));
        v_userlogin = (View) getView().findViewById(AppConfig.resourceId(mActivity, "v_userlogin", "id"));
        tv_phonelogin = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "tv_phonelogin", "id"));
        v_phonelogin = (View) getView().findViewById(AppConfig.resourceId(mActivity, "v_phonelogin", "id"));
        ll_userlogin = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "ll_userlogin", "id"));
        ll_phonelogin = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "ll_phonelogin", "id"));
        ll_forgetpassword = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "ll_forgetpassword", "id"));
        ll_forgetpassword.setOnClickListener(this);
        tv_userprotocol = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "tv_userprotocol", "id"));
        tv_userprotocol.setOnClickListener(this);
        tv_tip = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "tv_tip", "id"));
        // Shows whatever AppConfig.initMap holds under "qq"; tapping this text copies the same
        // value to the clipboard.
        tv_tip.setText("" + AppConfig.initMap.get("qq"));
        tv_tip.setOnClickListener(this);
        rl_username = (RelativeLayout) getView().findViewById(AppConfig.resourceId(mActivity, "rl_username", "id"));

        rl_webview = (RelativeLayout) getView().findViewById(AppConfig.resourceId(mActivity, "rl_webview", "id"));
        ivclose = (ImageView) getView().findViewById(AppConfig.resourceId(mActivity, "ivclose", "id"));
        ivclose.setOnClickListener(this);
        edit_phone = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "edit_phone", "id"));
        edit_phonecode = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "edit_phonecode", "id"));
        tv_getphonecode = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "tv_getphonecode", "id"));
        tv_getphonecode.setOnClickListener(this);
        bt_phonelogin = (Button) getView().findViewById(AppConfig.resourceId(mActivity, "bt_phonelogin", "id"));
        bt_phonelogin.setOnClickListener(this);

        // Starts on the account tab; intWebView must run before any branch below can open the
        // WebView panel.
        selectTab(mActivity, 1);

        intWebView();

        // 实例化定时器
        timer = new Timer();

        //数据.sdk获取数据
        if (mSeference.isExistData()) {

            // Only slot 1 is read here, so auto-login always uses the account stored in that slot.
            String account = mSeference.getPreferenceData("xyaccount_file_name", "xyaccount_1");
            String pwd = mSeference.getContentPW("xypassword_1");

            String uid = mSeference.getPreferenceData("xyaccount_file_name", "xyuid_1");
            String time = mSeference.getPreferenceData("xyaccount_file_name", "xytime_1");
            // The stored online time is kept so a later saveAccount call can write it back
            // unchanged.
            AppConfig.onlinetime = mSeference.getPreferenceData("xyaccount_file_name", "xyonlinetime_1");
            Log.i("xy", "---fragment-------用户在线时长----->" + AppConfig.onlinetime);
            //根据用户信息登录
            mNameEt.setText(account);
            mPasswordEt.setText(pwd);

            AppConfig.saveMap(account, pwd, uid, time);

            // 自动登陆
            showAutoDialog();
        } else {

            //文件存储
            if (mUserinfo.isValid(mActivity)) {
                // The file path is only read with permission; without it, or with no valid file, a
                // visitor account is requested with type "1" and empty fields.
                if (Utils.hasPermission(mActivity)) {
                    insertDataFromFile();
                    // An empty list here means the file held no entry that split into four fields.
                    if (moreCountList.isEmpty()) {
                        //文件中没有可用账号，按游客登录
                        isVisitor = true;
                        getRegister("", "", "", "1");
                        return;
                    }

                    String account = moreCountList.get(0);
                    String pwd = morePwdList.get(0);
                    String uid = moreUidList.get(0);
                    String time = moreTimeList.get(0);
                    //根据用户信息登录
                    mNameEt.setText(account);
                    mPasswordEt.setText(pwd);

                    AppConfig.saveMap(account, pwd, uid, time);

                    // 自动登陆
                    showAutoDialog();
                } else {
                    //游客
                    isVisitor = true;
                    getRegister("", "", "", "1");
                }
            } else {
                //游客
                isVisitor = true;
                getRegister("", "", "", "1");
            }

        }


    }

    /**
     * Configures the WebView used for the forgot-password and terms pages: JavaScript and DOM
     * storage on, zoom and form or password saving off, and a transparent background so the panel
     * shows through.
     */
    private void intWebView() {
        mWebview = (WebView) getView().findViewById(AppConfig.resourceId(mActivity, "webview", "id"));
        mWebview.setOnClickListener(this);
        mWebview.setVerticalScrollBarEnabled(false);
        // 是否可以缩放
        mWebview.getSettings().setSupportZoom(false);
        // 是否保存表单数据
        mWebview.getSettings().setSaveFormData(false);
        // 是否保存密码
        mWebview.getSettings().setSavePassword(false);
        // 是否支持JS
        mWebview.getSettings().setJavaScriptEnabled(true);
        // 设置是否出现缩放工具
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(false);
        // 开启应用缓存
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowFileAccess(true);

        // 透明背景
        mWebview.setBackgroundColor(Color.TRANSPARENT);

        // Pages loaded here can call into JsInterface under the name AndroidWebView.
        JsInterface jsInter = new JsInterface(mActivity);
        mWebview.addJavascriptInterface(jsInter, "AndroidWebView");

        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.requestFocus(View.FOCUS_DOWN);
        // Requesting focus on press and release lets input fields inside the page receive the
        // keyboard; returning false leaves the event to the WebView's own handling.
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://wap/pay")) {
                    try {
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        view.getContext().startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // Any certificate error cancels the load, so a page with a bad certificate is never
            // shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时中止加载
                handler.cancel();
            }

        });

        mWebview.setWebChromeClient(new WebChromeClient());

    }

    /**
     * Dispatches every click by comparing the view id with ids looked up by name; nothing happens
     * once hasExist reports the fragment gone.
     */
    @Override
    public void onClick(View v) {
        if (!hasExist()) {
            return;
        }
        int id = v.getId();
        // Account login trims both fields and passes an empty verify type, which marks a password
        // login as opposed to the SMS-code path below.
        if (id == AppConfig.resourceId(mActivity, "sy_login", "id")) {
            username = mNameEt.getText().toString().trim();
            pwd = mPasswordEt.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                showMsg("账号不能为空！");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                showMsg("密码不为空！");
                return;
            }
            login(username, pwd,"");

        } else if (id == AppConfig.resourceId(mActivity, "sy_userlist", "id")) {

            // The dropdown opens if accounts exist in preferences or in a valid user file;
            // inipopWindow chooses which source fills the lists.
            if (mSeference.isExistData()) {
                inipopWindow();
                // The popup is shown 5 ms later from the timer thread; myPopupWindow only posts
                // message 14, so the actual showAtLocation runs on the main thread.
                timer.schedule(new myPopupWindow(), 5);
            } else {
                if (mUserinfo.isValid(mActivity)) {
                    inipopWindow();
                    timer.schedule(new myPopupWindow(), 5);
                } else {
                    showMsg("亲,快点登陆吧!");
                }

            }

        } else if (id == AppConfig.resourceId(mActivity, "sy_pwddisplay", "id")) {
            // Masked input needs TYPE_CLASS_TEXT combined with the password variation; the visible
            // case sets only the visible-password variation.
            if (isShowPwd) {
                mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                isShowPwd = false;
            } else {
                mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isShowPwd = true;
            }

        } else if (id == AppConfig.resourceId(mActivity, "ll_tab_userlogin", "id")) {
            selectTab(mActivity, 1);
        } else if (id == AppConfig.resourceId(mActivity, "ll_tab_phonelogin", "id")) {
            selectTab(mActivity, 2);
        } else if (id == AppConfig.resourceId(mActivity, "ivclose", "id")) {
            // Closing the panel clears the page and swaps the login form back in.
            mWebview.clearView();
            rl_webview.setVisibility(View.GONE);
            ll_loginview.setVisibility(View.VISIBLE);
        } else if (id == AppConfig.resourceId(mActivity, "ll_forgetpassword", "id")) {
            ll_loginview.setVisibility(View.GONE);
            rl_webview.setVisibility(View.VISIBLE);
            // When Utils.checkMemory reports low memory the panel is still shown but no page is
            // loaded, only a toast.
            if (Utils.checkMemory(mActivity)) {
                new ToastUtil(mActivity).showToast("运行内存不足，无法打开页面");
            } else {
                mWebview.loadUrl(AppConfig.FPWD);
            }
        } else if (id == AppConfig.resourceId(mActivity, "tv_userprotocol", "id")) {
            ll_loginview.setVisibility(View.GONE);
            rl_webview.setVisibility(View.VISIBLE);
            if (Utils.checkMemory(mActivity)) {
                new ToastUtil(mActivity).showToast("运行内存不足，无法打开页面");
            } else {
                mWebview.loadUrl(AppConfig.TERMSOFSERVICEURL);
            }
        } else if (id == AppConfig.resourceId(mActivity, "tv_getphonecode", "id")) {

            // Requesting a code starts the 60-tick countdown through setbtcode only when a phone
            // number was entered.
            if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
                new ToastUtil(mActivity).showToast("请输入手机号码登录");
            } else {
                setbtcode(edit_phone.getText().toString().trim());
            }
        } else if (id == AppConfig.resourceId(mActivity, "bt_phonelogin", "id")) {
            if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
                showMsg("手机号不能为空！");
                return;
            }
            if (TextUtils.isEmpty(edit_phonecode.getText().toString().trim())) {
                showMsg("验证码不能为空！");
                return;
            }
            // Phone login sends the number as the account with an empty password and the SMS code
            // as the code or verify argument, routed by the Is_register value from the last SMS
            // response.
            if (TextUtils.equals(Is_register, "1")) {
                PhoneRegister(edit_phone.getText().toString().trim(), "", edit_phonecode.getText().toString().trim(), "");
            } else {//登录
                login(edit_phone.getText().toString().trim(), "", edit_phonecode.getText().toString().trim());
            }
        } else if (id == AppConfig.resourceId(mActivity, "tv_tip", "id")) {
            // Copies the same initMap "qq" value shown in tv_tip.
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(AppConfig.initMap.get("qq"));
            new ToastUtil(mActivity).showToast(AppConfig.initMap.get("qq") + "已复制剪切板");
        }

    }

    /**
     * Type 1 shows the account form and type 2 the phone form, colouring the chosen tab's text and
     * underline with the accent colour; any other value leaves the tabs unchanged.
     */
    private void selectTab(Context context, int type) {
        switch (type) {
            case 1:
                tv_userlogin.setTextColor(AppConfig.getColor(context, "veltarel_colour"));
                v_userlogin.setBackgroundColor(AppConfig.getColor(context, "veltarel_colour"));
                tv_phonelogin.setTextColor(AppConfig.getColor(context, "xysdkfontgrey_black"));
                v_phonelogin.setBackgroundColor(AppConfig.getColor(context, "xysdkfont_white"));
                ll_phonelogin.setVisibility(View.GONE);
                ll_userlogin.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_userlogin.setTextColor(AppConfig.getColor(context, "xysdkfontgrey_black"));
                v_userlogin.setBackgroundColor(AppConfig.getColor(context, "xysdkfont_white"));
                tv_phonelogin.setTextColor(AppConfig.getColor(context, "veltarel_colour"));
                v_phonelogin.setBackgroundColor(AppConfig.getColor(context, "veltarel_colour"));
                ll_userlogin.setVisibility(View.GONE);
                ll_phonelogin.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Tracks whether the password field currently shows plain text; toggled by the sy_pwddisplay
     * click.
     */
    private boolean isShowPwd = false;


    /**
     * Rebuilds the four lists from the user file, then copies each valid entry into preferences
     * through saveAccount with an online time of "0".
     */
    private void insertDataFromFile() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        moreTimeList.clear();

        // The loop assumes keys run user0 to user(n-1), n being the map size; a missing key yields
        // null and is skipped.
        Map map = mUserinfo.getUsers();

        for (int i = 0; i < map.size(); i++) {
            String account = "empty",
                    password = "empty",
                    uid = "empty",
                    time = "empty";
            String content = (String) map.get("user" + i);
            // An entry is used only if it splits on ":" into exactly four parts,
            // account:password:uid:time; for example "a:b:c:d" gives account a and time d, while
            // "a:b:c" is skipped.
            account = (content != null && content.split(":").length == 4) ? content.split(":")[0] : "empty";
            password = (content != null && content.split(":").length == 4) ? content.split(":")[1] : "empty";
            uid = (content != null && content.split(":").length == 4) ? content.split(":")[2] : "empty";
            time = (content != null && content.split(":").length == 4) ? content.split(":")[3] : "empty";

            // Only entries with all four fields filled reach the lists, which keeps them
            // index-aligned.
            if (!uid.equals("empty") && !account.equals("empty") && !password.equals("empty")
                    && !time.equals("empty")) {
                moreCountList.add(account);
                morePwdList.add(password);
                moreUidList.add(uid);
                moreTimeList.add(time);
            }
        }

        // 遍历完成后，把文件中的信息保存到应用程序文件中
        for (int i = map.size() - 1; i >= 0; i--) {
            // The save loop runs from the last index down to 0, so the user0 entry is the last one
            // handed to saveAccount.
            String account = "empty",
                    password = "empty",
                    uid = "empty",
                    time = "empty";
            String content = (String) map.get("user" + i);
            account = (content != null && content.split(":").length == 4) ? content.split(":")[0] : "empty";
            password = (content != null && content.split(":").length == 4) ? content.split(":")[1] : "empty";
            uid = (content != null && content.split(":").length == 4) ? content.split(":")[2] : "empty";
            time = (content != null && content.split(":").length == 4) ? content.split(":")[3] : "empty";

            if (!account.equals("empty") && !password.equals("empty") && !uid.equals("empty")
                    && !time.equals("empty")) {
                //保存数据
                mSeference.saveAccount(account, password, uid, time, "0");
            }
        }
    }

    /**
     * Refills the four lists from the preference store; returns false and leaves them empty when
     * getContentList gives null, true otherwise.
     */
    public boolean insertDataFromSerference() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        moreTimeList.clear();

        // 应用程序数据文件
        contentList = mSeference.getContentList();
        if (contentList == null) {
            return false;
        }

        // Each stored map must carry the keys account, password, uid and time; a missing key adds
        // null, keeping positions aligned.
        for (int i = 0; i < contentList.size(); i++) {
            moreCountList.add(contentList.get(i).get("account"));
            morePwdList.add(contentList.get(i).get("password"));
            moreUidList.add(contentList.get(i).get("uid"));
            moreTimeList.add(contentList.get(i).get("time"));
        }
        return true;

    }

    /**
     * Runs on the Timer thread, so it only posts message 14 and leaves the popup work to handler
     * on the main thread.
     */
    private class myPopupWindow extends TimerTask {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 14;
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds the saved-account dropdown: measures the account field, fills the lists from
     * preferences or the user file, attaches UserAdapter, and sizes the popup to the field's
     * width.
     */
    private void inipopWindow() {
        mRectSrc = new Rect();
        mNameEt.getGlobalVisibleRect(mRectSrc);
        View contentView = LayoutInflater.from(mActivity).inflate(AppConfig.resourceId(mActivity, "xysdkpopwindow", "layout"),
                null);

        // A touch on the popup content dismisses it; returning false lets the list still receive
        // the event.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (hasExist() && popupWindow.isShowing()) {
                    // 如果点击了popwindow的外部，popwindow也会消失
                    popupWindow.dismiss();
                }
                return false; // false不会消费，会触发监听事件
            }
        });
        // Preferences take priority; the file is read only when preferences hold nothing and the
        // permission check passes.
        if (mSeference.isExistData()) {

            insertDataFromSerference();
        } else {
            if (Utils.hasPermission(mActivity)) {
                insertDataFromFile();
            }
        }
        // 建立视图适配器
        ListView lv = (ListView) contentView.findViewById(AppConfig.resourceId(mActivity, "poplist", "id"));
        UserAdapter adapter = new UserAdapter(mActivity, moreCountList, mNameEt, popupWindow, mSeference, mUserinfo);
        // 删除账号后按已保存的账号重读各列表，密码、uid 与列表位置保持对应
        adapter.registerDataSetObserver(new DataSetObserver() {
            // When UserAdapter reports a change, such as an account being removed, the lists are
            // reloaded from preferences so item clicks keep reading matching password and uid
            // entries.
            @Override
            public void onChanged() {
                insertDataFromSerference();
            }
        });
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 用户列表的点击事件监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 把账号赋值给账号输入框 密码输入框
                mNameEt.setText(moreCountList.get(position));
                // Position indexes all three lists, which relies on them matching the adapter's
                // list.
                mPasswordEt.setText(morePwdList.get(position));
                // Picking an account sets the global uid at once, before any login.
                AppConfig.uid = moreUidList.get(position);

                if (hasExist()) {
                    popupWindow.dismiss();
                }
            }
        });

        // 第一个参数是布局，第二、三个参数是宽和高
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(AppConfig.resourceId(mActivity, "veltarel_popwindow_anim_style", "style"));
        // Width equals the account field's visible width, so the dropdown aligns with the field.
        popupWindow.setWidth(mRectSrc.width());

    }

    /**
     * Bound to the main Looper, so network callbacks and timer threads can post here and every
     * view change runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3://发送短信
                    // Code 3: the SMS request succeeded; the server message is shown and its
                    // is_register value decides the next phone-login route.
                    CodeMsg codemsg = (CodeMsg) msg.obj;
                    showMsg(codemsg.getMsg());
                    Is_register = codemsg.getIs_register();
                    break;
                case 4://游客
                    // Code 4: a visitor account was created; its generated name and password go
                    // into the fields before the auto-login dialog starts.
                    if (hasExist()) {
                        LoginMessage registermsg = (LoginMessage) msg.obj;
                        mNameEt.setText(registermsg.getUname());
                        mPasswordEt.setText(registermsg.getPwd());

                        if (Utils.hasPermission(mActivity)) {
                            if (isVisitor) {
                                // TYPE_NULL stops a keyboard from opening on the generated
                                // password.
                                mPasswordEt.setInputType(InputType.TYPE_NULL);
                            }

                            // With permission, the screen is captured right after the generated
                            // credentials were set into the fields and saved to the gallery; the
                            // completion callback does nothing.
                            Bitmap capturebitmap = ScreenshotUtil.captureScreen(mActivity);
                            if (capturebitmap != null) {
                                ScreenshotUtil.saveImageToGallery(mActivity, capturebitmap, 0, new OnDoneListener() {
                                    @Override
                                    public void onDone() {

                                    }
                                });
                            }
                        }
                        showAutoDialog();
                    }
                    break;

                // Code 5: login succeeded and setInitLogin has already stored the session.
                case 5: // 登录成功
                    if (hasExist()) {
                        if (mAutodialog != null) {
                            mAutodialog.dismiss();
                        }
                        LoginMessage loginmsg = (LoginMessage) msg.obj;
                        // Only one follow-up page opens, checked in this order: simulator url,
                        // then valid, then authentication, else the notice page built from
                        // activityurl.
                        if (!TextUtils.isEmpty(loginmsg.getSimulatorurl())) {
                            turnToIntent(loginmsg.getSimulatorurl(), "SIMULATORURL");
                        } else {
                            if (!TextUtils.isEmpty(loginmsg.getValid())) {
                                turnToIntent(loginmsg.getValid(), "");
                            } else {
                                if (!TextUtils.isEmpty(loginmsg.getAuthentication())) {//登录认证
                                    turnToIntent(loginmsg.getAuthentication(), "AUTHENTICATION");
                                } else {
                                    //显示公告页面
                                    turnToNoticePicIntent(loginmsg.getActivityurl());
                                }
                            }
                        }
                        new ToastUtil(mActivity).showToastWithImg("  " + loginmsg.getUname() + ", 欢迎进入游戏", getResources().getDrawable(AppConfig.resourceId(mActivity, "veltarel_usertip", "drawable")));
                        // The hosting activity is finished after the follow-up page is started and
                        // the welcome toast shown.
                        if (mActivity != null) {
                            mActivity.finish();
                        }


                    }

                    break;
                // Ticks arrive about every 900 ms from showAutoDialog's thread. With the counter
                // at 1, the first tick makes it 2, the second 3, and the third finds 3 > 2, posts
                // FLAG_AUTO_LOGIN_HTTP and stops the loop, so login fires roughly 1.8 s after the
                // dialog appears.
                case FLAG_AUTO_LOGIN:
                    // 自动登录计时，计数超过2次后发起自动登录
                    if (autoLoginCount > 2) {
                        handler.sendEmptyMessage(FLAG_AUTO_LOGIN_HTTP);
                        flag = false;
                    }
                    autoLoginCount++;
                    break;
                // Reads the fields at send time, so an account chosen from the dropdown during the
                // delay is the one that logs in.
                case FLAG_AUTO_LOGIN_HTTP:
                    // 执行自动登录方法
                    username = mNameEt.getText().toString().trim();
                    pwd = mPasswordEt.getText().toString().trim();
                    login(username, pwd,"");
                    break;

                // Code 14: shows the dropdown under the account field.
                case 14:

                    if (hasExist()) {
                        mNameEt.getGlobalVisibleRect(mRectSrc);
                        // x equals the field's left edge and y its bottom edge; for a field with
                        // left 100, width 400, top 50 and height 80, centerX is 300 and centerY is
                        // 90, giving x 100 and y 130.
                        int x = mRectSrc.centerX() - mRectSrc.width() / 2;
                        int y = mRectSrc.centerY() + mRectSrc.height() / 2;
                        popupWindow.showAtLocation(mLinearUl, Gravity.NO_GRAVITY, x, y);

                    }

                    break;
                // Code 19: one countdown tick from setbtcode's thread. Starting with codeTicks at
                // 0, the ticks show 60秒 down to 1秒; the tick that finds codeTicks at 60 restores
                // the button text, makes it clickable again and clears flag to end the thread.
                case 19:
                    if (60 - codeTicks == 0) {
                        tv_getphonecode.setClickable(true);
                        flag = false;
                        tv_getphonecode.setText("验证码");
                        codeTicks = 0;
                    } else {
                        tv_getphonecode.setText(60 - codeTicks + "秒");
                    }
                    codeTicks++;
                    break;
                // Code 20: any failure carries its message string in obj; the auto-login dialog is
                // closed so the user can retry by hand.
                case 20:
                    if (hasExist()) {
                        if (mAutodialog != null) {
                            mAutodialog.dismiss();
                        }
                        showMsg((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Count of countdown ticks handled so far, read and advanced only in handler case 19.
     */
    private int codeTicks = 0;
    /**
     * Set before a visitor registration so handler case 4 knows to lock the password field.
     */
    private boolean isVisitor = false;

    /**
     * Stores a successful login or registration: copies token, ids and service URLs into AppConfig
     * globals, saves the account with the current AppConfig.onlinetime, records the login, saves
     * to the user file when permitted, and starts the online timer. Callers set
     * AppConfig.onlinetime before calling.
     */
    private void setInitLogin(LoginMessage model, Seference sef) {
        AppConfig.gametoken = model.getGametoken();
        AppConfig.time = model.getTime();
        AppConfig.uid = model.getUid();
        AppConfig.userName = model.getUname();

        AppConfig.USERURL = model.getUserurl();
        AppConfig.ORDERURL = model.getOrderurl();
        AppConfig.LIBAOURL = model.getLibaourl();
        AppConfig.SERVICEURL = model.getServiceurl();
        AppConfig.TUIJIANURL = model.getTuijianurl();
        AppConfig.SHAREURL = model.getShareurl();
        AppConfig.ANNOUNCEMENTURL = model.getAnnouncementurl();
        AppConfig.VISUALS = model.getVisuals();
        AppConfig.AUTHENTICATION = model.getAuthentication();
        AppConfig.BIRTHDAY=model.getBirthday();
        AppConfig.ACTIVITYURL=model.getActivityurl();
        AppConfig.CASHNEW=model.getCashnew();
        AppConfig.SURVEY_URL=model.getSurvey_url();
        AppConfig.AUTHTIP_URL=model.getAuthTip();
        // saveAccount receives AppConfig.onlinetime, which login and PhoneRegister set just before
        // this call.
        sef.saveAccount(model.getUname(), model.getPwd(), model.getUid(), model.getTime(), AppConfig.onlinetime);

        AppConfig.saveMap(model.getUname(), model.getPwd(), model.getUid(), model.getTime());

        // 记录登陆信息
        wrapaLoginInfo("success", model.getMsg(), model.getUname(),
                model.getUid(), model.getTime(), model.getGametoken(),
                AppConfig.Sessid);
        // The game-user record and the file copy need a live activity; the AppConfig and
        // preference updates above run regardless.
        if (hasExist()) {
            //记录登录用户的信息
            Utils.saveSeferencegameuser(mActivity, model);

            if (Utils.hasPermission(mActivity)) {
                //保存文件
                XyApi.saveUserToSd(mActivity);
            }
        }

        //登录倒计时开始
        TimeUtils.StartTiming();
    }

    /**
     * Sends a login; typeverify is empty for account and password logins and carries the SMS code
     * for phone logins with an empty pwd. Success runs setInitLogin then posts code 5; every
     * failure path posts code 20 with a message.
     */
    private void login(final String username, String pwd,String typeverify) {
        if (!hasExist()) {
            return;
        }
        VeltaRel.get().startLogon(mActivity, AppConfig.appId, AppConfig.appKey,
                Utils.getAgent(mActivity), username, pwd, typeverify,
                new CallBackString() {
                    @Override
                    public void onResponse(String result) {
                        // A null result is logged as a failed login with empty fields before the
                        // error is shown; a parse error or server rejection only shows a message.
                        if (result != null) {
                            try {
                                LoginMessage logmsg = JSONParse
                                        .parseRegister(result);
                                if (logmsg.getResult()) {
                                    // The stored online time for this username is fetched before
                                    // setInitLogin, which saves it back with the account.
                                    AppConfig.onlinetime = mSeference.GetOnlinetime(username, logmsg.getTime());
                                    setInitLogin(logmsg, mSeference);
                                    sendData(5, logmsg, handler);
                                } else {
                                    sendData(20,logmsg.getMsg(), handler);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                            }
                        } else {
                            wrapaLoginInfo("fail", "", "", "", "", "", "");
                            sendData(20,"网络连接失败，请检查您的网络连接!", handler);
                        }
                    }

                    @Override
                    public void onFailure(int Code, String msg) {
                        // Transport failures append the numeric code to the message so it is
                        // visible to the user.
                        sendData(20,"网络连接失败，请检查您的网络连接!"+Code , handler);
                    }
                });
    }

    /**
     * Registers an account; called with empty account, password and code and type "1" to create a
     * visitor. Success posts code 4, which fills the fields and starts auto-login rather than
     * logging in directly.
     */
    public void getRegister(String account, String password, String code, String type) {
        if (!hasExist()) {
            return;
        }
        VeltaRel.get().startRegister(mActivity, AppConfig.appId,
                AppConfig.appKey, Utils.getAgent(mActivity), account, password, code, type,
                new CallBackString() {
                    @Override
                    public void onResponse(String result) {
                        if (result != null) {
                            try {
                                LoginMessage registermsg = JSONParse
                                        .parseRegister(result);
                                if (registermsg.getResult()) {
                                    sendData(4,registermsg, handler);
                                } else {
                                    sendData(20, registermsg.getMsg(), handler);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                            }
                        } else {
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        }
                    }

                    @Override
                    public void onFailure(int Code, String msg) {
                        sendData(20, "网络连接失败，请检查您的网络连接!" + Code, handler);
                    }
                });
    }

    /**
     * Requests an SMS code and starts a background loop posting message 19 about every 900 ms
     * until flag goes false; the button stays unclickable meanwhile.
     */
    private void setbtcode(String phone) {
        getCode(phone);
        // flag is set true so the countdown loop runs, which also lets a stopped auto-login loop
        // condition read true again.
        flag = true;
        tv_getphonecode.setClickable(false);
        tv_getphonecode.setText("60秒");
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    handler.sendEmptyMessage(19);
                    try {
                        Thread.sleep(900);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Asks the server to send a code to phone with AppConfig.verifytype; a successful reply posts
     * code 3 with the parsed CodeMsg, anything else posts code 20.
     */
    public void getCode(String phone) {
        if (!hasExist()) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showMsg("请输入手机号");
            return;
        }
        VeltaRel.get().startSMSSEND(mActivity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mActivity), phone, AppConfig.verifytype, new CallBackString() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    try {
                        CodeMsg codemsg = JSONParse
                                .parseRequestSMS(result);
                        if (codemsg.getResult()) {
                            sendData(3,codemsg, handler);
                        } else {
                            sendData(20, codemsg.getMsg(), handler);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                    }
                } else {
                    sendData(20, "网络连接失败，请检查您的网络连接!", handler);

                }
            }

            @Override
            public void onFailure(int Code, String msg) {
                sendData(20, "网络连接失败，请检查您的网络连接!", handler);
            }
        });
    }

    /**
     * Registers a phone number with its SMS code and treats success as a completed login: online
     * time starts at "0", setInitLogin stores the account and code 5 opens the next page.
     */
    public void PhoneRegister(final String account, String password, String code, String type) {
        VeltaRel.get().startRegister(mActivity, AppConfig.appId,
                AppConfig.appKey, Utils.getAgent(mActivity), account, password, code, type,
                new CallBackString() {
                    @Override
                    public void onResponse(String result) {
                        if (result != null) {
                            try {
                                LoginMessage registermsg = JSONParse
                                        .parseRegister(result);
                                if (registermsg.getResult()) {
                                    AppConfig.onlinetime = "0";
                                    setInitLogin(registermsg, mSeference);
                                    sendData(5, registermsg, handler);
                                } else {
                                    sendData(20, registermsg.getMsg(), handler);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                            }
                        } else {
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);

                        }
                    }

                    @Override
                    public void onFailure(int Code, String msg) {
                        sendData(20, "网络连接失败，请检查您的网络连接!" + Code, handler);
                    }
                });
    }

    /**
     * Shows the auto-login dialog and starts the tick thread when AppConfig.ISACCOUNT is true;
     * otherwise shows nothing and only sets ISACCOUNT to true, so the next call will show it.
     */
    public void showAutoDialog() {
        // 自动登录
        if (!hasExist()) {
            return;
        }
        if (AppConfig.ISACCOUNT) {
            // Created once; the cancel button clears flag, which stops the ticks before the count
            // passes 2 and so prevents the automatic login.
            if (mAutodialog == null) {
                mAutodialog = new AutiLoginDialog(mActivity,
                        AppConfig.resourceId(mActivity, "veltarel_MyDialog", "style"),
                        new AutiLoginDialog.CancelListener() {
                            @Override
                            public void onClick(View v) {
                                flag = false;
                                mAutodialog.dismiss();
                            }

                        });
            }
            // Not cancellable by back or outside taps; only the dialog's cancel button or a login
            // result closes it.
            mAutodialog.setCancelable(false);
            mAutodialog.show();
            // The loop exits only when flag becomes false, either in handler's FLAG_AUTO_LOGIN
            // case or from the cancel button.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (flag) {
                        handler.sendEmptyMessage(FLAG_AUTO_LOGIN);
                        try {
                            Thread.sleep(900);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            AppConfig.ISACCOUNT = true;
        }
    }


    /**
     * Cancels the timer and dismisses any open dialog or popup so no window outlives the fragment;
     * background loops still end only through flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (mAutodialog != null && mAutodialog.isShowing()) {
            mAutodialog.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }


    }


}
