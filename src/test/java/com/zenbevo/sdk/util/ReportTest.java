/*
 * Checks that a crash and a failed Google sign-in each lead to a report posted to the local HTTP
 * server. Each test first runs initial, sets off the failure, then polls with reports until a post
 * of that kind is recorded. Only the report's presence and non-empty jsonData are checked, not its
 * contents.
 */
package com.zenbevo.sdk.util;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.zenbevo.example.Host;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.singletons.LoginHandlerFactory;
import com.zenbevo.standin.ServerStandIn;
import com.zenbevo.testing.Fresh;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Crash and error reports reach the report server as an encrypted form field jsonData. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @AfterClass
    public static void stopServer() {
        ServerStandIn.start().stop();
    }

    /** The posts of one report kind, once one arrived (bounded wait). */
    private static List<Map<String, String>> reports(Host host, String kind) throws InterruptedException {
        // Posts arrive from another thread, so this settles the host up to 40 times and stops as
        // soon as one is recorded. If none arrives it returns an empty list, and the size check
        // then fails.
        for (int i = 0; i < 40 && host.server.received("report/" + kind).isEmpty(); i++) host.settle();
        return host.server.received("report/" + kind);
    }

    @Test
    public void anUncaughtExceptionAfterInitialPostsACrashReport() throws Exception {
        // initial installs CrashHandler as the process-wide default, so the old handler is saved
        // and put back in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Host host = Fresh.host("initial setManufacturerId 7 setGameId 1");
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(installed instanceof CrashHandler);
            // What CrashHandler starts before it ends the process with System.exit.
            new Thread(new CrashReportTask((CrashHandler) installed, "java.lang.IllegalStateException: boom")).start();
            List<Map<String, String>> posts = reports(host, "Crash");
            // Exactly one crash post, carrying a non-empty jsonData field.
            assertEquals(1, posts.size());
            assertFalse(posts.get(0).get("jsonData").isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aFailedGoogleSignInPostsAnErrorReport() throws Exception {
        // Platform 6 is the Google login, shown so its handler exists before it is fetched.
        Host host = Fresh.host("initial setManufacturerId 7 setGameId 1 setLoginPlatform 6 show 6");
        // Google's sign-in task reports its failure to the provider's listener (the sign-in service is not here).
        ((OnFailureListener) LoginHandlerFactory.getInstance().getHandler(LoginType.GOOGLE))
                .onFailure(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        List<Map<String, String>> posts = reports(host, "Error");
        // One error post, carrying a non-empty jsonData field.
        assertEquals(1, posts.size());
        assertFalse(posts.get(0).get("jsonData").isEmpty());
    }
}
