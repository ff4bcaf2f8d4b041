/*
 * Checks the SDK's screens by driving them as a player would: the float view added to the game's
 * window, its menu entries, and the activities they open (user and authentication pages, notice
 * and share pages, customer service, questionnaire). Most tests begin with loggedInGame, which
 * runs init and login, keeps the page started after login in afterLogin, and brings the game back
 * to the front so the float view shows. Screens are found by resource name. Started intents are
 * read from the shadow application and built into activities with Robolectric, and WebView link
 * handling is tested by calling the page's WebViewClient directly.
 */
package com.zennetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veltarel.activity.XyCustomerServiceActivity;
import com.veltarel.activity.XyNoticePicActivity;
import com.veltarel.activity.XyQuestionnaireActivity;
import com.veltarel.activity.XyUserinfoActivity;
import com.veltarel.config.AppConfig;
import com.veltarel.utils.FloatManager;
import com.veltarel.utils.JsInterface;
import com.veltarel.utils.TimeUtils;
import com.veltarel.view.XYFloatView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class ScreensTest extends SdkTestBase {
    /**
     * The base every server page URL begins with; each test compares loaded URLs against it.
     */
    private static final String PAGE = "https://api.sdkserver.example/page/";

    /**
     * Looks a resource up by name and type in the app's package; returns 0 when there is none.
     */
    private int id(String name, String type) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    private <T extends View> T find(View root, String name) {
        return root.findViewById(id(name, "id"));
    }

    private <T extends View> T find(Activity screen, String name) {
        // Searches from the decor view, so views anywhere in the activity's window are found.
        return find(screen.getWindow().getDecorView(), name);
    }

    /** The float view as the game's window holds it; null when it is not there. */
    private static XYFloatView floatView(Activity game) {
        // The float view is added straight to the game's WindowManager, so the shadow's list of
        // added views is where it can be found.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        for (View v : wm.getViews()) {
            if (v instanceof XYFloatView) {
                return (XYFloatView) v;
            }
        }
        return null;
    }

    /**
     * The window layout of the float view, whose x, y and alpha the SDK changes when it docks or
     * tucks the logo.
     */
    private static WindowManager.LayoutParams window(View floatView) {
        return (WindowManager.LayoutParams) floatView.getLayoutParams();
    }

    /** The system's lifecycle calls on the game: to the background, and back to the front. */
    private static void pause(Activity game) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
    }

    private static void resume(Activity game) {
        // Pause first so every resume follows a pause, as on a device; the float view's visibility
        // depends on that pair.
        pause(game);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
    }

    /** The page the SDK opens after login (the authentication page, from this server). */
    private Intent afterLogin;

    /** Init, login, and the game back in front: the float view is showing. */
    private MMOActivity loggedInGame() {
        MMOActivity game = initSdk();
        login();
        Intent[] next = new Intent[1];
        // The page after login is started asynchronously after the server's answer, so it is
        // waited for.
        waitFor("the page after login", () -> (next[0] = started()) != null);
        afterLogin = next[0];
        resume(game);
        return game;
    }

    private Activity open(Intent intent) {
        try {
            // Builds the class named in the intent, so one helper serves every SDK activity.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger down at (20, 20), moved to (toX, toY) and lifted there. */
    private static void drag(View v, float toX, float toY) {
        // All three events share one down time and are spaced 50 ms apart, so they read as one
        // gesture.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String url(View webView) {
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }

    private int background(View v) {
        // The drawable resource the view's background was inflated from, which is how the menu
        // backgrounds are compared.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    // ---------------------------------------------------------------- 1. floating view

    @Test
    public void floatViewIsAddedAtInitShownOnResumeOnceLoggedInAndHiddenOnPause() {
        MMOActivity game = initSdk();
        XYFloatView view = floatView(game);
        // Added to the window at init but hidden until a player is logged in and the game is
        // resumed.
        assertEquals(View.GONE, view.getVisibility());
        resume(game);
        assertEquals(View.GONE, view.getVisibility());
        login();
        resume(game);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Full opacity while showing; a tucked logo drops to 0.7.
        assertEquals(1.0f, window(view).alpha, 0);
        pause(game);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void tappingTheLogoTogglesTheMenuAndADragDocksToTheNearerSide() {
        MMOActivity game = loggedInGame();
        XYFloatView view = floatView(game);
        View logo = view.getChildAt(0);
        View menu = find(view, "ll_menu");
        logo.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        logo.performClick();
        assertEquals(View.GONE, menu.getVisibility());

        int width = game.getResources().getDisplayMetrics().widthPixels;
        // Dropped right of centre it docks to the right edge (x = width). The window's y is the
        // finger's y less the 20-pixel grip point: 120 - 20 = 100, and later 300 - 20 = 280.
        drag(logo, width * 3 / 4f, 120);
        assertEquals(width, window(view).x);
        assertEquals(100, window(view).y);
        drag(logo, width / 4f, 300);
        assertEquals(0, window(view).x);
        assertEquals(280, window(view).y);

        // An adaptive launcher icon, as current devices have, is drawn into the logo too.
        GradientDrawable layer = new GradientDrawable();
        layer.setSize(108, 108);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new AdaptiveIconDrawable(layer, layer));
        drag(logo, width * 3 / 4f, 120);
        assertEquals(width, window(view).x);
    }

    @Test
    public void idleLogoTucksHalfOutOfViewAtSeventyPercentAlpha() {
        MMOActivity game = loggedInGame();
        XYFloatView view = floatView(game);
        View logo = find(view, "float_view");
        view.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, find(view, "ll_menu").getVisibility());
        // Left alone, the logo closes the menu, drops to 0.7 alpha and slides half its width past
        // the screen edge.
        waitFor("the tuck", () -> window(view).alpha == 0.7f);
        assertEquals(View.GONE, find(view, "ll_menu").getVisibility());
        int margin = ((FrameLayout.LayoutParams) logo.getLayoutParams()).leftMargin;
        assertTrue(margin < 0);
        // A negative left margin of half the logo's width is what leaves half the logo visible.
        assertEquals(-logo.getWidth() / 2, margin);
    }

    @Test
    public void menuEntriesShowByTheirFlagsAndNewFlagsPickTheirBackground() {
        MMOActivity game = initSdk();
        XYFloatView view = floatView(game);
        // With the flags from the server's init answer every entry shows, and the backgrounds
        // follow the "new" flags.
        for (String entry : new String[]{"tv_account", "tv_kefu", "tv_libao", "tv_tuijian", "tv_share", "tv_activity"}) {
            assertEquals(entry, View.VISIBLE, find(view, entry).getVisibility());
        }
        assertEquals(id("veltarel_kefur", "drawable"), background(find(view, "tv_kefu")));
        assertEquals(id("veltarel_libaor", "drawable"), background(find(view, "tv_libao")));
        assertEquals(id("veltarel_sharet", "drawable"), background(find(view, "tv_share")));
        assertEquals(id("veltarel_noticet", "drawable"), background(find(view, "tv_activity")));

        // Flags off, new flags swapped and no WX share id: the view as the next init builds it.
        AppConfig.TUIJIANFLOAT = "0";
        AppConfig.SERVICENEW = "0";
        AppConfig.ANNOUNCEMENTNEW = "1";
        // Taking the share id out of the app's metadata is what hides the share entry on the
        // rebuild.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("WXSHARE_ID");
        XYFloatView first = view;
        // initView builds a new float view with the changed flags; assertNotSame shows it replaced
        // the first.
        FloatManager.initView(game);
        view = floatView(game);
        assertNotSame(first, view);
        assertEquals(View.GONE, find(view, "tv_tuijian").getVisibility());
        assertEquals(View.GONE, find(view, "tv_share").getVisibility());
        assertEquals(View.VISIBLE, find(view, "tv_libao").getVisibility());
        assertEquals(id("veltarel_kefut", "drawable"), background(find(view, "tv_kefu")));
        assertEquals(id("veltarel_noticer", "drawable"), background(find(view, "tv_activity")));
    }

    // ---------------------------------------------------------------- 2. menu entries

    @Test
    public void menuEntriesOpenTheirPagesOrSayNotOpenAndCloseRemovesTheView() {
        MMOActivity game = loggedInGame();
        XYFloatView view = floatView(game);
        // Each row is entry view, page path and expected type extra; only the activity entry
        // passes ANNOUNCEMENTURL as its type.
        String[][] entries = {{"tv_account", "user", ""}, {"tv_kefu", "service", ""}, {"tv_libao", "libao", ""},
                {"tv_tuijian", "tuijian", ""}, {"tv_activity", "announcement", "ANNOUNCEMENTURL"}};
        for (String[] entry : entries) {
            find(view, entry[0]).performClick();
            Intent intent = started();
            assertEquals(entry[0], XyUserinfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(PAGE + entry[1], intent.getStringExtra("url"));
            assertEquals(entry[2], intent.getStringExtra("type"));
        }
        find(view, "tv_share").performClick();
        Intent share = started();
        assertEquals(XyNoticePicActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(PAGE + "share", share.getStringExtra("url"));
        assertEquals("1", share.getStringExtra("JumpType"));

        // With their URLs emptied, the gift and share entries show a toast instead of opening a
        // page.
        AppConfig.LIBAOURL = "";
        AppConfig.SHAREURL = "";
        for (String entry : new String[]{"tv_libao", "tv_share"}) {
            ShadowToast.reset();
            find(view, entry).performClick();
            assertEquals(entry, "此功能暂未开通", ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }

        // The logo click opens the menu again so its close entry can be clicked.
        view.getChildAt(0).performClick();
        find(view, "tv_fudian").performClick();
        assertNull(floatView(game));
        // Pending tuck messages run after close without changing the removed view's alpha.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no tuck after close", 1.0f, window(view).alpha, 0);
        // A later resume does not add the closed float view again.
        resume(game);
        assertNull(floatView(game));
    }

    // ---------------------------------------------------------------- 3. XyUserinfoActivity

    @Test
    public void userPageLoadsUnlessMemoryIsLowAndBackWalksThePageThenCloses() {
        MMOActivity game = loggedInGame();
        View entry = find(floatView(game), "tv_account");
        entry.performClick();
        Activity page = openStarted();
        WebView web = find(page, "webview");
        assertEquals(PAGE + "user", url(web));
        // Two history entries give the back button a page to go back to before it closes.
        shadowOf(web).pushEntryToHistory(PAGE + "user");
        shadowOf(web).pushEntryToHistory(PAGE + "user/detail");
        // With history, back goes back a page and the screen stays; the close icon is hidden.
        find(page, "iphoneback").performClick();
        assertFalse(page.isFinishing());
        assertFalse(web.canGoBack());
        assertEquals(View.GONE, find(page, "ivclose").getVisibility());
        // refresh() is static, so it reaches the page currently open and reloads its WebView once.
        XyUserinfoActivity.refresh();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        find(page, "iphoneback").performClick();
        assertTrue(page.isFinishing());

        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.lowMemory = true;
        // When the system reports low memory the page loads no URL and shows a toast, and back
        // still closes it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
        entry.performClick();
        page = openStarted();
        assertNull(url(find(page, "webview")));
        assertEquals("运行内存不足，无法打开页面", ShadowToast.getTextOfLatestToast());
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void authenticationWithVisualsOneCannotBeLeftButFinishActivityClosesIt() {
        loggedInGame();
        // VISUALS "1" makes the authentication page one the player cannot leave: no back button
        // and the back key is ignored, so only the static finishActivity closes it.
        AppConfig.VISUALS = "1";
        Activity page = open(afterLogin);
        assertEquals(PAGE + "authentication", url(find(page, "webview")));
        assertEquals(View.GONE, find(page, "iphoneback").getVisibility());
        pressBack(page);
        assertFalse(page.isFinishing());
        XyUserinfoActivity.finishActivity();
        assertTrue(page.isFinishing());
    }

    @Test
    public void authenticationWithVisualsZeroGoesToAuthtipElseActivityNoticeElseCloses() {
        loggedInGame();
        Intent auth = afterLogin;
        // The page after login is the authentication page, and this server leaves VISUALS at "0".
        assertEquals("AUTHENTICATION", auth.getStringExtra("type"));
        assertEquals("0", AppConfig.VISUALS);

        // With an authtip URL, back swaps to the second content view and loads that URL with the
        // online time appended using "&", since the URL already has a query.
        AppConfig.AUTHTIP_URL = PAGE + "authtip?a=1";
        Activity page = open(auth);
        assertEquals(View.VISIBLE, find(page, "iphoneback").getVisibility());
        find(page, "iphoneback").performClick();
        assertEquals(View.GONE, find(page, "rl_contentview_1").getVisibility());
        assertEquals(View.VISIBLE, find(page, "rl_contentview_2").getVisibility());
        assertEquals(PAGE + "authtip?a=1&onlinetime=" + TimeUtils.time, url(find(page, "webview_authtip")));
        pressBack(page);
        assertFalse(page.isFinishing());

        AppConfig.AUTHTIP_URL = "";
        page = open(auth);
        // Keys other than back neither start a page nor close it.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(started());
        assertFalse(page.isFinishing());
        // With no authtip URL, back opens the notice page for the activity URL and closes the
        // authentication page.
        find(page, "iphoneback").performClick();
        Intent notice = started();
        assertEquals(XyNoticePicActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(PAGE + "activity", notice.getStringExtra("url"));
        assertTrue(page.isFinishing());

        // When reached from a payment, back closes the page without the notice and clears ispay.
        AppConfig.ispay = true;
        page = open(auth);
        find(page, "iphoneback").performClick();
        assertNull(started());
        assertTrue(page.isFinishing());
        assertFalse(AppConfig.ispay);
    }

    @Test
    public void onASimulatorTheSimulatorPageCannotBeLeft() {
        // A generic build fingerprint makes the SDK treat the device as a simulator and send the
        // player to a page that cannot be left.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        loggedInGame();
        Activity page = open(afterLogin);
        assertEquals(PAGE + "simulator", url(find(page, "webview")));
        assertEquals(View.GONE, find(page, "iphoneback").getVisibility());
        pressBack(page);
        assertFalse(page.isFinishing());
    }

    // ---------------------------------------------------------------- 4. XyNoticePicActivity

    @Test
    public void noticePicShowsTheShareOrTheNoticePageAndSendsWeixinPayOut() {
        MMOActivity game = loggedInGame();
        // Backing out of the authentication page opens the notice page; the float view's share
        // entry opens the same activity in share mode.
        Activity auth = open(afterLogin);
        find(auth, "iphoneback").performClick();
        Activity notice = openStarted();
        find(floatView(game), "tv_share").performClick();
        Activity share = openStarted();
        // Each row is the layout shown, the layout hidden, the WebView used and the URL it loads:
        // notice mode and share mode in turn.
        String[][] pages = {{"rl_noticepiceview", "rl_shareview", "webview", PAGE + "activity"},
                {"rl_shareview", "rl_noticepiceview", "share_webview", PAGE + "share"}};
        Activity[] screens = {notice, share};
        for (int i = 0; i < 2; i++) {
            Activity screen = screens[i];
            assertEquals(View.VISIBLE, find(screen, pages[i][0]).getVisibility());
            assertEquals(View.GONE, find(screen, pages[i][1]).getVisibility());
            WebView web = find(screen, pages[i][2]);
            assertEquals(pages[i][3], url(web));
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "next"));
            // Both modes keep weixin links from the WebView and start an app with the link as
            // data.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=" + i));
            assertEquals("weixin://wap/pay?prepayid=" + i, started().getDataString());
            find(screen, "ivclose").performClick();
            assertTrue(screen.isFinishing());
        }
    }

    // ---------------------------------------------------------------- 5. customer service

    @Test
    public void customerServiceFromTheGameShowsTheServicePageAndHandsQqLinksToQq() {
        loggedInGame();
        // "1" is what the game gets back from this platform call.
        assertEquals("1", PlatformHelper.jniCall("CallCustomerService", "{}"));
        Activity screen = openStarted();
        assertTrue(screen instanceof XyCustomerServiceActivity);
        WebView web = find(screen, "webview");
        assertEquals(PAGE + "service", url(web));
        // mqqwpa and mqqapi links each become an ACTION_VIEW intent with the link as data.
        for (String link : new String[]{"mqqwpa://im/chat?uin=800000000", "mqqapi://card/show_pslcard?uin=1"}) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent qq = started();
            assertEquals(Intent.ACTION_VIEW, qq.getAction());
            assertEquals(link, qq.getDataString());
        }
        // From here a link with no app to take it starts nothing, yet is still kept from the
        // WebView, while a normal page link is left to load.
        shadowOf(app).checkActivities(true); // QQ not installed: the page stays
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=800000000"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "faq"));
        assertNull(started());
        find(screen, "ivclose").performClick();
        assertTrue(screen.isFinishing());
    }

    // ---------------------------------------------------------------- 6. questionnaire

    @Test
    public void questionnaireFinishReportsSuccessAndClosingReportsFail() {
        initSdk();
        // The survey URL has no scheme; the page loads it with http: in front.
        String survey = "{\"survey_url\":\"//api.sdkserver.example/page/survey\"}";
        SDKService.jniCall("OnQuestionnaire", survey);
        Activity screen = openStarted();
        assertTrue(screen instanceof XyQuestionnaireActivity);
        WebView web = find(screen, "webview");
        assertEquals("http://api.sdkserver.example/page/survey", url(web));
        ((JsInterface) shadowOf(web).getJavascriptInterface("AndroidWebView")).questionnaireFinish("done");
        assertTrue(screen.isFinishing());
        // Finishing reports result 1 to the game; closing with the icon reports result 0, giving
        // two results in all.
        assertTrue(last(sentToGame("OnQuestionnaireResult")).contains("\"result\":1"));

        SDKService.jniCall("OnQuestionnaire", survey);
        screen = openStarted();
        find(screen, "ivclose").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, sentToGame("OnQuestionnaireResult").size());
        assertTrue(last(sentToGame("OnQuestionnaireResult")).contains("\"result\":0"));
    }
}
