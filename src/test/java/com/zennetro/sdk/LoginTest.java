/*
 * Drives the login screen the SDK opens on OnLogin: visitor registration on a first start, the
 * auto-login dialog and its cancel, the form's checks, phone-code login, the saved account list,
 * and what a login hands to the game. Helpers find views by resource name, click and run the main
 * looper, and read what SdkServer recorded by path and form key. Saved accounts live both in
 * Seference's preferences and in the LocalCache file, and several tests check that the two agree,
 * including the file's '#'-ended records. runFor gives background threads real time to answer,
 * while idleFor moves only the looper's clock.
 */
package com.zennetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarel.activity.XyLoginActivity;
import com.veltarel.activity.XyNoticePicActivity;
import com.veltarel.activity.XyUserinfoActivity;
import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;
import com.veltarel.utils.FloatManager;
import com.veltarel.utils.LocalCache;
import com.veltarel.utils.Seference;
import com.veltarel.view.AutiLoginDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

public class LoginTest extends SdkTestBase {
    /**
     * Pages named by the server all start with this prefix, so urls are compared as PAGE plus a
     * page name.
     */
    private static final String PAGE = "https://api.sdkserver.example/page/";

    private int id(String name) {
        // getIdentifier returns 0 for an unknown name and findViewById(0) finds nothing, so a
        // misspelt name shows up as a null view.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private View view(Activity screen, String name) {
        return screen.findViewById(id(name));
    }

