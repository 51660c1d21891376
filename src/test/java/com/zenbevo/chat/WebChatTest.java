/*
 * Opens the web chat page through a Host from Fresh.host, drives it with host.run words and checks
 * three outlets: the URL the page's WebView last loaded, the WebChatWords.HEARD calls its owner
 * received, and the game list of JSON messages Oinkey published. Every test opens the page through
 * open, so the subscriber is in place before the page announces itself. Tests that look only at
 * later messages clear game after opening.
 */
package com.zenbevo.chat;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevo.example.Host;
import com.zenbevo.example.WebChatWords;
import com.zenbevo.oinkey.Oinkey;
import com.zenbevo.standin.ServerStandIn;
import com.zenbevo.testing.Fresh;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web chat page (WebPageFragment) opened, used and closed by its owner, the example host. */
@RunWith(RobolectricTestRunner.class)
public class WebChatTest {
    /**
     * Filled by the subscriber that open adds. JUnit builds a new instance for each test, so the
     * list starts empty in each.
     */
    private final List<String> game = new ArrayList<>();

    @AfterClass
    public static void stopServer() {
        // Calls ServerStandIn.start() and stops what it returns, once after every test in the
        // class has run.
        ServerStandIn.start().stop();
    }

    private Host open(String words) throws Exception {
        Host host = Fresh.host(words);
        // Subscribed before webChat runs, so the message sent while the page opens is caught, as
        // the first test expects.
        Oinkey.addSubscriber((method, json) -> game.add(json));
        host.run(Arrays.asList("webChat"));
        return host;
    }

    private static String loaded(Host host) {
        // Read through the Robolectric shadow. javascript: calls made on the page count as loads
        // too, which is how sendToWeb is checked.
        return shadowOf(WebChatWords.webView(host)).getLastLoadedUrl();
    }

    @Test
    public void openingAsksForThePageInTheSetLanguageSlidesInAndTellsTheGame() throws Exception {
        Host host = open("initial setLanguage 2");
        assertEquals("https://msg1.chatroom.example/chat.html?style=1&language=2&decvice=1", loaded(host));
        assertEquals(Arrays.asList("{\"command\":101,\"param\":{\"state\":2}}"), game);
    }

    @Test
    public void thePagesCommandsReachTheOwnerAndFriendCommandsTheGame() throws Exception {
        Host host = open("initial");
        game.clear();
        // Eleven commands: the eight that reach the owner appear in HEARD in the order sent, 301
        // and 302 go to the game, and 999 shows up in neither. A missing param shows as null, as
        // the avatar does for 502 and 503.
        host.run(Arrays.asList("webToMobile", "{\"command\":101}", "webToMobile", "{\"command\":102}",
                "webToMobile", "{\"command\":203,\"param\":[\"m1\",\"m2\"]}",
                "webToMobile", "{\"command\":301,\"param\":{\"mid\":\"m3\"}}",
                "webToMobile", "{\"command\":302,\"param\":{\"mid\":\"m4\"}}",
                "webToMobile", "{\"command\":401,\"param\":{\"channel\":\"c1\"}}",
                "webToMobile", "{\"command\":501,\"param\":{\"mid\":\"m5\",\"nickname\":\"n\",\"avatar\":\"a\"}}",
                "webToMobile", "{\"command\":502,\"param\":{\"group\":\"g1\",\"nickname\":\"n\"}}",
                "webToMobile", "{\"command\":503,\"param\":{\"channel\":\"c2\",\"nickname\":\"n\"}}",
                "webToMobile", "{\"command\":505,\"param\":{\"channel\":\"c3\",\"baseTime\":7,\"amount\":50}}",
                "webToMobile", "{\"command\":999}"));
        assertEquals(Arrays.asList("handleWebState true", "handleWebState false", "setBlackList [m1, m2]",
                "sendMessage c1", "sendPrivateMessage m5 n a", "sendChatMessage g1 n null",
                "sendSystemMessage c2 n null", "requestHistory c3 7 50 true"), WebChatWords.HEARD);
        assertEquals(Arrays.asList("{\"command\":301,\"param\":{\"mid\":\"m3\"}}",
                "{\"command\":302,\"param\":{\"mid\":\"m4\"}}"), game);
    }

    @Test
    public void sendToWebRunsMobileToWebOnThePageAndIsHeldWhileTheGameIsCovered() throws Exception {
        Host host = open("initial setManufacturerId 7 setGameId 1 setLoginPlatform 3,103");
        // The literal is the text {"t":"it's\\"} with two backslashes. The expected call wraps it
        // in single quotes, escapes the apostrophe as \' and doubles each backslash, so the two
        // become four.
        host.run(Arrays.asList("sendToWeb", "{\"t\":\"it's\\\\\"}"));
        assertEquals("javascript:mobileToWeb('{\"t\":\"it\\'s\\\\\\\\\"}')", loaded(host));
        // show 3 covers the game, so this second message isn't loaded yet and the assertion below
        // still sees the first one.
        host.run(Arrays.asList("show", "3", "sendToWeb", "{\"n\":2}"));
        assertEquals("javascript:mobileToWeb('{\"t\":\"it\\'s\\\\\\\\\"}')", loaded(host));
        // Going back uncovers the game, and the held message is then run on the page.
        host.run(Arrays.asList("back"));
        assertEquals("javascript:mobileToWeb('{\"n\":2}')", loaded(host));
    }

    @Test
    public void closingTellsTheGame() throws Exception {
        Host host = open("initial");
        game.clear();
        host.run(Arrays.asList("closeWebChat"));
        assertNull(WebChatWords.page(host));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));   // nor its "Loading" box
        assertEquals(Arrays.asList("{\"command\":102,\"param\":{\"state\":2}}"), game);
    }

    @Test
    public void aFailedPageFallsBackToTheSecondHostThenTellsTheOwner() throws Exception {
        Host host = open("initial setLanguage 1");
        WebView webView = WebChatWords.webView(host);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The reported URL carries only the style parameter, yet the retry on the second host
        // keeps language=1 and decvice=1.
        client.onReceivedError(webView, -2, "down", "https://msg1.chatroom.example/chat.html?style=1");
        assertEquals("https://msg2.chatroom.example/chat.html?style=1&language=1&decvice=1", loaded(host));
        // A failure on the second host brings no third try. The owner hears onLoadFailed and
        // nothing else.
        client.onReceivedError(webView, -2, "down", "https://msg2.chatroom.example/chat.html?style=1");
        assertEquals(Arrays.asList("onLoadFailed"), WebChatWords.HEARD);
    }
}
