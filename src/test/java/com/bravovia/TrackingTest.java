/*
 * Runs the tracking SDK under Robolectric against a ServerStandIn and checks what it posts and
 * what it keeps in Store. Before the server starts, the class setup saves the current default
 * crash handler and installs BASE, an empty handler. The class teardown stops the server and puts
 * the saved handler back, and the handler is reset to BASE after each test. The helpers count or
 * read posts under DataCollection/ whose body contains this install's uuid, and await pumps the
 * main looper until a condition holds. Tests drive the SDK through activity lifecycles, restart,
 * ApiFunction calls and a broadcast.
 */
package com.bravovia;

import com.zenbevo.example.StartTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenbevo.standin.ServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.concurrent.Callable;

/** The tracking SDK's jobs, started the way an app does: ExampleApplication against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class TrackingTest {
    /**
     * Static so every test shares it; failedPostIsResentAfterLaterSuccess replaces it, so
     * stopServer stops whichever one is current.
     */
    private static ServerStandIn server;
    private static Thread.UncaughtExceptionHandler original;
    /** What the app had before the SDK: the SDK passes every crash on to it. */
    private static final Thread.UncaughtExceptionHandler BASE = (t, e) -> { };
    private final Gson gson = new Gson();

    @BeforeClass
    public static void startServer() {
        // Saved before BASE replaces it, so stopServer can restore it.
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(BASE);
        server = ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @After
    public void dropHandler() {
        // Whatever default handler a test left installed is replaced, so the next test starts from
        // BASE.
        Thread.setDefaultUncaughtExceptionHandler(BASE);
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts of this install (its appId) to the tracking path ending in api. */
    private long posts(String api) {
        String appId = Store.getUUID(app());
        // Only posts whose body holds this install's uuid count; for example, two InstallRecord
        // posts of which one holds the uuid give 1.
        return server.received("DataCollection/" + api).stream().filter(f -> f.get("body").contains(appId)).count();
    }

    private String body(String api) {
        String appId = Store.getUUID(app());
        // Keeps the last matching body; get throws NoSuchElementException when nothing matched.
        return server.received("DataCollection/" + api).stream().map(f -> f.get("body")).filter(b -> b.contains(appId)).reduce((a, b) -> b).get();
    }

    /** Runs the main looper (post results) until the condition holds or 5 s pass. */
    private boolean await(Callable<Boolean> condition) throws Exception {
        // The condition is checked every 50 ms, and once more just after the 5 s deadline passes,
        // before giving up.
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(50)) {
            // Runs the tasks posted to the main looper, so that results the SDK posts there are
            // delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            if (System.currentTimeMillis() > end) return false;
        }
    }

    private void restart() {
        // Starts tracking again with BASE as the handler that existed before the SDK.
        StartTracking.restart(app(), BASE);
    }

    @Test
    public void installIsRecordedOnceOnly() throws Exception {
        // Waits for exactly one install post and for the first-install flag to be cleared.
        assertTrue(await(() -> posts("InstallRecord") == 1 && !Store.getFirstInstall(app())));
        // setup, then pause and stop, ends the first session so that a record is stored.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        restart();
        // the second start reports the stored session; an install post would have gone first
        assertTrue(await(() -> posts("ActivityRecord") == 1));
        // The restart adds no second install post.
        assertEquals(1, posts("InstallRecord"));
    }

    @Test
    public void sessionAfterLongStopIsRecorded() throws Exception {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        LifeRecord stored = gson.fromJson(Store.getActivityRecord(app()), LifeRecord.class);
        assertTrue(stored.activeStopTime != null);
        // Waits 3.1 s before the next start, which this test treats as a long stop.
        Thread.sleep(3100);
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(await(() -> posts("ActivityRecord") == 1));
        ApiDataCollectionRequest.ActivityRecord sent = gson.fromJson(body("ActivityRecord"), ApiDataCollectionRequest.ActivityRecord.class);
        // The sent record must carry the stored start and stop times, and the store must then hold
        // a new session with another start time.
        assertEquals(stored.activeStartTime, sent.activeStartTime);
        assertEquals(stored.activeStopTime, sent.activeStopTime);
        assertNotEquals(stored.activeStartTime, gson.fromJson(Store.getActivityRecord(app()), LifeRecord.class).activeStartTime);
    }

    @Test
    public void crashInSdkIsSentOnNextStart() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        try {
            new ApiFunction(app()).crashFunc();
        } catch (NumberFormatException e) {
            // The caught exception is handed to the default handler by hand, so it sees the crash
            // as if the thread had died.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        assertTrue(Store.getExceptionMessage(app()).contains("NumberFormatException"));
        restart();
        // After the restart, one error post goes out and the stored message is cleared.
        assertTrue(await(() -> posts("ErrorRecord") == 1 && Store.getExceptionMessage(app()).isEmpty()));
        assertEquals(1, posts("ActivityRecord"));
    }

    @Test
    public void failedPostIsResentAfterLaterSuccess() throws Exception {
        assertTrue(await(() -> !Store.getFirstInstall(app())));
        // With the server down the post fails, and the record must wait in the "Waiting" queue
        // kept in the "Date" preferences.
        server.stop();
        ApiFunction api = new ApiFunction(app());
        String date = DateUtility.FormatToISODate(Calendar.getInstance());
        api.userRegisterRecord("u1", "T", date);
        assertTrue(await(() -> waiting().contains("u1")));
        server = ServerStandIn.start();
        api.userRegisterRecord("u2", "T", date);
        // The next successful post sends the queued u1 as well, giving 2 posts and an empty queue
        // "[]".
        assertTrue(await(() -> posts("RegisterRecord") == 2 && waiting().equals("[]")));
    }

    private String waiting() {
        // Reads the raw queue text; "" when it was never written.
        return app().getSharedPreferences("Date", 0).getString("Waiting", "");
    }

    @Test
    public void referrerIsStored() throws Exception {
        // setPackage limits the broadcast to this app's receivers.
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName())
                .putExtra("referrer", "utm_source=test"));
        assertTrue(await(() -> Store.getReferrer(app()).equals("utm_source=test")));
    }
}
