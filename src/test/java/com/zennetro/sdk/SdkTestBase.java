package com.zennetro.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gardabex.sdk.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Runs each test against the server stand-in, with the SDK's static state as at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    private static final String[] STATEFUL = {
            "com.veltarel.config.AppConfig", "com.veltarel.common.XyApi",
            "com.veltarel.sdk.VeltaRel", "com.veltarel.sdk.PayDataRequest", "com.veltarel.utils.TimeUtils",
            "com.veltarel.utils.FloatManager", "com.veltarel.activity.XyCenterTopayNewPayActivity",
            "com.veltarel.activity.XyUserinfoActivity", "com.zennetro.sdk.GameConfig", "com.zennetro.sdk.SDKService",
            "com.zennetro.sdk.MMOActivity"};
    private static final Map<Field, Object> initial = new HashMap<>();

    protected Application app;

    @Before
    public void resetSdk() throws Exception {
        for (String name : STATEFUL) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                field.setAccessible(true);
                if (!initial.containsKey(field)) {
                    initial.put(field, copy(field.get(null)));
                }
                field.set(null, copy(initial.get(field)));
            }
        }
        UnityPlayer.clear();
        SdkServer.start();
        SdkServer.reset();
        app = RuntimeEnvironment.getApplication();
        // The launcher's icon, as the device has it (the float logo draws it).
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.app_icon));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copy(Object value) {
        if (value instanceof Map) {
            return new HashMap((Map) value);
        }
        return value;
    }

    /**
     * Runs the main looper, 50 ms of its clock a step, until the condition holds; other threads do
     * the network work.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The game's activity, as the engine launches it. */
    protected MMOActivity launchGame() {
        return Robolectric.buildActivity(MMOActivity.class).setup().get();
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    /** The next activity the code started, launched as the system would; null when none. */
    protected Activity openStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The messages the game was sent whose JSON names func. */
    protected static List<String> sentToGame(String func) {
        List<String> found = new ArrayList<>();
        for (String[] m : UnityPlayer.messages()) {
            if (m[2] != null && m[2].contains("\"func\":\"" + func + "\"")) {
                found.add(m[2]);
            }
        }
        return found;
    }

    /** The game launched with the permissions granted, and InitSDK done. */
    protected MMOActivity initSdk() {
        grantStorage();
        MMOActivity game = launchGame();
        SDKService.jniCall("InitSDK", "");
        waitFor("init", () -> GameConfig.InitSDKResult == 1);
        return game;
    }

    /** OnLogin from the game until the game is sent its OnLogin message; returns the login screen. */
    protected Activity login() {
        int before = sentToGame("OnLogin").size();
        SDKService.jniCall("OnLogin", "");
        Activity[] screen = new Activity[1];
        waitFor("login screen", () -> (screen[0] = openStarted()) != null);
        waitFor("OnLogin", () -> sentToGame("OnLogin").size() > before);
        return screen[0];
    }

    protected static <T> T last(Collection<T> items) {
        T item = null;
        for (T t : items) {
            item = t;
        }
        return item;
    }
}
