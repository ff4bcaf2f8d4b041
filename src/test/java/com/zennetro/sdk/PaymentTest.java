/*
 * Drives the SDK's role report, payment and anti-addiction timer through the same
 * SDKService.jniCall entry points the game uses, then checks the forms that reach SdkServer, the
 * pages started, toasts, dialogs and listener calls. Each test starts from loggedIn(), which
 * leaves init and login done and the started-activity list empty. Network answers arrive on other
 * threads, so waits mix Robolectric looper time with real sleeps (settle, waitFor). Timer tests
 * restart the count through startTimer and set the wall-clock hour through localHour. Tests that
 * change the default time zone have it put back by restoreTimeZone after each test.
 */
package com.zennetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veltarel.activity.XyCenterTopayNewPayActivity;
import com.veltarel.activity.XyUserinfoActivity;
import com.veltarel.common.ApiListenerInfo;
import com.veltarel.common.ExitListener;
import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;
import com.veltarel.utils.Seference;
import com.veltarel.utils.TimeUtils;
import com.veltarel.utils.Utils;
import com.veltarel.view.ResultDialog;
import com.veltarel.view.TimeLimitDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.locks.LockSupport;

import sdkserver.SdkServer;

/**
 * Role report, payment and the anti-addiction timer, from the game's calls. TimeUtils counts on
 * Robolectric's clock; Utils reads the real wall clock, so the hour of the 22:00-08:00 rule is set
 * through the default time zone.
 */
