package com.zenbevo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bravovia.ApiFunction;
import com.bravovia.ApplicationRegister;
import com.bravovia.DateUtility;
import com.bravovia.ExampleApplication;
import com.bravovia.Store;
import com.zenbevo.standin.ServerStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * The README's start of the tracking SDK (com.bravovia): `mvn -B -ntp test -Dtest=StartTracking
 * -Dstart="open close wait 4 open"`. Its own sample app, ExampleApplication, is the application, so the SDK
 * starts from Application.onCreate as in an app; the words then act as the app and its user would. The
 * server stand-in prints each tracking post it receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class StartTracking {
    private static ServerStandIn server;
    private static Thread.UncaughtExceptionHandler original;
    /** The app's handler before the SDK's: on a crash the process would end here. */
    private static final Thread.UncaughtExceptionHandler BASE = (t, e) -> System.out.println("process ends: " + e);
    private final Deque<ActivityController<Activity>> open = new ArrayDeque<>();

    @BeforeClass
    public static void before() {   // before the application (and the SDK) is created
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(BASE);
        server = ServerStandIn.start();
    }

    @AfterClass
    public static void after() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String now = DateUtility.FormatToISODate(Calendar.getInstance());
        Iterator<String> w = List.of(System.getProperty("start", "open close wait 4 open").trim().split("\\s+")).iterator();
        settle(0.5);
        while (w.hasNext()) {
            String word = w.next();
            System.out.println("> " + word);
            switch (word) {
                case "open": open.push(Robolectric.buildActivity(Activity.class).setup()); break;
                case "close": open.pop().pause().stop().destroy(); break;
                case "wait": settle(Double.parseDouble(w.next())); break;
                case "register": new ApiFunction(app).userRegisterRecord(w.next(), w.next(), now); break;
                case "transaction": // USERID REGISTERTYPE ID AMOUNT CURRENCY TYPE REMARK
                    new ApiFunction(app).transactionRecord(w.next(), w.next(), w.next(), Double.parseDouble(w.next()),
                            w.next(), now, w.next(), w.next());
                    break;
                case "crash":
                    try {
                        new ApiFunction(app).crashFunc();
                    } catch (RuntimeException e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                    break;
                case "restart":
                    open.clear();
                    restart(app, BASE);
                    break;
                case "serverDown": server.stop(); break;
                case "serverUp": server = ServerStandIn.start(); break;
                case "referrer":
                    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                            .setPackage(app.getPackageName()).putExtra("referrer", w.next()));
                    break;
                default: throw new IllegalArgumentException("unknown word: " + word);
            }
            settle(0.5);
        }
        System.out.println("stored: " + app.getSharedPreferences("Date", 0).getAll());
    }

    /** A new process: the SDK's statics and registrations are gone, its preferences stay; base is the app's own crash handler. */
    public static void restart(Application app, Thread.UncaughtExceptionHandler base) {
        ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks").clear();
        Thread.setDefaultUncaughtExceptionHandler(base);
        ReflectionHelpers.setStaticField(Store.class, "INIT", false);
        ReflectionHelpers.setStaticField(Store.class, "appBaseData", null);
        new ApplicationRegister(app, "YOUR_PRODUCT_TOKEN");
    }

    /** Lets the posts go out and their answers come back (main looper), for the given seconds of real time. */
    private static void settle(double seconds) throws InterruptedException {
        for (long end = System.currentTimeMillis() + (long) (seconds * 1000); System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
