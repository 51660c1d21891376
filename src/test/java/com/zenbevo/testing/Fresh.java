package com.zenbevo.testing;

import com.zenbevo.example.Host;

import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collection;

/**
 * Robolectric gives each test a new application but keeps static fields: this drops the SDK's singletons so that
 * each test starts as a freshly loaded game does, then starts the host (Unity's part) on the server stand-in.
 */
public final class Fresh {
    private static final String[][] SINGLETONS = {
            {"com.zenbevo.oinkey.Oinkey", "sdkInitialized"},
            {"com.zenbevo.singletons.OinKeyLoginHelper", "sInstance"},
            {"com.zenbevo.singletons.LoginManagerSingleton", "instance"},
            {"com.zenbevo.singletons.UuidManager", "instance"},
            {"com.zenbevo.singletons.OinKeyConfig", "instance"},
            {"com.zenbevo.singletons.ActivityStack", "instance"},
            {"com.zenbevo.singletons.ActivityStack", "activityStack"},
            {"com.zenbevo.sdks.dialog.DialogStack", "dialogs"},
            {"com.zenbevo.login.handler.LoginHandler", "pageListener"},
            {"com.zenbevo.singletons.LoginHandlerFactory", "instance"},
            {"com.zenbevo.api.oinkey.ApiManager", "instance"},
            {"com.zenbevo.sdks.dialog.DialogManager", "instance"},
            {"com.zenbevo.sdks.settings.SettingsManager", "instance"},
            {"com.zenbevo.sdks.permission.PermissionHelper", "instance"},
            {"com.zenbevo.sdks.permission.PermissionManager", "instance"},
            {"com.zenbevo.sdks.login.platform.twitter.TwitterSdk", "initialized"},
            {"com.zenbevo.sdks.login.platform.twitter.TwitterLoginManager", "instance"},
            {"com.zenbevo.sdks.login.platform.twitter.TwitterSessionManager", "instance"},
            {"com.zenbevo.sdks.login.platform.apple.AppleSdk", "initialized"},
            {"com.zenbevo.sdks.login.platform.apple.AppleLoginManager", "instance"},
    };

    private Fresh() {
    }

    /** A new host on a freshly loaded SDK, after running the words (e.g. "initial setManufacturerId 7"). */
    public static Host host(String words) throws Exception {
        for (String[] s : SINGLETONS) {
            Class<?> c = Class.forName(s[0]);
            Object held = ReflectionHelpers.getStaticField(c, s[1]);
            if (held instanceof Collection) {   // a static stack of the last test's screens
                ((Collection<?>) held).clear();
                continue;
            }
            Object empty = c.getDeclaredField(s[1]).getType() == boolean.class ? (Object) false : null;
            ReflectionHelpers.setStaticField(c, s[1], empty);
        }
        ((java.util.Stack<?>) ReflectionHelpers.getStaticField(Class.forName("com.zenbevo.singletons.ActivityStack"), "activityStack")).clear();   // the last test's screens
        Host host = new Host();
        if (!words.isEmpty()) host.run(Arrays.asList(words.split("\\s+")));
        return host;
    }
}