public class PaymentTest extends SdkTestBase {
    /**
     * Server paths whose recorded forms the tests read through SdkServer.requests: role report,
     * online heartbeat, real-name check and order creation.
     */
    private static final String ROLEINFO = "/Api/Rolemember/Roleinfo", ONLINE = "/Api/Antiaddiction/Online",
            CHECK = "/Api/V2/Ucenter/checkRealName", ORDER = "/Api/Member/CenterTopayNew";
    /**
     * Substrings that tell the time-limit dialog's warning text from its stop text; limitText() is
     * matched against them with contains.
     */
    private static final String WARNING = "还有5分钟", STOPPED = "暂时将无法登录游戏";
    /**
     * MINOR is the date twelve years before today as yyyyMMdd, so it stays under 18 whenever the
     * test runs; ADULT is a fixed birthday in the same format.
     */
    private static final String MINOR = LocalDate.now().minusYears(12).toString().replace("-", ""), ADULT = "19900101";
    /**
     * Captured when the test instance is built, before any localHour call, so restoreTimeZone can
     * put back the zone the JVM started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void roleReportMapsTheGameTypeAndSendsASignedRoleinfo() {
        loggedIn();
        // Six reports but only four with a numeric infotype: "first" and the missing field (null)
        // must send no Roleinfo request.
        for (String type : new String[] {"first", null, "1", "2", "3", "9"}) {
            SDKService.jniCall("Submit", role(type));
        }
        // Once four requests are seen, settle gives any late fifth request time to show up before
        // the exact count is checked.
        waitFor("four reports", () -> SdkServer.requests(ROLEINFO).size() == 4);
        settle();
        assertEquals("none without a numeric infotype", 4, SdkServer.requests(ROLEINFO).size());
        // The SDK's scene goes no further than XyApi's log.
        assertEquals(List.of("2", "1", "3", "5"), ShadowLog.getLogsForTag("xy").stream().filter(l -> l.msg.startsWith("额外信息场景"))
                .map(l -> l.msg.substring(6, l.msg.indexOf("角色id"))).toList());
        for (Map<String, String> f : SdkServer.requests(ROLEINFO)) {
            assertTrue(signed(f));
            // Every report carries the role fields from role() plus the logged-in uid and session;
            // the game's "vip" key arrives as viplevel.
            assertEquals("s9/双线一区/r77/勇者/12/3/" + AppConfig.uid + "/" + AppConfig.Sessid, String.join("/", f.get("serverid"),
                    f.get("servername"), f.get("roleid"), f.get("rolename"), f.get("rolelevel"), f.get("viplevel"), f.get("uid"), f.get("sessid")));
        }
    }

    @Test
    public void firstRoleReportStartsTheOnlineHeartbeatWhileLoggedIn() {
        loggedIn();
        SDKService.jniCall("Submit", role("1"));
        SDKService.jniCall("Submit", role("2"));
        // Two reports but one heartbeat: only the first report starts the online timer.
        waitFor("reports", () -> SdkServer.requests(ROLEINFO).size() == 2 && SdkServer.requests(ONLINE).size() == 1);
        assertTrue(signed(SdkServer.requests(ONLINE).get(0)));
        assertEquals(AppConfig.uid, SdkServer.requests(ONLINE).get(0).get("uid"));
        // 58 looper seconds plus settle's half second bring no further heartbeat; one more second
        // brings the second, and each later one follows about 60 seconds after the one before.
        idle(58);
        settle();
        assertEquals("one heartbeat for two reports, the next after interval_anti", 1, SdkServer.requests(ONLINE).size());
        idle(1);
        waitFor("second heartbeat", () -> SdkServer.requests(ONLINE).size() == 2);
        idle(60);
        waitFor("third heartbeat", () -> SdkServer.requests(ONLINE).size() == 3);

        // After ChangeLogin (logout) the heartbeat stops: 120 seconds pass with no new request.
        SDKService.jniCall("ChangeLogin", "");
        idle(120);
        // With is_anti "0" a fresh first report must not start the heartbeat again, so the count
        // stays at three.
        AppConfig.is_anti = "0";
        SDKService.jniCall("Submit", role("1"));
        waitFor("third report", () -> SdkServer.requests(ROLEINFO).size() == 3);
        settle();
        assertEquals("none after logout, none with is_anti 0", 3, SdkServer.requests(ONLINE).size());
    }

    @Test
    public void payNeedsAWholePriceAndSendsAPlayerWithoutBirthdayToAuthentication() {
        loggedIn();
        // The price is parsed as a whole number, so "6.00" throws out of jniCall before any
        // request is made; settle then confirms no real-name check was sent.
        assertThrows(NumberFormatException.class, () -> SDKService.jniCall("OnPay", order("6.00")));
        settle();
        assertTrue("a price that is not a whole number starts no payment", SdkServer.requests(CHECK).isEmpty());
        SDKService.jniCall("OnPay", order("6"));
        Activity[] page = new Activity[1];
        // openStarted() is null until the check's answer comes back and the SDK starts a page; the
        // array lets the lambda hand the page out.
        waitFor("a page", () -> (page[0] = openStarted()) != null);
        assertTrue(page[0] instanceof XyUserinfoActivity);
        assertEquals("https://api.sdkserver.example/page/authentication|AUTHENTICATION",
                page[0].getIntent().getStringExtra("url") + "|" + page[0].getIntent().getStringExtra("type"));
        // ispay is set before the authentication page opens, so that page knows it was reached
        // from a payment.
        assertTrue(AppConfig.ispay);
        assertEquals(1, SdkServer.requests(CHECK).size());
        Map<String, String> check = SdkServer.requests(CHECK).get(0);
        // The check sends the order amount with the session, and no order follows while the player
        // has no birthday.
        assertEquals("6/" + AppConfig.Sessid, check.get("amount") + "/" + check.get("sessid"));
        assertTrue(SdkServer.requests(ORDER).isEmpty());
    }

    @Test
    public void payOfAVerifiedPlayerSendsTheOrderAndOpensThePayPageWhichReportsClose() {
        loggedIn();
        // payPageIntent gives the player a birthday, so the check passes and the order is sent
        // before the pay page is started.
        Intent started = payPageIntent();
        Map<String, String> o = SdkServer.requests(ORDER).get(0);
        // Order fields as mapped from order() and role(): payid becomes billno, exInfo becomes
        // extrainfo, goodname becomes subject; istest, subjectid and pwd are sent empty, and ver
        // is Utils.getAgent.
        assertEquals("6|bill-1|ext-x|60钻石|s9|双线一区|r77|勇者|12||||" + AppConfig.uid + "|" + Utils.getAgent(app) + "|" + AppConfig.Sessid,
                String.join("|", o.get("amount"), o.get("billno"), o.get("extrainfo"), o.get("subject"), o.get("serverid"), o.get("serverName"),
                        o.get("roleid"), o.get("rolename"), o.get("rolelevel"), o.get("istest"), o.get("subjectid"), o.get("pwd"), o.get("uid"),
                        o.get("ver"), o.get("sessid")));
        String url = started.getStringExtra("url");
        // The page URL carries the server's order id, twenty lowercase hex digits.
        assertTrue(url, url.matches("https://api\\.sdkserver\\.example/page/pay\\?order=[0-9a-f]{20}"));

        List<Object> said = listen();
        // Built from the very intent the SDK started, so the page reads the same url extra and
        // must load it into its WebView.
        XyCenterTopayNewPayActivity page = Robolectric.buildActivity(XyCenterTopayNewPayActivity.class, started).setup().get();
        assertEquals(url, shadowOf((WebView) view(page, "webview")).getLastLoadedUrl());
        view(page, "ivclose").performClick();
        waitFor("close", () -> said.size() == 1);
        assertTrue(page.isFinishing());
        // A second page from the same intent checks that the back key also reports "close" to the
        // payment listener.
        page = Robolectric.buildActivity(XyCenterTopayNewPayActivity.class, started).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("close on back", () -> said.size() == 2);
        assertEquals(List.of("close", "close"), said);
    }

    @Test
    public void aRefusedOrUnansweredOrderIsShownToThePlayer() {
        loggedIn();
        String session = AppConfig.Sessid;
        // Returns once the check's answer is queued on the main looper but not yet run, so the
        // session can be swapped before the order request is built from it.
        payUntilTheOrderIsNext();
        AppConfig.Sessid = "ended"; // the server no longer knows the session when the order comes
        // The server refuses the unknown session and its message is shown as a toast.
        waitFor("server message", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        AppConfig.Sessid = session;
        payUntilTheOrderIsNext();
        List<Object> said = listen();
        // With the server stopped, the order gets no answer: the listener hears "close" and a
        // network-failure toast is shown. The finally block starts the server again even if a wait
        // fails.
        SdkServer.stop();
        try {
            waitFor("close", () -> said.contains("close"));
            assertEquals("网络连接失败，请检查您的网络连接!", ShadowToast.getTextOfLatestToast());
            // A third payment fails one step earlier, at the real-name check, and also ends with
            // "close".
            SDKService.jniCall("OnPay", order("6")); // nor is the real-name check answered
            List<Object> afterCheck = listen();
            waitFor("close after the check", () -> afterCheck.contains("close"));
        } finally {
            SdkServer.start();
        }
        // Only the first order ever reached the server, and no pay page was started by any of
        // them.
        assertEquals(1, SdkServer.requests(ORDER).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The pay page, recording what it hands to other apps: Robolectric keeps no record of startActivityIfNeeded. */
    public static class PayPage extends XyCenterTopayNewPayActivity {
        /**
         * Intents passed to startActivityIfNeeded, in call order; List.add always returns true, so
         * the override also tells the page the hand-over worked.
         */
        final List<Intent> handedOver = new ArrayList<>();

