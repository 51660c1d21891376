/*
 * Checks initial and the configuration setters by what the SDK then does: which activity ends up
 * on top, which views it shows, and which form fields the local HTTP server recorded. Each test
 * builds its host through Fresh.host from a line of words. The server is shared as a static, so a
 * test that changes its state resets it, and the class stops the server once after all tests run.
 */
package com.zenbevo.oinkey;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbevo.example.Host;
import com.zenbevo.standin.ServerStandIn;
import com.zenbevo.testing.Fresh;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Oinkey.initial and the configuration calls, seen through what the SDK then does. */
@RunWith(RobolectricTestRunner.class)
public class OinkeyTest {
    @AfterClass
    public static void stopServer() {
        ServerStandIn.start().stop();
    }

    @Test
    public void initialMakesTheSdkReadyAndShowOpensTheLoginScreenOfTheConfiguredPlatforms() throws Exception {
        // Offers platforms 3 and 103 and shows the screen for 3, without logging in.
        Host host = Fresh.host("initial setManufacturerId 7 setGameId 1 setLoginPlatform 3,103 show 3");
        assertTrue(Oinkey.isSdkInitialized());
        assertEquals("com.zenbevo.login.pages.loginpage.LoginPageActivity", host.top().getClass().getName());
        // One btn_platform view per configured platform, so two.
        assertEquals(2, count(host.top().getWindow().getDecorView(), "btn_platform"));
    }

    @Test
    public void theSettersGoIntoTheLoginFormsAndTheNextShowLogsInByItself() throws Exception {
        // With auto login set before the guest login, the second show below needs no screen.
        Host host = Fresh.host("initial setManufacturerId 7 setGameId 9 setLanguage 1 setAutoLogin true"
                + " setLoginPlatform 3,103 show 3 click iv_check click btn_platform click btn_ok click btn_go_play");
        List<Map<String, String>> asked = host.server.received("account/getAccount");
        // The setter values arrive as the getAccount form fields, under the keys the server
        // records.
        assertEquals("7", asked.get(0).get("廠商編號"));
        assertEquals("9", asked.get(0).get("遊戲編號"));
        assertEquals("1", asked.get(0).get("語系"));
        assertEquals(1, host.server.received("account/login").size());

        host.run(Arrays.asList("show", "3"));   // the guest of the last login, with no login screen
        // The second show sends a second account/login on its own.
        assertEquals(2, host.server.received("account/login").size());
        // No SDK screen is left on top, only the game's host activity.
        assertTrue(host.top() instanceof com.zenbevo.example.UnityHostActivity);
    }

    @Test
    public void showWithANewerPrivacyVersionOpensCheckPrivacyInTheSetLanguage() throws Exception {
        // The first show sees version 1; back leaves that screen so the next show starts from the
        // game.
        Host host = Fresh.host("initial setLanguage 1 setLoginPlatform 3,103 show 3 back");
        try {
            // Raises the server's privacy version above the one the earlier show saw, so the next
            // show must ask again.
            host.run(Arrays.asList("privacyVersion 5 show 3".split(" ")));
            Activity top = host.top();
            assertEquals("com.zenbevo.login.pages.privacypage.CheckPrivacyActivity", top.getClass().getName());
            // Language 1 set earlier gives the zh_TW locale on the privacy screen.
            assertEquals("zh_TW", top.getResources().getConfiguration().getLocales().get(0).toString());
            // The same language reaches the web page as its l parameter.
            assertTrue(shadowOf((WebView) host.find("webView")).getLastLoadedUrl().endsWith("&l=zh"));
        } finally {
            // The server outlives this test, so its version goes back to "1" even when an
            // assertion fails.
            host.server.setPrivacyVersion("1");
        }
    }

    /**
     * Counts v and all views below it whose id resource name equals idName, walking the tree
     * depth-first.
     */
    private static int count(View v, String idName) {
        int n = 0;
        try {
            if (v.getId() != View.NO_ID && idName.equals(v.getResources().getResourceEntryName(v.getId()))) n++;
        } catch (RuntimeException ignored) {
            // an id with no name
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) n += count(((ViewGroup) v).getChildAt(k), idName);
        }
        return n;
    }
}
