/*
 * Shows a WebView page whose URL, type and type2 come from the launching intent, plus an optional
 * second WebView for an auth tip page loaded from AppConfig.AUTHTIP_URL. onCreate reads the
 * extras, then initView wires the views, chooses which content layout is visible and loads the
 * main URL. The back button, the back key and the WebViewClient's close-button logic all branch on
 * the type string and on AppConfig flags. The main WebView, the two layouts and a weak reference
 * are static, so refresh and finishActivity can reach the latest instance without holding it.
 */
package com.veltarel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltarel.config.AppConfig;
import com.veltarel.utils.InspectSimulator;
import com.veltarel.utils.JsInterface;
import com.veltarel.utils.TimeUtils;
import com.veltarel.utils.ToastUtil;
import com.veltarel.utils.Utils;
import com.veltarel.utils.WindowSoftModeAdjustResizeExecutor;
import com.veltarel.view.FilletWebView;

import java.lang.ref.WeakReference;

public class XyUserinfoActivity extends XyBaseActivity implements View.OnClickListener {
    /**
     * Static so that refresh() can reload the current page without a reference to the activity.
     */
    private static FilletWebView mWebview;
    /**
     * The two content layouts are toggled against each other: showing the auth tip page hides this
     * one and shows rl_contentview_2, and a low-memory check reverses that.
     */
    public static RelativeLayout rl_contentview_1;
    public static RelativeLayout rl_contentview_2;
    /**
     * Overwritten in onCreate by each new instance, so it always points at the most recent one.
     */
    public static WeakReference<XyUserinfoActivity> weak;
    private ImageView mBack;
    /**
     * Package-private so UserinfoWebViewClient can show or hide it on each navigation.
     */
    ImageView mClose;
    private String murl;
    /**
     * Never null after onCreate, because a missing or empty extra becomes "", so the equals calls
     * on it need no null check.
     */
    String type;
    /**
     * A non-empty value, together with a non-empty AUTHTIP_URL, shows the auth tip page at start,
     * and under AUTHENTICATION it makes the back key be ignored.
     */
    private String type2;
    /**
     * Created on the first initAuthtipWebView call; later calls reuse it and only load the page
     * again.
     */
    private FilletWebView webview_authtip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        int ori = getResources().getConfiguration().orientation;
        // Portrait uses the layout named xysdkuserinfo_portrait and landscape uses xysdkuserinfo,
        // both looked up by name through AppConfig.resourceId.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(AppConfig.resourceId(this, "xysdkuserinfo_portrait", "layout"));
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(AppConfig.resourceId(this, "xysdkuserinfo", "layout"));
        }
        weak = new WeakReference<>(this);
        this.murl = getIntent().getStringExtra("url");
        this.type = getIntent().getStringExtra("type");
        this.type2 = getIntent().getStringExtra("type2");
        if (TextUtils.isEmpty(this.type)) {
            this.type = "";
        }
        // initView branches on type and type2, so both must be read first.
        initView();
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
    }

    private void initView() {
        // Every view id is resolved by name, so the loaded layout must define each of these names.
        mWebview = (FilletWebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
        this.mBack = (ImageView) findViewById(AppConfig.resourceId(this, "iphoneback", "id"));
        this.mBack.setOnClickListener(this);
        this.mClose = (ImageView) findViewById(AppConfig.resourceId(this, "ivclose", "id"));
        this.mClose.setOnClickListener(this);
        rl_contentview_1 = (RelativeLayout) findViewById(AppConfig.resourceId(this, "rl_contentview_1", "id"));
        rl_contentview_2 = (RelativeLayout) findViewById(AppConfig.resourceId(this, "rl_contentview_2", "id"));
        // Both a type2 extra and a configured AUTHTIP_URL are needed. The tip layout then replaces
        // the main one at once, while the main WebView below is still set up and loaded.
        if (!TextUtils.isEmpty(this.type2) && !TextUtils.isEmpty(AppConfig.AUTHTIP_URL)) {
            rl_contentview_1.setVisibility(View.GONE);
            rl_contentview_2.setVisibility(View.VISIBLE);
            initAuthtipWebView(AppConfig.AUTHTIP_URL);
        }
        // Back button: hidden when isSimulator returns "1" and type is SIMULATORURL, and hidden
        // for AUTHENTICATION when VISUALS is "1". It is shown for any other non-empty type, such
        // as AUTHENTICATION with VISUALS "0". With an empty type it keeps its layout visibility
        // but gets the veltarel_back drawable.
        if (TextUtils.equals(InspectSimulator.isSimulator(this), "1") && this.type.equals("SIMULATORURL")) {
            this.mBack.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(this.type)) {
            if (this.type.equals("AUTHENTICATION") && AppConfig.VISUALS.equals("1")) {
                this.mBack.setVisibility(View.GONE);
            } else {
                this.mBack.setVisibility(View.VISIBLE);
            }
        } else {
            this.mBack.setBackgroundResource(AppConfig.resourceId(this, "veltarel_back", "drawable"));
        }
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setSaveFormData(false);
        mWebview.getSettings().setSavePassword(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        // JavaScript must be enabled for page scripts to call the AndroidWebView bridge added
        // below.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Exposes a JsInterface built with this activity to page scripts under the name
        // AndroidWebView.
        mWebview.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Takes focus at start; UserinfoFocusListener requests it again on later touches.
        mWebview.requestFocus(View.FOCUS_DOWN);
        mWebview.setOnTouchListener(new UserinfoFocusListener(this));
        mWebview.setWebViewClient(new UserinfoWebViewClient(this));
        // When Utils.checkMemory returns true, only a toast is shown and the URL is never loaded,
        // so the WebView stays blank.
        if (Utils.checkMemory(this)) {
            new ToastUtil(getApplicationContext()).showToast("运行内存不足，无法打开页面");
        } else {
            mWebview.loadUrl(this.murl);
        }
    }

    /**
     * Sets up the auth tip WebView on first use, then loads authtip_url with TimeUtils.time
     * appended as an onlinetime parameter. It is called from initView and from the back button,
     * and each call loads the page again.
     */
    private void initAuthtipWebView(String authtip_url) {
        if (this.webview_authtip == null) {
            this.webview_authtip = (FilletWebView) findViewById(AppConfig.resourceId(this, "webview_authtip", "id"));
            this.webview_authtip.setVerticalScrollBarEnabled(false);
            this.webview_authtip.getSettings().setSupportZoom(false);
            this.webview_authtip.getSettings().setSaveFormData(false);
            this.webview_authtip.getSettings().setSavePassword(false);
            this.webview_authtip.getSettings().setJavaScriptEnabled(true);
            this.webview_authtip.getSettings().setBuiltInZoomControls(false);
            this.webview_authtip.getSettings().setSupportZoom(false);
            this.webview_authtip.getSettings().setAppCacheEnabled(true);
            this.webview_authtip.getSettings().setDomStorageEnabled(true);
            this.webview_authtip.getSettings().setAllowFileAccess(true);
            this.webview_authtip.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // LOAD_NO_CACHE fetches the page from the network instead of the cache on every load.
            this.webview_authtip.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // A fixed text zoom of 100 keeps the page's text size independent of the system font
            // scale.
            this.webview_authtip.getSettings().setTextZoom(100);
            this.webview_authtip.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
            this.webview_authtip.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webview_authtip.requestFocus(View.FOCUS_DOWN);
            // The same focus-on-touch behaviour as UserinfoFocusListener, written inline; it never
            // consumes the event.
            this.webview_authtip.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                                break;
                            }
                            break;
                    }
                    return false;
                }
            });
            // shouldOverrideUrlLoading and onPageFinished only delegate, so the one change this
            // client makes is cancelling loads on certificate errors.
            this.webview_authtip.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }
        // Low memory undoes the layout swap made by the callers, so the main content shows again
        // and no tip page loads.
        if (Utils.checkMemory(this)) {
            new ToastUtil(this).showToast("运行内存不足，无法打开页面");
            rl_contentview_2.setVisibility(View.GONE);
            rl_contentview_1.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(authtip_url)) {
            // "&onlinetime=" is appended without a "?", so the URL must already carry a query; for
            // example "...?a=1" becomes "...?a=1&onlinetime=" followed by TimeUtils.time.
            this.webview_authtip.loadUrl(authtip_url + "&onlinetime=" + TimeUtils.time);
            this.webview_authtip.reload();
            Log.i("yy", "------authtip_url------->" + authtip_url + "&onlinetime=" + TimeUtils.time);
        }
    }

    @Override
    public void onClick(View v) {
        // Back button: steps back in WebView history first and hides the close button. Only with
        // no history does it choose between showing the auth tip page, opening XyNoticePicActivity
        // with ACTIVITYURL, or finishing.
        if (v.getId() == AppConfig.resourceId(this, "iphoneback", "id")) {
            if (this.mWebview.canGoBack()) {
                this.mWebview.goBack();
                this.mClose.setVisibility(View.GONE);
            } else if (this.type.equals("AUTHENTICATION") && AppConfig.VISUALS.equals("0")) {
                if (!TextUtils.isEmpty(AppConfig.AUTHTIP_URL)) {
                    rl_contentview_1.setVisibility(View.GONE);
                    rl_contentview_2.setVisibility(View.VISIBLE);
                    initAuthtipWebView(AppConfig.AUTHTIP_URL);
                } else if (!TextUtils.isEmpty(AppConfig.ACTIVITYURL) && !AppConfig.ispay) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("url", AppConfig.ACTIVITYURL);
                    intent.putExtra("JumpType", "0");
                    intent.setClass(this, XyNoticePicActivity.class);
                    // The notice intent carries NEW_TASK and SINGLE_TOP, and this activity
                    // finishes right after starting it.
                    startActivity(intent);
                    finish();
                } else {
                    // ispay is cleared when leaving this way, so the next AUTHENTICATION exit with
                    // ACTIVITYURL set opens the notice page.
                    if (AppConfig.ispay) {
                        AppConfig.ispay = false;
                    }
                    finish();
                }
            } else {
                finish();
            }
        } else if (v.getId() == AppConfig.resourceId(this, "ivclose", "id")) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default key handling, so in this
        // simulator case the back key does not close the page.
        if (TextUtils.equals(InspectSimulator.isSimulator(this), "1") && this.type.equals("SIMULATORURL")) {
            return false;
        }
        // Back with WebView history steps back and consumes the key; any other key, or no history,
        // falls through.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mWebview.canGoBack()) {
            this.mWebview.goBack();
            return true;
        } else if (TextUtils.isEmpty(this.type)) {
            return super.onKeyDown(keyCode, event);
        } else {
            // AUTHENTICATION with VISUALS "1" blocks every key, matching the back button that
            // initView hides in this case.
            if (this.type.equals("AUTHENTICATION") && AppConfig.VISUALS.equals("1")) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && this.type.equals("AUTHENTICATION") && AppConfig.VISUALS.equals("0")) {
                // While the auth tip layout is visible, or whenever a type2 extra was given, the
                // back key is swallowed without closing.
                if (rl_contentview_2.getVisibility() == View.VISIBLE || !TextUtils.isEmpty(this.type2)) {
                    return false;
                }
                // The same notice-page hand-off as the back button: open XyNoticePicActivity with
                // ACTIVITYURL, finish, and consume the key.
                if (!TextUtils.isEmpty(AppConfig.ACTIVITYURL) && !AppConfig.ispay) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("url", AppConfig.ACTIVITYURL);
                    intent.putExtra("JumpType", "0");
                    intent.setClass(this, XyNoticePicActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                }
                // ispay is reset before the default handling closes the page.
                if (AppConfig.ispay) {
                    AppConfig.ispay = false;
                }
                return super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reloads the latest instance's main WebView from anywhere. It does nothing before any
     * instance has set it or after onDestroy has cleared it.
     */
    public static void refresh() {
        FilletWebView filletWebView = mWebview;
        if (filletWebView != null) {
            filletWebView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance's destroy from clearing the WebView of a
        // newer instance that has already replaced weak.
        if (weak != null && weak.get() == this) {
            mWebview = null;
        }
    }

    /**
     * Finishes the instance held by weak if it has not been collected; with no reference or a
     * collected one it does nothing.
     */
    public static void finishActivity() {
        WeakReference<XyUserinfoActivity> weakReference = weak;
        if (weakReference != null && weakReference.get() != null) {
            weak.get().finish();
        }
    }
}