        @Override public boolean startActivityIfNeeded(Intent intent, int requestCode) { return handedOver.add(intent); }
    }

    @Test
    public void payPageSendsAppLinksToTheirAppsAndKeepsWebLinks() {
        loggedIn();
        PayPage page = Robolectric.buildActivity(PayPage.class, payPageIntent()).setup().get();
        WebView web = (WebView) view(page, "webview");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Web links on http and https return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://api.sdkserver.example/page/pay/step2"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://api.sdkserver.example/page/pay/step2"));

        // From here startActivity throws when no installed activity matches, which lets the test
        // tell an installed app from a missing one.
        shadowOf(app).checkActivities(true);
        // A weixin link with no app to take it is still kept from the WebView (true) and a toast
        // asks for the app to be installed.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("weixin");
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering an activity with a VIEW filter for the weixin scheme makes the next weixin
        // link start that app with the link as data.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, filter);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=2"));
        assertEquals("weixin://wap/pay?prepayid=2", shadowOf(app).getNextStartedActivity().getDataString());
        // An mqqapi link with no matching app also returns true and starts nothing, leaving the
        // page as it is.
        assertTrue("no app for this link: the page stays", client.shouldOverrideUrlLoading(web, "mqqapi://forward/url?src=web"));

        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067"));
        assertTrue(client.shouldOverrideUrlLoading(web,
                "intent://platformapi/startapp?appId=1#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end"));
        assertEquals(2, page.handedOver.size());
        assertEquals("alipays://platformapi/startapp?appId=20000067", page.handedOver.get(0).getDataString());
        Intent alipay = page.handedOver.get(1);
        assertEquals("alipays://platformapi/startapp?appId=1 com.eg.android.AlipayGphone", alipay.getDataString() + " " + alipay.getPackage());
        // The parsed intent keeps the BROWSABLE category and has no explicit component, so only
        // the named package's matching activity can take it.
        assertTrue(alipay.hasCategory(Intent.CATEGORY_BROWSABLE) && alipay.getComponent() == null);
    }

