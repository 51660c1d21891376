package com.zenbevo.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevo.api.network.ApiClient;
import com.zenbevo.oinkey.Oinkey;
import com.zenbevo.standin.ServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example that plays Unity's part (and the person's taps): it starts the host activity, then runs the start
 * words one after another. A word naming an Oinkey static calls it with the following words converted to its
 * parameter types, as Unity's CallStatic does; the other words are the host's (see README). Android's activity
 * manager is played here too: activities the SDK starts are launched, finished ones are closed and their results
 * handed back, as a device would.
 */
public class Host {
    /** A host word: takes its arguments from the word list. */
    public interface Word {
        int arity();
        void run(Host host, List<String> args) throws Exception;
    }

    public static final Map<String, Word> WORDS = new HashMap<>();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, ShadowActivity.IntentForResult> launchedFor = new HashMap<>();
    /** Requests for apps outside this program (the gallery, the crop app), with the activity that asked; AvatarWords answers them. */
    final Map<ShadowActivity.IntentForResult, Activity> outside = new LinkedHashMap<>();
    public final ServerStandIn server = ServerStandIn.start();
    public final UnityHostActivity unity;

    public Host() {
        LoginWords.startProviders();
        ActivityController<UnityHostActivity> c = Robolectric.buildActivity(UnityHostActivity.class).setup();
        stack.add(c);
        unity = c.get();
        // Installing grants the manifest's normal permissions (a person grants the dangerous ones when asked).
        shadowOf(unity.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the words; prints the top activity after each call. */
    public void run(List<String> words) throws Exception {
        int i = 0;
        while (i < words.size()) {
            String name = words.get(i++);
            Word word = WORDS.get(name);
            Method method = word == null ? staticOf(name) : null;
            if (word == null && method == null) throw new IllegalArgumentException("unknown start word: " + name);
            int n = word != null ? word.arity() : (name.equals("initial") ? 0 : method.getParameterCount());
            List<String> args = new ArrayList<>();
            for (int k = 0; k < n; k++) args.add(sms(words.get(i++)));
            if (word != null) word.run(this, args);
            else call(method, args);
            settle();
            System.out.println("top: " + top().getClass().getName() + (showingDialog() != null ? " (dialog showing)" : ""));
        }
    }

    private static Method staticOf(String name) {
        for (Method m : Oinkey.class.getMethods()) if (m.getName().equals(name)) return m;
        return null;
    }

    private String sms(String w) {
        return w.startsWith("sms:") ? server.lastSmsCode(w.substring(4)) : w;
    }

    private void call(Method m, List<String> args) throws Exception {
        Object[] values = new Object[m.getParameterCount()];
        Class<?>[] types = m.getParameterTypes();
        for (int k = 0; k < args.size(); k++) values[k] = convert(types[k], args.get(k));
        if (m.getName().equals("initial")) values[0] = unity;
        Object result = m.invoke(null, values);
        if (m.getReturnType() != void.class) System.out.println(m.getName() + " -> " + result);
    }

    private static Object convert(Class<?> type, String s) {
        if (type == int.class) return Integer.parseInt(s);
        if (type == boolean.class) return Boolean.parseBoolean(s);
        if (type == int[].class) return Arrays.stream(s.split(",")).mapToInt(Integer::parseInt).toArray();
        if (type == String[].class) return s.isEmpty() ? new String[0] : s.split(",");
        return s;
    }

    /**
     * Lets the main looper and the network run, and plays the activity manager, until things are quiet: no call running
     * and no answer waiting on the main looper.
     */
    public void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;   // the SDK's HTTP calls may take a while on a busy machine
        for (int round = 0; round < 40 || ((ApiClient.getClient().dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < deadline); round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (manage()) continue;
            Thread.sleep(25);
        }
    }

    private boolean manage() {
        boolean changed = false;
        ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() != null) {
            launch(next);
            changed = true;
        } else if (next != null) {
            outside.put(next, top());
        }
        for (int k = stack.size() - 1; k > 0; k--) {
            Activity a = stack.get(k).get();
            if (a.isFinishing() || a.isDestroyed()) {
                ActivityController<? extends Activity> c = stack.remove(k);
                Activity below = stack.get(k - 1).get();
                ShadowActivity.IntentForResult request = launchedFor.remove(a);
                if (!a.isDestroyed()) c.pause().stop().destroy();
                if (request != null && request.requestCode >= 0) {
                    shadowOf(below).receiveResult(request.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                if (k - 1 == stack.size() - 1) stack.get(k - 1).resume();
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void launch(ShadowActivity.IntentForResult next) {
        Intent intent = next.intent;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.get(stack.size() - 1).pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            launchedFor.put(c.get(), next);
        } catch (ClassNotFoundException e) {
            System.out.println("not launched (outside this program): " + intent);
        }
    }

    public Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();   // the latest that still shows (an error over a dialog may close first)
        for (int k = shown.size() - 1; k >= 0; k--) if (shown.get(k).isShowing()) return shown.get(k);
        return null;
    }

    /** The view a person would touch: on the dialogs that show, newest first, else on the top activity; by id name or by text. */
    public View find(String key) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        View v = null;
        for (int k = dialogs.size() - 1; k >= 0 && v == null; k--) {
            if (dialogs.get(k).isShowing()) v = find(dialogs.get(k).getWindow().getDecorView(), key);
        }
        if (v == null) v = find(top().getWindow().getDecorView(), key);
        if (v == null) throw new IllegalArgumentException("no view '" + key + "' on " + top().getClass().getSimpleName());
        return v;
    }

    private static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() != View.NO_ID) {
            try {
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                View f = find(g.getChildAt(k), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the phrase inside the text that shows it, as a person taps a link: the clickable span over the phrase. */
    public void link(String phrase) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int k = dialogs.size() - 1; k >= 0; k--) {
            if (dialogs.get(k).isShowing() && link(dialogs.get(k).getWindow().getDecorView(), phrase)) return;
        }
        if (!link(top().getWindow().getDecorView(), phrase)) throw new IllegalArgumentException("no link '" + phrase + "' on " + top().getClass().getSimpleName());
    }

    private static boolean link(View v, String phrase) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            int at = text.toString().indexOf(phrase), end = at + phrase.length();
            for (ClickableSpan span : at < 0 ? new ClickableSpan[0] : text.getSpans(at, end, ClickableSpan.class)) {
                if (text.getSpanStart(span) <= at && text.getSpanEnd(span) >= end) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) if (link(g.getChildAt(k), phrase)) return true;
        }
        return false;
    }

    /** Writes a PNG of the top screen (and the dialog over it, if one shows). */
    public File screenshot(File file) throws Exception {
        Dialog d = showingDialog();
        View root = d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static {
        CallWords.register();
        LoginWords.register();
        WORDS.put("click", new Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) {
                View v = h.find(a.get(0));
                if (!v.isEnabled()) throw new IllegalStateException("'" + a.get(0) + "' is disabled on " + h.top().getClass().getSimpleName() + ": a person can't tap it");
                if (!v.performClick()) v.callOnClick();
            }
        });
        WORDS.put("type", new Word() {
            public int arity() { return 2; }
            public void run(Host h, List<String> a) { ((EditText) h.find(a.get(0))).setText(a.get(1)); }
        });
        WORDS.put("link", new Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) { h.link(a.get(0)); }
        });
        WORDS.put("back", new Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) { h.top().onBackPressed(); }
        });
        WORDS.put("privacyVersion", new Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) { h.server.setPrivacyVersion(a.get(0)); }
        });
        WORDS.put("subscribe", new Word() {   // the game's subscriber: sees each reply before Unity does
            public int arity() { return 0; }
            public void run(Host h, List<String> a) { Oinkey.addSubscriber((method, data) -> System.out.println("[subscriber] " + method + " " + data)); }
        });
        WORDS.put("crash", new Word() {   // a crash in the game's code: the SDK's CrashHandler reports it and ends the process
            public int arity() { return 0; }
            public void run(Host h, List<String> a) throws InterruptedException {
                Thread game = new Thread(() -> { throw new IllegalStateException("a crash in the game's code"); }, "game");
                game.start();
                game.join();
            }
        });
        WebChatWords.register();
        ChatWords.register();
        AvatarWords.register();
    }
}