    private String text(Activity screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    private void type(Activity screen, String name, String value) {
        ((EditText) view(screen, name)).setText(value);
    }

    private void click(Activity screen, String name) {
        // performClick returns false when the view has no click listener, so the assert names the
        // view that did nothing; the idle then runs what the click posted.
        assertTrue(name, view(screen, name).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog autoDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a showing AutiLoginDialog, so a closed or different
        // dialog reads as no auto-login dialog.
        return dialog instanceof AutiLoginDialog && dialog.isShowing() ? dialog : null;
    }

    /** Runs the main looper for about ms of real time, so background threads get their turn. */
    private static void runFor(long ms) throws InterruptedException {
        // Each round moves the looper's clock by 50 ms and sleeps 20 ms of real time, so
        // runFor(1000) makes at most about 50 rounds and moves the looper clock by up to 2.5 s.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** OnLogin from the game; returns the login screen the SDK opens. */
    private Activity openLoginScreen() {
        SDKService.jniCall("OnLogin", "");
        Activity[] screen = new Activity[1];
        // The assignment inside the condition keeps the activity that made it true; openStarted is
        // polled until the SDK has started a screen.
        waitFor("login screen", () -> (screen[0] = openStarted()) != null);
        assertTrue(screen[0] instanceof XyLoginActivity);
        return screen[0];
    }

    /** The login screen with its auto-login dialog cancelled. */
    private Activity openFormAndCancel() throws InterruptedException {
        Activity screen = openLoginScreen();
        waitFor("auto-login dialog", () -> autoDialog() != null);
        Dialog dialog = autoDialog();
        dialog.findViewById(id("button_cancel")).performClick();
        assertFalse(dialog.isShowing());
        runFor(1000); // the player's pace: the countdown thread has seen the cancel
        return screen;
    }

    /** login() until the login screen has closed. */
    private Activity loggedIn() {
        Activity screen = login();
        // login() may return while the screen is still open; its finishing marks the login as
        // done.
        waitFor("login screen closed", screen::isFinishing);
        return screen;
    }

    private Intent nextStarted() {
        Intent[] intent = new Intent[1];
        // Same pattern as openLoginScreen: the intent that ended the wait is kept and returned.
        waitFor("next screen", () -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static List<String> requested(String path, String key) {
        List<String> values = new ArrayList<>();
        // One value per recorded request, in request order; a form without the key adds null.
        SdkServer.requests("/Api/Common/" + path).forEach(form -> values.add(form.get(key)));
        return values;
    }

    /** The saved accounts, newest first, each as name:password:uid:time. */
    private List<String> savedAccounts() {
        List<String> found = new ArrayList<>();
        // getContentList may return null when nothing is saved, which reads here as an empty list.
        List<HashMap<String, String>> list = new Seference(app).getContentList();
        if (list != null) {
            // E.g. "alice:pa:1:1700000001".
            list.forEach(m -> found.add(m.get("account") + ":" + m.get("password") + ":" + m.get("uid") + ":" + m.get("time")));
        }
        return found;
    }

    private static String savedFile() { // the accounts file on the storage
        return new LocalCache().readData();
    }

    @Test
    public void firstStartRegistersAVisitorSavesItsScreenshotAndAutoLogsIn() throws Exception {
        initSdk();
        // The stand-in answers within the screen's own start-up; held, it answers once the screen
        // is drawn, as a real server would, so there is a screen to capture.
        Field lock = SdkServer.class.getDeclaredField("LOCK");
        lock.setAccessible(true);
        Activity screen;
        synchronized (lock.get(null)) {
            screen = openLoginScreen();
        }
        waitFor("auto-login dialog", () -> autoDialog() != null);
        // While the dialog shows, the visitor has been registered (visitor "1") but no Login
        // request has been sent.
        assertTrue(SdkServer.requests("/Api/Common/Login").isEmpty());
        assertEquals(List.of("1"), requested("Register", "visitor"));
        String name = text(screen, "sy_edit_user");
        String pwd = text(screen, "sy_edit_pwd");
        assertTrue(name, name.startsWith("yk"));
        assertFalse(pwd.isEmpty());
        waitFor("screenshot toast", () -> ShadowToast.showedToast("游客账号已截图保存到相册"));
        // Exactly one non-empty file in the public Pictures directory: the screenshot of the
        // filled form.
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        waitFor("login screen closed", screen::isFinishing);
        assertEquals(List.of(name), requested("Login", "uname"));
        assertEquals(List.of(pwd), requested("Login", "password"));
        // The countdown ends in one Login with the registered name and password, one OnLogin to
        // the game, and no dialog left.
        assertEquals(1, sentToGame("OnLogin").size());
        assertNull(autoDialog());
    }

    @Test
    public void cancelOnTheAutoLoginDialogStopsTheAutoLogin() throws Exception {
        initSdk();
        Activity screen = openFormAndCancel();
        // Three seconds of real time later there is still no Login request and the screen is still
        // open.
        runFor(3000);
        assertTrue(SdkServer.requests("/Api/Common/Login").isEmpty());
        assertFalse(screen.isFinishing());
        // Nothing saved yet, so the account list has nothing to show.
        click(screen, "sy_userlist");
        assertEquals("亲,快点登陆吧!", toast());
    }

    @Test
    public void loginButtonChecksTheFormThenTheServerAndOpensTheNoticeForARealNamedAccount() throws Exception {
        initSdk();
        Activity screen = openFormAndCancel();
        String name = text(screen, "sy_edit_user");
        String pwd = text(screen, "sy_edit_pwd");
        // The form is checked before any request: empty name, then empty password, each with its
        // own toast and no Login request.
        type(screen, "sy_edit_user", "");
        click(screen, "sy_login");
        assertEquals("账号不能为空！", toast());
        type(screen, "sy_edit_user", name);
        type(screen, "sy_edit_pwd", "");
        click(screen, "sy_login");
        assertEquals("密码不为空！", toast());
        assertTrue(SdkServer.requests("/Api/Common/Login").isEmpty());
        type(screen, "sy_edit_pwd", "wrong");
        click(screen, "sy_login");
        // A bad password does reach the server and is refused; no OnLogin is sent and the screen
        // stays open.
        waitFor("refusal", () -> "密码错误".equals(toast()));
        assertTrue(sentToGame("OnLogin").isEmpty());
        assertFalse(screen.isFinishing());
        // A birthday on the account makes the next login open the notice page
        // (XyNoticePicActivity) instead of the user-info page that a login without one opens.
        SdkServer.setBirthday(name, "19900101");
        type(screen, "sy_edit_pwd", pwd);
        click(screen, "sy_login");
        waitFor("OnLogin", () -> !sentToGame("OnLogin").isEmpty());
        Intent notice = nextStarted();
        assertEquals(XyNoticePicActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(PAGE + "activity", notice.getStringExtra("url"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterALoginTheGameGetsOnLoginAndTheAccountIsSavedAndTimed() throws Exception {
        initSdk();
        Activity screen = loggedIn();
        String name = text(screen, "sy_edit_user");
        String pwd = text(screen, "sy_edit_pwd");
        JSONObject sent = new JSONObject(last(sentToGame("OnLogin")));
        assertEquals(1, sent.getInt("result"));
        assertEquals(name, AppConfig.userName);
        assertFalse(AppConfig.gametoken.isEmpty());
        // The game's OnLogin JSON carries the same token, uid, sessid and time that AppConfig
        // holds.
        String[][] fields = {{"token", AppConfig.gametoken}, {"uid", AppConfig.uid}, {"sessid", AppConfig.Sessid}, {"time", AppConfig.time}};
        for (String[] field : fields) {
            assertEquals(field[1], sent.getString(field[0]));
        }
        // phpServerList is a query string built from the login fields plus appid 0, cchid 3401,
        // channel xq_3401 and the app key, in exactly this order.
        assertEquals("token=" + AppConfig.gametoken + "&appid=0&cchid=3401&channel=xq_3401&appkey=YOUR_APP_KEY&uid="
                + AppConfig.uid + "&time=" + AppConfig.time + "&sessid=" + AppConfig.Sessid, sent.getString("phpServerList"));
        assertEquals(PAGE + "user", AppConfig.USERURL);
        assertEquals(PAGE + "authentication", AppConfig.AUTHENTICATION);
        String account = name + ":" + pwd + ":" + AppConfig.uid + ":" + AppConfig.time;
        // Exactly one saved account as name:password:uid:time, and the storage file holds the same
        // record followed by '#'.
        assertEquals(List.of(account), savedAccounts());
        assertEquals(account + "#", savedFile());
        assertTrue(ShadowToast.showedToast("  " + name + ", 欢迎进入游戏"));
        // Without a birthday, the next screen is XyUserinfoActivity on the authentication page
        // with type AUTHENTICATION.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(XyUserinfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE + "authentication", next.getStringExtra("url"));
        assertEquals("AUTHENTICATION", next.getStringExtra("type"));
        // The online-time timer counts the seconds played and saves them every 30.
        Seference saved = new Seference(app);
        // The counter starts at "0" under xyonlinetime_1; 31 s of looper time gives exactly one
        // save, at 30 s, and the next would come at 60 s.
        assertEquals("0", saved.getPreferenceData("xyaccount_file_name", "xyonlinetime_1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("30", saved.getPreferenceData("xyaccount_file_name", "xyonlinetime_1"));
    }

    @Test
    public void theNextStartFillsTheSavedAccountAndAutoLogsInAlsoFromTheFileAlone() throws Exception {
        initSdk();
        loggedIn();
        // nextStarted drains the screen each login opens, so later intents belong to the following
        // login.
        nextStarted();
        String name = AppConfig.userName;
        Activity screen = loggedIn();
        nextStarted();
        // On the second start the form holds the saved name, and auto-login sends a second Login
        // with it.
        assertEquals(name, text(screen, "sy_edit_user"));
        assertEquals(List.of(name, name), requested("Login", "uname"));
        // App data cleared: the account comes back from the file on the storage.
        app.getSharedPreferences("xyaccount_file_name", Context.MODE_PRIVATE).edit().clear().commit();
        screen = login();
        assertEquals(name, text(screen, "sy_edit_user"));
        assertEquals(List.of(name, name, name), requested("Login", "uname"));
        // Still only one Register: the account came back from the file and is written to the
        // preferences again as xyaccount_1.
        assertEquals(1, SdkServer.requests("/Api/Common/Register").size());
        assertEquals(name, new Seference(app).getPreferenceData("xyaccount_file_name", "xyaccount_1"));
        // A file with a uid:time:sign record and no account in it: a visitor is registered.
        nextStarted();
        app.getSharedPreferences("xyaccount_file_name", Context.MODE_PRIVATE).edit().clear().commit();
        // A file record with no account name leads to a second Register instead of a login with a
        // saved name.
        new LocalCache().saveData("1001", "1700000000", "0a1b", "");
        login();
        assertEquals(2, SdkServer.requests("/Api/Common/Register").size());
    }

    @Test
    public void userListShowsTheSavedAccountsDeletesOneAndPicksOne() throws Exception {
        initSdk();
        Seference saved = new Seference(app);
        saved.saveAccount("alice", "pa", "1", "1700000001", "0");
        saved.saveAccount("bob", "pb", "2", "1700000002", "0");
        saved.saveAccount("carol", "pc", "3", "1700000003", "0");
        // Copies the accounts saved in the preferences to the storage file, so both sources hold
        // the same three.
        XyApi.saveUserToSd(app);
        Activity screen = openFormAndCancel();
        // The newest account, carol, fills the form.
        assertEquals("carol", text(screen, "sy_edit_user"));
        click(screen, "sy_userlist");
        PopupWindow[] popup = new PopupWindow[1];
        waitFor("account list", () -> (popup[0] = shadowOf(app).getLatestPopupWindow()) != null
                && popup[0].isShowing());
        ListView list = (ListView) popup[0].getContentView().findViewById(id("poplist"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(List.of("carol", "bob", "alice"),
                List.of(list.getAdapter().getItem(0), list.getAdapter().getItem(1), list.getAdapter().getItem(2)));
        // Deleting bob with the row's iv_delete removes it from the list, the preferences and the
        // file together.
        shadowOf(list).findItemContainingText("bob").findViewById(id("iv_delete")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        List<String> left = List.of("carol:pc:3:1700000003", "alice:pa:1:1700000001");
        assertEquals(left, savedAccounts());
        // E.g. "carol:pc:3:1700000003#alice:pa:1:1700000001#".
        assertEquals(left.get(0) + "#" + left.get(1) + "#", savedFile());
        // After the delete, position 1 is alice; picking her fills name and password and closes
        // the popup.
        shadowOf(list).performItemClick(1);
        assertEquals("alice", text(screen, "sy_edit_user"));
        assertEquals("pa", text(screen, "sy_edit_pwd"));
        assertFalse(popup[0].isShowing());
    }

    @Test
    public void phoneTabRegistersANewMobileWithItsCodeAndLaterLogsInWithACode() throws Exception {
        String mobile = "13800000001";
        initSdk();
        Activity screen = openFormAndCancel();
        click(screen, "ll_tab_phonelogin");
        assertEquals(View.VISIBLE, view(screen, "ll_phonelogin").getVisibility());
        // Asking for a code without a number only shows a toast; the login button checks the
        // number and then the code before any SmsSend request.
        click(screen, "tv_getphonecode");
        assertEquals("请输入手机号码登录", toast());
        click(screen, "bt_phonelogin");
        assertEquals("手机号不能为空！", toast());
        type(screen, "edit_phone", mobile);
        click(screen, "bt_phonelogin");
        assertEquals("验证码不能为空！", toast());
        assertTrue(SdkServer.requests("/Api/Common/SmsSend").isEmpty());
        click(screen, "tv_getphonecode");
        TextView getCode = (TextView) view(screen, "tv_getphonecode");
        // Once the code is sent the button shows a 60-second countdown and is not clickable; its
        // text falls to "59秒" after one more second.
        assertEquals("60秒", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        waitFor("code sent", () -> "验证码已发送".equals(toast()));
        assertEquals(List.of(mobile), requested("SmsSend", "mobile"));
        waitFor("countdown", () -> "59秒".equals(getCode.getText().toString()));
        // SdkServer.codeFor gives the code that was sent to this number.
        type(screen, "edit_phonecode", SdkServer.codeFor(mobile));
        click(screen, "bt_phonelogin");
        waitFor("OnLogin", () -> !sentToGame("OnLogin").isEmpty());
        Map<String, String> register = last(SdkServer.requests("/Api/Common/Register"));
        assertEquals(mobile, register.get("uname"));
        assertEquals(SdkServer.codeFor(mobile), register.get("verifycode"));
        // An unknown mobile is registered with its code, and visitor is sent empty, not "1" as for
        // a visitor.
        assertEquals("", register.get("visitor"));
        nextStarted();
        // The next time the mobile is known to the server, so its code logs in.
        screen = openFormAndCancel();
        click(screen, "ll_tab_phonelogin");
        type(screen, "edit_phone", mobile);
        click(screen, "tv_getphonecode");
        // The toast from the first send may still be the latest one, so the wait also requires a
        // second SmsSend request.
        waitFor("code sent", () -> "验证码已发送".equals(toast()) && requested("SmsSend", "mobile").size() == 2);
        type(screen, "edit_phonecode", SdkServer.codeFor(mobile));
        click(screen, "bt_phonelogin");
        waitFor("second OnLogin", () -> sentToGame("OnLogin").size() == 2);
        // A known mobile now logs in: a Login request with the number and its code, not a
        // Register.
        Map<String, String> login = last(SdkServer.requests("/Api/Common/Login"));
        assertEquals(mobile, login.get("uname"));
        assertEquals(SdkServer.codeFor(mobile), login.get("verifycode"));
    }

    @Test
    public void formTogglesThePasswordOpensItsPagesAndCopiesTheQq() throws Exception {
        initSdk();
        Activity screen = openFormAndCancel();
        EditText pwd = (EditText) view(screen, "sy_edit_pwd");
        click(screen, "sy_pwddisplay");
        // The first tap shows the password, and the second restores TYPE_CLASS_TEXT combined with
        // TYPE_TEXT_VARIATION_PASSWORD.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        click(screen, "sy_pwddisplay");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        WebView web = (WebView) view(screen, "webview");
        String[][] pages = {{"ll_forgetpassword", AppConfig.FPWD}, {"tv_userprotocol", AppConfig.TERMSOFSERVICEURL}};
        for (String[] page : pages) {
            // Each link hides the form and shows the web view on its AppConfig url, and ivclose
            // brings the form back.
            click(screen, page[0]);
            assertEquals(View.GONE, view(screen, "ll_loginview").getVisibility());
            assertEquals(View.VISIBLE, view(screen, "rl_webview").getVisibility());
            assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
            click(screen, "ivclose");
            assertEquals(View.VISIBLE, view(screen, "ll_loginview").getVisibility());
            assertEquals(View.GONE, view(screen, "rl_webview").getVisibility());
        }
        assertEquals(PAGE + "termsofservice", AppConfig.TERMSOFSERVICEURL);
        assertEquals("客服QQ：800000000", text(screen, "tv_tip"));
        click(screen, "tv_tip");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the tip copies its whole text, label included, and shows it again in a toast
        // with a suffix.
        assertEquals("客服QQ：800000000", clipboard.getText().toString());
        assertEquals("客服QQ：800000000已复制剪切板", toast());
    }

    @Test
    public void changeLoginSendsBackToLoginHidesTheFloatStopsTheHeartbeatAndSkipsAutoLogin() throws Exception {
        initSdk();
        loggedIn();
        nextStarted();
        String name = AppConfig.userName;
        // The float becomes visible after onResume on a logged-in session.
        SDKService.onResume();
        // floatView is a private static read by reflection; this one View object is checked before
        // and after ChangeLogin.
        Field field = FloatManager.class.getDeclaredField("floatView");
        field.setAccessible(true);
        View floatView = (View) field.get(null);
        waitFor("float shown", () -> floatView.getVisibility() == View.VISIBLE);
        // Submit with role info starts the heartbeat, whose first beat is one Online request.
        SDKService.jniCall("Submit", "{\"infotype\":\"1\",\"roleid\":\"r1\",\"rolename\":\"hero\",\"rolelevel\":\"1\","
                + "\"serverid\":\"s1\",\"servername\":\"one\"}");
        waitFor("heartbeat", () -> SdkServer.requests("/Api/Antiaddiction/Online").size() == 1);
        SDKService.jniCall("ChangeLogin", "");
        shadowOf(Looper.getMainLooper()).idle();
        // ChangeLogin sends BackToLogin once and hides the float.
        assertEquals(1, sentToGame("BackToLogin").size());
        assertEquals(View.GONE, floatView.getVisibility());
        Activity screen = openLoginScreen();
        runFor(3000);
        // After ChangeLogin the login screen shows no auto-login dialog, and in three seconds the
        // only Login request is still the first one.
        assertNull(autoDialog());
        assertEquals(1, SdkServer.requests("/Api/Common/Login").size());
        assertEquals(name, text(screen, "sy_edit_user"));
        // Logged in again before the next beat: the old heartbeat does not come back.
        click(screen, "sy_login");
        waitFor("second OnLogin", () -> sentToGame("OnLogin").size() == 2);
        // Had the old heartbeat kept running, 61 s of looper time plus real time for its thread
        // would have recorded another Online request; the count stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        runFor(1000);
        assertEquals(1, SdkServer.requests("/Api/Antiaddiction/Online").size());
    }

    @Test
    public void seferenceKeepsThreeAccountsNewestFirstEachWithItsOwnLoginTime() {
        Seference saved = new Seference(app);
        saved.saveAccount("a", "pa", "1", "1700000001", "0");
        saved.saveAccount("b", "pb", "2", "1700000002", "0");
        saved.saveAccount("c", "pc", "3", "1700000003", "0");
        // Saving b again moves it to the front with its new time instead of adding a duplicate;
        // "5" is its online seconds.
        saved.saveAccount("b", "pb", "2", "1700000012", "5");
        assertEquals(List.of("b:pb:2:1700000012", "c:pc:3:1700000003", "a:pa:1:1700000001"), savedAccounts());
        // A fourth account pushes out the oldest, a, so three are kept.
        saved.saveAccount("d", "pd", "4", "1700000004", "0");
        assertEquals(List.of("d:pd:4:1700000004", "b:pb:2:1700000012", "c:pc:3:1700000003"), savedAccounts());
        saved.removeAccount("d");
        assertEquals(List.of("b:pb:2:1700000012", "c:pc:3:1700000003"), savedAccounts());
        // After d is removed, b is first in the list and xyonlinetime_1 holds b's 5 seconds.
        assertEquals("5", saved.getPreferenceData("xyaccount_file_name", "xyonlinetime_1"));
    }

    @Test
    public void savedOnlineSecondsCountOnlyOnTheSameDay() {
        Seference saved = new Seference(app);
        long now = System.currentTimeMillis() / 1000;
        // now is in seconds, like the ten-digit times above.
        saved.saveAccount("today", "p", "1", String.valueOf(now), "120");
        saved.saveAccount("before", "p", "2", String.valueOf(now - 3 * 86400), "60");
        assertEquals("120", saved.GetOnlinetime("today", String.valueOf(now)));
        // A time three days before gives "0", since saved seconds count only on the same day; an
        // unknown name gives "0" as well.
        assertEquals("0", saved.GetOnlinetime("before", String.valueOf(now)));
        assertEquals("0", saved.GetOnlinetime("nobody", String.valueOf(now)));
    }
}
