/*
 * Checks the SDK's calls a game makes after login by driving a Host with space-separated words and
 * reading back two things: each reply the SDK hands to its subscribers, parsed into replies, and
 * the request fields the local HTTP server recorded. Most tests start with guestLogin, which
 * builds a fresh host, logs in as a guest and only then subscribes. This means run, last and
 * lastUpload are only meaningful after it. The server is a static shared by all tests in the class
 * and is stopped once when they end.
 */
package com.zenbevo.oinkey;

import android.app.Application;
import android.content.Intent;

import com.facebook.internal.FacebookInitProvider;
import com.zenbevo.example.Host;
import com.zenbevo.sdks.login.platform.twitter.TwitterSdk;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.standin.ServerStandIn;
import com.zenbevo.testing.Fresh;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's other calls (cloud profiles, token, share, clear, state, subscriber, permission), after a guest login. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Every reply JSON heard by the subscriber, in arrival order. JUnit makes a new instance per
     * test, so the list starts empty for each test.
     */
    private final List<JSONObject> replies = new ArrayList<>();
    private Host host;

    @AfterClass
    public static void stopServer() {
        // start() hands back the running server, making one only if none runs. Stopping it clears
        // that static so the next test class can bind the port again.
        ServerStandIn.start().stop();
    }

    /** The start, a guest login on the login screen (privacy ticked, the first-time notice confirmed), a subscriber. */
    private void guestLogin() throws Exception {
        // Initialises with ids 7 and 1 and offers platforms 3 and 103, then shows the screen for 3
        // (the guest, as clearLogsOutAndTheStateQueriesFollow confirms). It then ticks privacy,
        // picks the platform and confirms.
        host = Fresh.host("initial setManufacturerId 7 setGameId 1 setLoginPlatform 3,103 show 3 click iv_check click btn_platform click btn_ok");
        if (host.showingDialog() != null) run("click OK");   // no Google Play services on this device (Google sign-out)
        run("click btn_go_play");
        // Subscribing only after the login keeps the login's own replies out of replies, which
        // lets getCloudDataListAnswersOnceWithEveryProfile expect exactly one. A reply that is not
        // JSON fails the test through AssertionError instead of being dropped.
        Oinkey.addSubscriber((name, json) -> {
            try {
                replies.add(new JSONObject(json));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Splits on single spaces only, so no word can hold a space. For example, "share 8 hi x"
     * becomes the four words share, 8, hi and x.
     */
    private void run(String words) throws Exception {
        host.run(Arrays.asList(words.split(" ")));
    }

    /** The Twitter session as the SDK keeps it after a sign-in (its session manager's saveSession). */
    private void twitterSignedIn() throws Exception {
        // The Twitter SDK is set up on the host's Unity side with a callback that does nothing.
        TwitterSdk.initialize(host.unity, () -> { });
        // Looks the session manager up by name in TwitterSdk's package and takes its getInstance
        // singleton.
        Object sessions = ReflectionHelpers.callStaticMethod(Class.forName(TwitterSdk.class.getPackage().getName() + ".TwitterSessionManager"), "getInstance");
        // Saves token "tw-token" with secret "tw-secret";
        // obtainTokenAnswersThePlatformsTokenAndEmptyWhereThereIsNone reads the secret back.
        ReflectionHelpers.callInstanceMethod(sessions, "saveSession",
                ReflectionHelpers.ClassParameter.from(String.class, "tw-token"), ReflectionHelpers.ClassParameter.from(String.class, "tw-secret"));
    }

    private String lastUpload() {
        // Every profile/upload request the server recorded, oldest first.
        List<java.util.Map<String, String>> uploads = host.server.received("profile/upload");
        // Reads the newest upload's dataType. With no upload recorded, size-1 is -1 and get throws
        // IndexOutOfBoundsException.
        return uploads.get(uploads.size() - 1).get("dataType");
    }

    private JSONObject last() {
        // Throws IndexOutOfBoundsException when no reply was heard yet.
        return replies.get(replies.size() - 1);
    }

    @Test
    public void getCloudDataAnswersTheProfileOfTheLoggedInAccount() throws Exception {
        guestLogin();
        run("getCloudData");
        // The first profile/get request the server saw must carry the logged-in account's mid.
        assertEquals(Oinkey.getMid(), host.server.received("profile/get").get(0).get("mid"));
        JSONObject profile = last().getJSONArray("result").getJSONObject(0);
        // Cloud data answers arrive as type 4, with the profiles in the result array.
        assertEquals(4, last().getInt("type"));
        assertEquals(Oinkey.getMid(), profile.getString("mid"));
    }

    @Test
    public void getCloudDataListAnswersOnceWithEveryProfile() throws Exception {
        guestLogin();
        // Two mids in one call give one reply whose result keeps their order, so index 1 holds
        // "12". The server makes an empty profile for a mid it has not seen, so unknown mids still
        // answer.
        run("getCloudDataList 11,12");
        assertEquals(1, replies.size());
        assertEquals(4, last().getInt("type"));
        assertEquals("12", last().getJSONArray("result").getJSONObject(1).getString("mid"));
    }

    @Test
    public void updateNameUploadsTheNickAndALaterGetCloudDataReturnsIt() throws Exception {
        guestLogin();
        run("updateName Bob");
        // The nick upload goes out with this dataType value, taken as it stands.
        assertEquals("暱稱", lastUpload());
        // Profile uploads reply as type 3, with the updated profile in a result object.
        assertEquals(3, last().getInt("type"));
        assertEquals("Bob", last().getJSONObject("result").getString("nick"));
        // The later read returns the nick because the server keeps one profile per mid across
        // calls.
        run("getCloudData");
        assertEquals("Bob", last().getJSONArray("result").getJSONObject(0).getString("nick"));
    }

    @Test
    public void updateAvatarUploadsThePictureAddress() throws Exception {
        guestLogin();
        run("updateAvatar http://pics.example/a.png");
        // The avatar upload uses this other dataType value, and the address comes back as imgUrl.
        assertEquals("頭貼", lastUpload());
        assertEquals(3, last().getInt("type"));
        assertEquals("http://pics.example/a.png", last().getJSONObject("result").getString("imgUrl"));
    }

    @Test
    public void aFailingCloudCallShowsTheCloudErrorAndRepliesItsCode() throws Exception {
        guestLogin();
        run("updateAvatar a");   // no address and no picture: the cloud answers error 3
        // The failure shows a dialog on screen in addition to the reply.
        assertNotNull(host.showingDialog());
        assertEquals(3, last().getInt("type"));
        // The reply carries the cloud's own error code unchanged.
        assertEquals(3, last().getInt("errorCode"));
    }

    @Test
    public void obtainTokenAnswersThePlatformsTokenAndEmptyWhereThereIsNone() throws Exception {
        guestLogin();
        // On the guest platform 3 the token is an empty string, while for Twitter it is an object.
        run("obtainToken 3");
        assertEquals("", last().getJSONObject("result").getString("token"));
        twitterSignedIn();
        run("obtainToken 8");
        JSONObject result = last().getJSONObject("result");
        // Token replies are type 2 and name the platform they answer for in loginType.
        assertEquals(2, last().getInt("type"));
        assertEquals(8, result.getInt("loginType"));
        assertEquals("tw-secret", result.getJSONObject("token").getString("tokenSecret"));
    }

    @Test
    public void shareOpensTheTweetOrFacebooksShareDialogAndElseNothing() throws Exception {
        guestLogin();
        Application app = RuntimeEnvironment.getApplication();
        // Drops activities started earlier so the null check below sees only what share on
        // platform 3 starts.
        shadowOf(app).clearNextStartedActivities();
        run("share 3 hi http://game.example/");
        // Sharing on the guest platform starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        run("share 8 hi http://game.example/");
        Intent tweet = shadowOf(app).getNextStartedActivity();
        // Text and address go into the tweet intent as URL-encoded query parameters.
        assertEquals("https://twitter.com/intent/tweet?text=hi&url=http%3A%2F%2Fgame.example%2F", tweet.getDataString());
        Robolectric.buildContentProvider(FacebookInitProvider.class).create();   // as the device does at the game's start
        run("share 2 hi http://game.example/");
        // Facebook's share dialog runs in FacebookActivity, which becomes the host's top activity.
        assertEquals("com.facebook.FacebookActivity", host.top().getClass().getName());
        // The shared quote and link travel in the params bundle inside the METHOD_ARGS extra of
        // that activity's intent.
        android.os.Bundle shared = host.top().getIntent().getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("hi", shared.getString("quote"));
        assertEquals("http://game.example/", shared.getString("link"));
    }

    @Test
    public void shareOfAnAddressAloneOpensTheTweetWithAnEmptyText() throws Exception {
        guestLogin();
        // Called directly because a null text cannot be written as a word for run. The null text
        // turns into an empty text parameter, not the word null.
        Oinkey.share(8, null, "http://game.example/");
        assertEquals("https://twitter.com/intent/tweet?text=&url=http%3A%2F%2Fgame.example%2F",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void clearLogsOutAndTheStateQueriesFollow() throws Exception {
        // A reset host with no words shows the SDK not yet initialised before any call.
        host = Fresh.host("");
        assertFalse(Oinkey.isSdkInitialized());
        // guestLogin builds its own fresh host, replacing the empty one.
        guestLogin();
        assertTrue(Oinkey.isSdkInitialized());
        assertTrue(Oinkey.isLogin());
        // isAutoLogin stays false because setAutoLogin was never run.
        assertFalse(Oinkey.isAutoLogin());
        assertEquals(3, Oinkey.getLoginPlatformType());
        assertEquals(OinKeyLoginHelper.getSavedLoginMid(), Oinkey.getMid());
        // A Twitter session is saved so the final check can show that clear ends it too.
        twitterSignedIn();
        // setAutoLogin runs before clear and survives it, while the login state does not.
        run("setAutoLogin true clear");
        assertTrue(Oinkey.isAutoLogin());
        assertFalse(Oinkey.isLogin());
        assertEquals("", Oinkey.getMid());
        // With nobody logged in, the platform type is -1 and the mid is empty.
        assertEquals(-1, Oinkey.getLoginPlatformType());
        assertFalse(OinKeyLoginHelper.isPrivacyAgreed());
        assertNull(TwitterSdk.getSession());   // every provider stopped
    }

    @Test
    public void theSubscriberHearsEveryReplyBeforeTheGame() throws Exception {
        // Keeps the real System.out so the finally block restores it and later tests print
        // normally.
        PrintStream out = System.out;
        ByteArrayOutputStream game = new ByteArrayOutputStream();
        guestLogin();
        List<Boolean> gameHadIt = new ArrayList<>();
        // A second subscriber, added after guestLogin's own. For each reply it records whether
        // that JSON had already reached the game's output when the subscriber heard it.
        Oinkey.addSubscriber((name, json) -> gameHadIt.add(game.toString().contains(json)));
        // Autoflush makes each printed line visible in game at once.
        System.setOut(new PrintStream(game, true));
        try {
            run("getCloudData obtainToken 3");
        } finally {
            System.setOut(out);
        }
        // Two replies (getCloudData, then obtainToken for 3), and neither had reached the game yet
        // when the subscriber heard it.
        assertEquals(Arrays.asList(false, false), gameHadIt);
        // The obtainToken reply (type 2) still reaches the game, as a UnitySendMessage to
        // AndroidResolver's getMessage.
        assertTrue(game.toString().contains("UnitySendMessage AndroidResolver getMessage {\"type\":2"));
    }

    @Test
    public void checkPermissionAnswersWhetherThePermissionIsGranted() throws Exception {
        // Only initial is run: the permission check needs no login.
        host = Fresh.host("initial");
        String camera = "android.permission.CAMERA";
        // -1 and 0 are Android's PERMISSION_DENIED and PERMISSION_GRANTED, so before the host's
        // grant word the camera permission is denied.
        assertEquals(-1, com.pellevo.permissionhandler.Permission.CheckPermission(host.unity, camera));
        run("grant " + camera);
        assertEquals(0, com.pellevo.permissionhandler.Permission.CheckPermission(host.unity, camera));
    }
}
