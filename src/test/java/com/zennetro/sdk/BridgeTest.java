/*
 * Exercises the bridge between the game and the SDK under Robolectric: the exit dialog opened by
 * XyApi.exit, the PlatformHelper.jniCall queries and actions (clipboard, image picking, restart),
 * and SDKService.jniCall with calls it ignores. Each test gets a running game from initSdk or
 * launchGame, drives it, then checks what reached UnityPlayer.messages(), the saved preferences
 * and the requests SdkServer recorded. exitSaid collects the exit listener's answers in call
 * order, so a test can compare the whole sequence as one string.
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
import android.net.Uri;

import com.unity3d.player.UnityPlayer;
import com.veltarel.common.ExitListener;
import com.veltarel.common.XyApi;
import com.veltarel.utils.Seference;
import com.veltarel.view.Exitdialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

public class BridgeTest extends SdkTestBase {
    /**
     * JUnit builds a new instance for each test method, so the list starts empty in every test and
     * "[ExitSuccess]" means exactly one callback.
     */
    private final List<String> exitSaid = new ArrayList<>();

    /** XyApi.exit as SDKService.LogOut calls it, with a listener that records instead of ending the process. */
    private Dialog exitDialog(Activity game) {
        XyApi.exit(game, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                exitSaid.add("ExitSuccess");
            }

            @Override
            public void fail(String msg) {
                exitSaid.add("fail");
            }
        });
        // The dialog comes from Robolectric's record of the latest dialog, so this must follow
        // XyApi.exit with no other dialog opened in between.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Exitdialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(Dialog dialog, String id) {
        // The view is found by its resource name at run time. getIdentifier gives 0 for an unknown
        // name, findViewById(0) finds nothing, and performClick then throws a NullPointerException
        // here rather than the code failing to compile.
        dialog.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
    }

    @Test
    public void exitLogsOutClearsTheSessionAndEndsTheGame() {
        MMOActivity game = initSdk();
        login();
        Seference saved = new Seference(app);
        // A token must be saved before the exit, or the later check that it is empty would prove
        // nothing.
        assertFalse(saved.getPreferenceData("game", "token").isEmpty());
        click(exitDialog(game), "dialog_exit");
        // The click alone need not have delivered ExitSuccess yet, so it is awaited; the cancel
        // test below checks at once.
        waitFor("ExitSuccess", () -> !exitSaid.isEmpty());
        assertEquals("[ExitSuccess]", exitSaid.toString());
        // Exactly one logout request is recorded, after which both sessid and token read back as
        // empty strings.
        assertEquals(1, SdkServer.requests("/Api/Member/Loginout").size());
        assertEquals("", saved.getPreferenceData("game", "sessid"));
        assertEquals("", saved.getPreferenceData("game", "token"));
    }

    @Test
    public void exitCancelledReportsFailAndTheGameGoesOn() {
        Dialog dialog = exitDialog(initSdk());
        click(dialog, "dialog_cancel");
        // Cancel answers synchronously with fail and closes the dialog, and no Loginout request is
        // recorded.
        assertEquals("[fail]", exitSaid.toString());
        assertFalse(dialog.isShowing());
        assertTrue(SdkServer.requests("/Api/Member/Loginout").isEmpty());
    }

    @Test
    public void aFailedLogoutStillEndsTheGame() {
        Dialog dialog = exitDialog(initSdk());
        // With the server stopped the logout request cannot get an answer; finally restarts the
        // server so later tests still have it.
        SdkServer.stop();
        try {
            click(dialog, "dialog_exit");
            waitFor("ExitSuccess", () -> !exitSaid.isEmpty());
            assertEquals("[ExitSuccess]", exitSaid.toString());
        } finally {
            SdkServer.start();
        }
    }

    @Test
    public void platformHelperAnswersFromGameConfigAndCopiesToTheClipboard() {
        launchGame();
        // Every answer is a string, so "1" and "0" are compared as text; "Clip" answers "0" and
        // still copies its argument.
        assertEquals("0", PlatformHelper.jniCall("needInitSdk", ""));
        assertEquals("1", PlatformHelper.jniCall("isEnableGM", ""));
        assertEquals("0", PlatformHelper.jniCall("getUpdateAppUrl", ""));
        assertEquals("1", PlatformHelper.jniCall("IsEnableDebugMode", ""));
        assertEquals("0", PlatformHelper.jniCall("Clip", "copy me"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pickImageSendsThePickedPathToTheGameObject() {
        MMOActivity game = launchGame();
        assertEquals("0", PlatformHelper.jniCall("PickImage", "onlyOneField"));
        // A parameter without the ';' separator is refused: the answer is "0" and no picker is
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("1", PlatformHelper.jniCall("PickImage", "Avatar;OnPicked"));
        Intent picker = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        String path = new File(app.getFilesDir(), "photo.png").getPath();
        // The picker's result is fed back as the system would; the last Unity message, joined with
        // spaces, must then read object, method and path, e.g. "Avatar OnPicked <files
        // dir>/photo.png".
        shadowOf(game).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        String[] sent = last(UnityPlayer.messages());
        assertEquals("Avatar OnPicked " + path, String.join(" ", sent));
    }

    @Test
    public void restartGameRelaunchesTheGameAsANewTask() {
        MMOActivity game = launchGame();
        assertEquals("1", PlatformHelper.jniCall("RestartGame", ""));
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(MMOActivity.class.getName(), again.getComponent().getClassName());
        // CLEAR_TASK is tested as one bit of the mask, so other flags may be set as well.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void unknownCallsDoNothingAndQueriesReadTheManifestAndTheLogin() {
        MMOActivity game = initSdk();
        int before = UnityPlayer.messages().size();
        // Neither call may post to UnityPlayer or start a screen; the message count taken just
        // before is the baseline.
        SDKService.jniCall("OnCallBackPay", "{}");
        SDKService.jniCall("NoSuchCall", "{}");
        assertEquals(before, UnityPlayer.messages().size());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(3401, XyApi.getGcid(game));
        // The game url is empty before login and is stored some time after it, so it is polled
        // for.
        assertEquals("", XyApi.getGameurl(game));
        login();
        waitFor("saved game url", () -> XyApi.getGameurl(game).startsWith("https://api.sdkserver.example/"));
    }
}
