package com.veltarel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltarel.sdk.PayDataRequest;
import com.veltarel.utils.JsInterface;
import com.veltarel.utils.ToastUtil;
import com.veltarel.view.FilletWebView;
import com.veltarel.view.ResultDialog;

/**
 * 支付SDK：支付UI界面
 */

public class XyCenterTopayNewPayActivity extends Activity implements
        View.OnClickListener {

    private FilletWebView webView;
    private ImageView ivclose;
    private String url = "";
    /**
     * Static, so a single notice dialog is shared by all instances; onResume only builds one while
     * this is null.
     */
    private static ResultDialog mQresultdialog;// 用来退出的提示对话框
    /**
     * A non-empty value at onResume raises the close notice; onDestroy resets it to empty.
     */
    public static String billno = "";
    private LinearLayout progress;
    private Boolean isalipay = false;
static  final  int  FLAG_WEB_SUCCESS=22;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    /**
     * Only the "close" argument acts: it dismisses the dialog, reports "close" and finishes the
     * page. Any other argument is ignored.
     */
    private ResultDialog.ResultListener mHandle = new ResultDialog.ResultListener() {
        @Override
        public void onClick(String arg) {
            if (arg.equals("close")) {
                if (mQresultdialog != null) {
                    mQresultdialog.dismiss();
                }
                PayDataRequest.callBack("close");
                finish();
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle extras = getIntent().getExtras();
        // Portrait uses the _portrait layout and landscape the plain one; layouts are found by
        // name at runtime, and both must contain the webview and ivclose ids.
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {// 竖
            setContentView(getResources().getIdentifier(
                    "xysdkcentertopaynewwebview_portrait", "layout",
                    getPackageName()));
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {// 横
            setContentView(getResources().getIdentifier(
                    "xysdkcentertopaynewwebview", "layout",
                    getPackageName()));
        }
        // Read before initWebView, which loads this URL as its last step.
        url = extras.getString("url");
        initPage();
        initWebView();

    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView(){
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);// 不支持缩放
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);// 不保存用户名和密码
        webView.getSettings().setJavaScriptEnabled(true);// 设置是否支持js脚本 如果需要访问互联网，一定要设置支持
        webView.getSettings().setBuiltInZoomControls(false);// 是否显示缩放按钮
        webView.getSettings().setJavaScriptEnabled(true);
        // 不支持缩放
        webView.getSettings().setSupportZoom(false);
        // 开启应用程序缓存API
        webView.getSettings().setAppCacheEnabled(true);
        // 开启DOM storage API
        webView.getSettings().setDomStorageEnabled(true);
        // 允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        // 添加javascript代码与HTML页面整合
        webView.addJavascriptInterface(new JsInterface(this),
                "AndroidWebView");
        webView.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // Gives the view focus on each press or release; returning false lets the web view still
        // handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than going on with it.
                handler.cancel();
            }

            //拦截intent://或alipays://，直接跳转至支付宝
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is parsed as an intent with the browsable category and no explicit
                // component or selector, so it resolves only through normal intent matching.
                // Request code -1 means no result is expected.
                if (url.startsWith("intent://") || url.startsWith("alipays://")) {
                    try {
                        // Set before parsing, so even a failed launch switches later links to
                        // in-view loading.
                        isalipay = true;
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivityIfNeeded(intent, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Always consumed, so the view never tries to load these schemes itself.
                    return true;
                } else {
                    if (isalipay) {
                        view.loadUrl(url);
                        return true;
                    }

                    // If no app can take the link, the exception path shows the "请安装微信" toast and
                    // the link is still consumed.
                    if (url.startsWith("weixin://")) {
                        try {
                            Intent intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            view.getContext().startActivity(intent);
                        } catch (Exception e) {
                            new ToastUtil(XyCenterTopayNewPayActivity.this).showToast("请安装微信");
                            e.printStackTrace();
                        }
                        return true;
                    }
                    if (url.startsWith("weixin://") || url.startsWith("http:") || url.startsWith("https:")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    // !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!调起其他APP!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // When loading reaches 100 percent, FLAG_WEB_SUCCESS is posted to this activity's
                // handler.
                if (newProgress == 100) {
                    Message msg = new Message();
                    msg.what = FLAG_WEB_SUCCESS;
                    handler.sendMessage(msg);
                }

            }

        });

        webhtml(url);
    }

    private void webhtml(String paydata) {
        // Exceptions from loadUrl are logged and swallowed, so the page stays open.
        try {

            // 支付url
            webView.loadUrl(paydata);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void initPage() {
        // The cast means the layout's webview id must be a FilletWebView.
        webView=(FilletWebView) findViewById(getResources().getIdentifier("webview",
                "id", getPackageName()));
        ivclose = (ImageView) findViewById(getResources().getIdentifier(
                "ivclose", "id", getPackageName()));

        ivclose.setOnClickListener(this);
    }

    @Override
    public void onClick(View src) {
        // The id is looked up by name, matching how initPage found the close button.
        if (src.getId() == getResources().getIdentifier("ivclose", "id",
                getPackageName())) {
            PayDataRequest.callBack("close");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the notice only when a bill number is set and no dialog exists yet. The dialog is
        // static and cleared only in onDestroy, so later resumes never stack a second one.
        // setCancelable(false) leaves its close button, routed through mHandle, as the only way
        // out.
        if (!TextUtils.isEmpty(billno) && mQresultdialog == null) {
            mQresultdialog = new ResultDialog(
                    this,
                    getResources().getIdentifier("veltarel_MyDialog", "style",
                            getPackageName()),
                    "支付页面关闭，支付结果请查看订单记录!", mHandle);

            if (mQresultdialog != null) {
                mQresultdialog.setCancelable(false);
                mQresultdialog.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The close report goes out before super handles the key, which by default finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PayDataRequest.callBack("close");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both statics lets the next payment page start without a notice.
        billno = "";
        if(mQresultdialog!=null&&mQresultdialog.isShowing())
        {
            mQresultdialog.dismiss();
        }
        mQresultdialog=null;
    }

    /**
     * These static helpers let other code in the package reach the handler and the external-launch
     * flag without the fields being public.
     */
    static Handler getHandler(XyCenterTopayNewPayActivity activity) {
        return activity.handler;
    }

    static boolean isExternalAppLaunched(XyCenterTopayNewPayActivity activity) {
        return activity.isalipay;
    }

    static void setExternalAppLaunched(XyCenterTopayNewPayActivity activity, boolean launched) {
        activity.isalipay = launched;
    }

}