    @Test
    public void comingBackToThePayPageShowsTheResultWhichClosesAfterThreeSeconds() {
        loggedIn();
        ActivityController<XyCenterTopayNewPayActivity> page =
                Robolectric.buildActivity(XyCenterTopayNewPayActivity.class, payPageIntent()).setup();
        // No result dialog while the page is first showing: it comes only on a return to the page.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ResultDialog);
        // A set billno is what makes the return show the result dialog.
        XyCenterTopayNewPayActivity.billno = "bill-1";
        List<Object> said = listen();
        // Leaving the page and coming back, as when a payment app returns the player to the game.
        page.pause().stop().restart().start().resume();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ResultDialog && result.isShowing());
        assertEquals("支付页面关闭，支付结果请查看订单记录!", ((TextView) view(result, "result")).getText().toString());
        // 2.9 seconds in, the dialog is still up and nothing has been reported; 0.2 seconds more
        // pass the three-second mark, when it closes, reports "close" and finishes the page.
        idle(2.9);
        assertTrue(result.isShowing() && said.isEmpty());
        idle(0.2);
        assertFalse(result.isShowing());
        assertEquals(List.of("close"), said);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void touristIsWarnedFiveMinutesBeforeTheHourThenSentToAuthentication() {
        loggedIn();
        localHour(23); // at night too: the night rule is for players with a birthday
        // A tourist resumed at 3298 seconds reaches 3300 after two ticks, exactly five minutes
        // before the 3600-second limit, where the warning shows.
        startTimer("3298", "", "0");
        idle(2);
        assertEquals(3300, TimeUtils.time);
        // Each tick writes the count to the xyonlinetime_1 preference as well as to
        // TimeUtils.time.
        assertEquals("3300", new Seference(app).getPreferenceData("xyaccount_file_name", "xyonlinetime_1"));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(limitText().contains(WARNING));
        // 299 more seconds reach 3599 with no page; the 300th second hits the limit and starts the
        // authentication page with the Touristinstructions subtype, closing the warning.
        idle(299);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(1);
        Activity page = openStarted();
        assertTrue(page instanceof XyUserinfoActivity);
        assertEquals(AppConfig.AUTHENTICATION + "|AUTHENTICATION|Touristinstructions", page.getIntent().getStringExtra("url")
                + "|" + page.getIntent().getStringExtra("type") + "|" + page.getIntent().getStringExtra("type2"));
        assertFalse(warning.isShowing());
        // Five seconds later the count still reads 3600.
        idle(5);
        assertEquals("the count ends at the limit", 3600, TimeUtils.time);
    }

