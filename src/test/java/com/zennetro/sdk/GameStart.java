/*
 * Runs as a single JUnit test that main starts, passing the calls file path through the game.calls
 * system property because JUnitCore.runClasses takes only classes. run starts SdkServer, prepares
 * the device and launches MMOActivity, then dispatches each call line and calls runUntilQuiet.
 * runUntilQuiet repeatedly calls report, which builds any started activities and prints new
 * screens, dialogs and toasts. The fields unitySeen, lastDialog and lastToast remember what report
 * has already seen, so each item counts as news only once.
 */
package com.zennetro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.gardabex.sdk.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import sdkserver.SdkServer;

/**
 * The program's start: does the Unity engine's part under Robolectric. It launches the game's
 * activity through GameApplication, then hands each line of the calls file to SDKService.jniCall or
 * PlatformHelper.jniCall and runs the main looper until the SDK goes quiet, printing what comes back.
 * Android's own part (opening the screens the SDK starts) is done here as the system would.
 * Usage: java ... com.zennetro.sdk.GameStart calls.txt (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    public static void main(String[] args) {
        System.setProperty("game.calls", args[0]);
        Result result = JUnitCore.runClasses(GameStart.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        // Exits with 0 only when the test passed, so a calling script can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Application app;
    private int unitySeen;
    private Dialog lastDialog;
    private String lastToast;

    @Test
    public void run() throws Exception {
        SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        // The device: the player granted the permissions earlier, and the launcher shows the app icon.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.app_icon));
        // setup() drives MMOActivity through its start-up, and MMOActivity._MMOActivity is read
        // right after it, so that static must be set during the launch.
        Robolectric.buildActivity(MMOActivity.class).setup();
        System.out.println("game started: " + MMOActivity._MMOActivity.getClass().getSimpleName()
                + " in " + app.getClass().getSimpleName());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("game.calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped; "SDKService OnLogin" splits into
            // [SDKService, OnLogin] and leaves json empty.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The limit of 3 keeps spaces inside the JSON, e.g. SDKService Submit {"a":"b c"}
            // splits into three parts with the whole object last.
            String[] parts = line.split(" ", 3);
            String json = parts.length > 2 ? parts[2] : "";
            System.out.println("> " + line);
            // Only the first word "PlatformHelper" is matched; any other first word, a misspelt
            // one included, goes to SDKService, whose result is not printed.
            if (parts[0].equals("PlatformHelper")) {
                System.out.println("answer: " + PlatformHelper.jniCall(parts[1], json));
            } else {
                SDKService.jniCall(parts[1], json);
            }
            // This runs after every line, so the next call sees the screens and callbacks that the
            // previous one caused.
            runUntilQuiet();
        }
    }

    /** Runs the main looper until nothing new happens for two seconds, twenty seconds at most. */
    private void runUntilQuiet() throws InterruptedException {
        // end caps the whole wait at 20 s, and quietSince restarts the 2 s quiet window whenever
        // report finds news; e.g. news at 1.5 s and none after ends the loop at about 3.5 s.
        long end = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 2000) {
            // Each round advances the main looper's clock by 100 ms and runs whatever falls due;
            // the 50 ms sleep below gives background threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (report()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }

    private boolean report() {
        boolean news = false;
        Intent intent;
        // Drains every started intent, so a screen started by one that was just built is picked up
        // in the same loop.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            news = true;
            String url = intent.getStringExtra("url");
            // An intent with no component, such as a system picker, has no class to build, so it
            // is only printed.
            if (intent.getComponent() == null) {
                System.out.println("system screen opened: " + intent.getAction() + " " + intent.getData());
                continue;
            }
            System.out.println("screen opened: " + intent.getComponent().getShortClassName()
                    + (url != null ? " url=" + url : "") + (intent.hasExtra("type") ? " type=" + intent.getStringExtra("type") : ""));
            try {
                // The activity is built with its intent, as the system would do, so its own
                // start-up code runs and may start further screens.
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            } catch (ClassNotFoundException e) {
                // A component class that cannot be loaded stops the whole run.
                throw new RuntimeException(e);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, compared by identity, so when two dialogs appear in
        // one round only the second is reported.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            news = true;
            System.out.println("dialog shown: " + dialog.getClass().getSimpleName());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // Toasts are compared by text, so the same text shown twice in a row is reported once.
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            news = true;
            System.out.println("toast: " + toast);
        }
        // Unity messages are only counted here; a size larger than last seen counts as news and
        // keeps the quiet window open.
        if (UnityPlayer.messages().size() > unitySeen) {
            unitySeen = UnityPlayer.messages().size();
            news = true;
        }
        return news;
    }
}
