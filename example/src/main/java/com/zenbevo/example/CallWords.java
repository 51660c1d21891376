package com.zenbevo.example;

import com.pellevo.permissionhandler.Permission;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's permission call (a static outside Oinkey: com.pellevo.permissionhandler.Permission) and the
 * person's answer to a permission request: `CheckPermission PERMISSION` prints 0 (granted) or -1 (denied);
 * `grant PERMISSION` allows it, as the person does in the system's prompt.
 */
final class CallWords {
    private CallWords() {
    }

    static void register() {
        Host.WORDS.put("CheckPermission", new Host.Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) {
                System.out.println("CheckPermission -> " + Permission.CheckPermission(h.unity, a.get(0)));
            }
        });
        Host.WORDS.put("grant", new Host.Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) { shadowOf(h.unity.getApplication()).grantPermissions(a.get(0)); }
        });
    }
}