    @Test
    public void minorIsStoppedAfterNinetyMinutesOrThreeHoursOnAHoliday() {
        loggedIn();
        localHour(12);
        // Each row is the holiday flag and the limit in seconds: 5400 (90 minutes) on a normal
        // day, 10800 (three hours) on a holiday.
        for (String[] c : new String[][] {{"0", "5400"}, {"1", "10800"}}) {
            int limit = Integer.parseInt(c[1]);
            // Starting two seconds short: the first tick reaches limit - 1, inside the five-minute
            // window, and the second reaches the limit and stops play.
            startTimer(String.valueOf(limit - 2), MINOR, c[0]);
            idle(1);
            // resumed past the warning point: warned on the first tick
            assertTrue("holiday " + c[0], String.valueOf(limitText()).contains(WARNING));
            idle(1);
            assertTrue("holiday " + c[0], limitText().contains(STOPPED));
            assertEquals(limit, TimeUtils.time);
            // Dismissed so the next round's limitText reads the new dialog, not this one.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void minorAtNightIsStoppedAtOnceAndTheButtonLogsOut() {
        loggedIn();
        localHour(23);
        // At 23:00 local time a minor is stopped on the first tick: the count goes 100 to 101 and
        // then no further.
        startTimer("100", MINOR, "0");
        idle(1);
        assertTrue(limitText().contains(STOPPED));
        idle(10);
        assertEquals(101, TimeUtils.time);

        List<String> exits = new ArrayList<>();
        XyApi.mExitListener = new ExitListener() {
            @Override public void ExitSuccess(String msg) { exits.add(msg); }
            @Override public void fail(String msg) { exits.add("fail " + msg); }
        };
        String session = AppConfig.Sessid;
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's button logs out: the exit listener hears "exit", the Loginout request
        // carries the session that was active, and the stored sessid is cleared.
        view(dialog, "bt_determine").performClick();
        waitFor("exit", () -> !exits.isEmpty());
        assertEquals(List.of("exit"), exits);
        assertEquals(session, SdkServer.requests("/Api/Member/Loginout").get(0).get("sessid"));
        assertEquals("", new Seference(app).getPreferenceData("game", "sessid"));
        // With auth_limit "0" the same button only closes the dialog.
        AppConfig.auth_limit = "0";
        view(dialog, "bt_determine").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void countStopsWithoutTimeLimitForAnAdultAndAfterLogout() {
        loggedIn();
        localHour(23);
        startTimer("100", MINOR, "0");
        // TIMELIMIT is cleared after the count starts, so its first tick stops it before adding
        // anything.
        AppConfig.TIMELIMIT = "0"; // as the init answer's auth_ip may say
        idle(5);
        assertEquals("TIMELIMIT 0", 100, TimeUtils.time);
        // An adult is not counted even at night.
        startTimer("100", ADULT, "0");
        idle(5);
        assertEquals("adult", 100, TimeUtils.time);
        // A tourist is counted at night (two ticks, 102), until logout stops the count and leaves
        // no time-limit dialog.
        startTimer("100", "", "0");
        idle(2);
        assertEquals(102, TimeUtils.time);
        SDKService.jniCall("ChangeLogin", "");
        idle(5);
        assertEquals("logged out", 102, TimeUtils.time);
        assertNull(limitText());
    }

    @Test
    public void checkAdultTurnsTrueOnThe18thBirthday() {
        LocalDate eighteen = LocalDate.now().minusYears(18);
        // checkAdult takes yyyyMMdd: the 18th birthday itself counts as adult, the next day's date
        // does not, and an empty string or another format gives false.
        assertTrue(Utils.checkAdult(eighteen.toString().replace("-", "")));
        assertFalse(Utils.checkAdult(eighteen.plusDays(1).toString().replace("-", "")));
        assertFalse(Utils.checkAdult(""));
        assertFalse(Utils.checkAdult("2000/03/15"));
    }

    @Test
    public void nightWindowRunsFrom22ToEightAcrossMidnight() {
        // Each hour is set through localHour and checked against the 22:00-08:00 window, which
        // wraps past midnight: 22, 23, 0, 3 and 7 are inside, 8 and later before 22 are not.
        for (int hour : new int[] {12, 21, 22, 23, 0, 3, 7, 9}) {
            localHour(hour);
            assertEquals(hour + ":xx", hour >= 22 || hour < 8, Utils.atTheCurrentTime(22, 0, 8, 0));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Init and login done, the login's own pages taken off the list of started ones. */
    private void loggedIn() {
        initSdk();
        login();
        settle();
        // Drains every activity started during login so later getNextStartedActivity calls see
        // only pages from the test itself.
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Runs the main looper, with real time for the network threads, for about a third of a second. */
    private static void settle() {
        // Ten rounds of 50 ms looper time and 30 ms real sleep: about 0.3 s real time for network
        // threads to post answers, and 0.5 s of looper time for them to run.
        for (int i = 0; i < 10; i++) {
            idle(0.05);
            LockSupport.parkNanos(30_000_000);
        }
    }

    private static void idle(double seconds) {
        // Rounded to whole milliseconds, so idle(2.9) advances exactly 2900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
    }

    private static String role(String infotype) {
        // With a null infotype the key is left out of the JSON altogether, not sent as null.
        return "{" + (infotype == null ? "" : "\"infotype\":\"" + infotype + "\",") + "\"roleid\":\"r77\",\"rolename\":\"勇者\","
                + "\"rolelevel\":\"12\",\"vip\":\"3\",\"serverid\":\"s9\",\"servername\":\"双线一区\",\"balance\":\"100\",\"guilde\":\"g\"}";
    }

    private static String order(String price) {
        // The price goes in as a JSON string, so the SDK's whole-number parse sees "6" or "6.00"
        // as written.
        return "{\"payid\":\"bill-1\",\"serverid\":\"s9\",\"roleid\":\"r77\",\"rolename\":\"勇者\",\"rolelevel\":\"12\",\"price\":\""
                + price + "\",\"exInfo\":\"ext-x\",\"goodid\":\"g1\",\"createtime\":\"1700000000\",\"goodname\":\"60钻石\"}";
    }

    /** A role report, then OnPay for a player with a birthday, until the pay page is started. */
    private Intent payPageIntent() {
        // The stored birthday makes the real-name check pass and the SDK go on to create the
        // order.
        SdkServer.setBirthday(AppConfig.userName, ADULT);
        SDKService.jniCall("Submit", role("1"));
        SDKService.jniCall("OnPay", order("6"));
        Intent[] started = new Intent[1];
        waitFor("pay page", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Only the class name is checked here; the caller builds the page from this intent.
        assertEquals(XyCenterTopayNewPayActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** OnPay for a player with a birthday, until the real-name check is answered and the order is next on the looper. */
    private void payUntilTheOrderIsNext() {
        SdkServer.setBirthday(AppConfig.userName, ADULT);
        // Counted before the call so the check can confirm that exactly one more real-name request
        // was sent.
        int checks = SdkServer.requests(CHECK).size();
        SDKService.jniCall("OnPay", order("6"));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs whatever is already queued, then sleeps in 5 ms steps until the network thread
        // posts the check's answer, giving up after ten real seconds. The answer is left unrun, so
        // the order step after it has not happened yet.
        main.idle();
        for (long end = System.currentTimeMillis() + 10000; main.isIdle() && System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(5_000_000);
        }
        assertEquals(checks + 1, SdkServer.requests(CHECK).size());
    }

    /** What reaches XyApi's payment listener from now on. */
    private static List<Object> listen() {
        List<Object> said = new ArrayList<>();
        // Replaces XyApi's static listener, so only calls made after listen() land in the returned
        // list.
        XyApi.apiListenerInfo = new ApiListenerInfo() {
            @Override public void onSuccess(Object obj) { said.add(obj); }
        };
        return said;
    }

    /** Ends the running count (its next tick sees TIMELIMIT 0), then starts one from these values. */
    private static void startTimer(String onlinetime, String birthday, String holiday) {
        // Clearing TIMELIMIT for one second lets the running count's next tick see it and stop, so
        // only the new count advances TimeUtils.time.
        AppConfig.TIMELIMIT = "0";
        idle(1);
        AppConfig.TIMELIMIT = "1";
        AppConfig.onlinetime = onlinetime;
        AppConfig.BIRTHDAY = birthday;
        AppConfig.holiday = holiday;
        TimeUtils.StartTiming();
    }

    /** A default time zone in which the real clock reads hour:xx. */
    private static void localHour(int hour) {
        // The offset from UTC in hours, brought into -12..11. Etc/GMT names use the opposite sign,
        // so UTC+1 is Etc/GMT-1. Example: at 10:xx UTC, hour 23 gives floorMod(25, 24) - 12 = -11,
        // so Etc/GMT+11 (UTC-11), where the clock reads 23:xx.
        int offset = Math.floorMod(hour - LocalTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset == 0 ? "" : (offset > 0 ? "-" : "+") + Math.abs(offset))));
    }

    /** The text of the time-limit dialog on screen, or null. */
    private String limitText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is something else or is no longer showing, which is what the
        // logout check at the end of countStopsWithoutTimeLimitForAnAdultAndAfterLogout relies on.
        return dialog instanceof TimeLimitDialog && dialog.isShowing() ? ((TextView) view(dialog, "tv_text")).getText().toString() : null;
    }

    private View view(Object screen, String name) {
        // Views are found by resource name because the SDK's R class is not referenced here.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
    }

    /** The stand-in's check: md5 of the values but sign, in key order, then the app key. */
    private static boolean signed(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, and each value is appended in that order while sign is skipped.
        // Example: {a=1, b=2, sign=x} gives "12" followed by the app key.
        new TreeMap<>(form).forEach((k, v) -> sb.append(k.equals("sign") ? "" : v));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + SDKService.appkey).getBytes(StandardCharsets.UTF_8));
            // HexFormat writes lowercase hex, so the sign must be lowercase to match.
            return HexFormat.of().formatHex(md5).equals(form.get("sign"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
