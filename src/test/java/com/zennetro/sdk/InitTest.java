/*
 * Checks SDK initialisation: InitSDK through SDKService and XyApi.initInterface, the version check
 * that follows it, the permission screen shown when storage is not granted, and SdkManager's
 * direct request to the server. Tests read the outcome from the AppConfig and GameConfig statics,
 * the saved preferences, toasts, the latest dialog and the requests SdkServer recorded.
 * initWithOwnListener collects the listener's answers, so one string shows both which callback ran
 * and its message.
 */
package com.zennetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.veltarel.activity.XyPermissionsUtilsActivity;
import com.veltarel.common.InitListener;
import com.veltarel.common.XyApi;
import com.veltarel.config.AppConfig;
import com.veltarel.http.CallBackString;
import com.veltarel.sdk.SdkManager;
import com.veltarel.utils.Seference;
import com.veltarel.view.UpdataDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

public class InitTest extends SdkTestBase {

    @Test
    public void initSdkFillsConfigFromTheServerAndReportsSuccess() {
        initSdk();
        // initResult reads "1" after a successful init; LaunchTest sees "0" before any init.
        assertEquals("1", PlatformHelper.jniCall("initResult", ""));
        assertFalse(AppConfig.Token.isEmpty());
        // The token and sessid held in AppConfig must equal the copies saved in the "game"
        // preferences.
        assertEquals(AppConfig.Token, new Seference(app).getPreferenceData("game", "token"));
        assertEquals(AppConfig.Sessid, new Seference(app).getPreferenceData("game", "sessid"));
        assertTrue(AppConfig.FPWD.startsWith("https://api.sdkserver.example/"));
        assertEquals("1", AppConfig.USERFLOAT);
        assertEquals("60", AppConfig.interval_anti);
        // The first init request carries ver 1001, the value LaunchTest reads from Dataconfig.ver,
        // and exactly one SdkUpdate request follows it.
        assertEquals("1001", SdkServer.requests("/Api/Common/SdkInit").get(0).get("ver"));
        assertEquals(1, SdkServer.requests("/Api/Common/SdkUpdate").size());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    private List<String> initWithOwnListener() {
        // With the app key as updateKey, the version check is signed correctly and passes.
        return initWithOwnListener(SDKService.appkey);
    }

    /** Init with the listener's answers; the version check after it is signed with updateKey. */
    private List<String> initWithOwnListener(String updateKey) {
        List<String> said = new ArrayList<>();
        XyApi.initInterface(launchGame(), SDKService.appid, SDKService.appkey, new InitListener() {
            @Override
            public void Success(String msg) {
                said.add("Success " + msg);
            }

            @Override
            public void fail(String msg) {
                said.add("fail " + msg);
            }
        });
        // This idle lets the init request leave while AppConfig.appKey still holds the app key;
        // swapping the key before it would sign the init with updateKey too.
        shadowOf(Looper.getMainLooper()).idle(); // the init request leaves, signed with the app key
        // The version check that follows is signed with updateKey, so "NOT_THE_KEY" makes only
        // that check fail.
        AppConfig.appKey = updateKey;
        waitFor("init result", () -> !said.isEmpty());
        return said;
    }

    private View updateButton(String name) {
        // The cast fails at once if the latest dialog is not an UpdataDialog.
        UpdataDialog dialog = (UpdataDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    @Test
    public void optionalUpdateShowsBothButtonsAndReportsSuccess() {
        grantStorage();
        // The two tests show the mode: with "2" the listener hears "success" and both buttons
        // stay, with "1" it hears "update" and the skip button is GONE.
        SdkServer.setUpdate(true, "2");
        assertEquals("[Success success]", initWithOwnListener().toString());
        assertEquals(View.VISIBLE, updateButton("button_updata").getVisibility());
        // Skipping the optional update closes the dialog.
        updateButton("next_button_updata").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forcedUpdateHidesTheSkipButtonAndReportsUpdate() {
        grantStorage();
        SdkServer.setUpdate(true, "1");
        assertEquals("[Success update]", initWithOwnListener().toString());
        assertEquals(View.GONE, updateButton("next_button_updata").getVisibility());
        assertEquals(View.VISIBLE, updateButton("button_updata").getVisibility());
    }

    @Test
    public void aRefusedVersionCheckIsShownAndInitStillSucceeds() {
        grantStorage();
        // A refused version check is only shown as a toast; the listener still gets Success with
        // "success".
        assertEquals("[Success success]", initWithOwnListener("NOT_THE_KEY").toString());
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initFailsWhenTheServerDoesNotAnswer() {
        grantStorage();
        SdkServer.stop();
        try {
            // Both words say fail: the callback that ran and the message it got.
            assertEquals("[fail fail]", initWithOwnListener().toString());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
        } finally {
            SdkServer.start();
        }
    }

    @Test
    public void initFailsWithABadAppKeyAndInitResultStaysZero() {
        grantStorage();
        launchGame();
        // A wrong SDKService.appkey spoils the init request itself, so initResult stays "0".
        SDKService.appkey = "NOT_THE_KEY";
        SDKService.jniCall("InitSDK", "");
        waitFor("refusal", () -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", PlatformHelper.jniCall("initResult", ""));
    }

    @Test
    public void withoutPermissionInitGoesThroughThePermissionScreen() {
        launchGame();
        SDKService.jniCall("InitSDK", "");
        // Without grantStorage, InitSDK starts the permission screen first and no init request is
        // sent while it shows.
        Activity screen = openStarted();
        assertTrue(screen instanceof XyPermissionsUtilsActivity);
        assertTrue(SdkServer.requests("/Api/Common/SdkInit").isEmpty());
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every asked
        // permission counts as granted; the screen then finishes and init goes on.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        assertTrue(screen.isFinishing());
        waitFor("init", () -> GameConfig.InitSDKResult == 1);
    }

    @Test
    public void sdkManagerReachesTheServerThroughTheSameTransport() {
        launchGame();
        String[] answer = new String[1];
        // SdkManager is called directly with appid 0, the app key and version "1001", without
        // XyApi, and answers through CallBackString.
        SdkManager.getInstance().sdkInit(app, 0, "YOUR_APP_KEY", "1001", new CallBackString() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // A failure is turned into text as well, so the assertion below prints it as its
                // message on a mismatch.
                answer[0] = "failure " + statusCode;
            }
        });
        waitFor("answer", () -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"result\":true"));
        // The recorded SdkInit form must hold a sign field.
        assertNotNull(SdkServer.requests("/Api/Common/SdkInit").get(0).get("sign"));
    }
}
