/*
 * Logs in through each platform, from Oinkey.show through the login screen, as a person would with
 * host.run words, and checks both the game's reply and the requests the server recorded. start
 * builds the host with the platform taken from the first word and runs the rest, while every
 * published message is parsed into replies. assertLoggedIn compares the newest reply with the
 * newest login request. Other tests cover refusals on the way: a bad phone number, a wrong SMS
 * code, a sign-in result arriving after clear, and a platform tapped before privacy is ticked.
 */
package com.zenbevo.login;

import android.webkit.WebView;
import android.widget.TextView;

import com.zenbevo.example.Host;
import com.zenbevo.oinkey.Oinkey;
import com.zenbevo.standin.ServerStandIn;
import com.zenbevo.testing.Fresh;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six ways in, from Oinkey.show and the login screen to the game's reply, and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Ends in setLoginPlatform, so the first word given to start completes it, e.g. 103.
     */
    private static final String START = "initial setManufacturerId 7 setGameId 1 setLoginPlatform ";
    /**
     * Each message published to subscribers, parsed; assertLoggedIn reads the newest entry.
     */
    private final List<JSONObject> replies = new ArrayList<>();
    private Host host;

    @AfterClass
    public static void stopServer() {
        ServerStandIn.start().stop();
    }

    /**
     * Splits once at the first space. For "3 setFastLogin true show 3 ..." the host gets
     * setLoginPlatform 3 and the rest runs afterwards. The argument must hold a space, or w[1]
     * throws ArrayIndexOutOfBoundsException.
     */
    private void start(String words) throws Exception {
        String[] w = words.split(" ", 2);
        host = Fresh.host(START + w[0]);
        // Added after Fresh.host but before the remaining words run, so replies to show and the
        // later steps are caught.
        Oinkey.addSubscriber((method, json) -> {
            try {
                replies.add(new JSONObject(json));
            } catch (JSONException e) {
                // The callback can't throw the checked JSONException, so a message that isn't JSON
                // is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        run(w[1]);
    }

    private void run(String words) throws Exception {
        // Splits on single spaces, so no typed value can contain a space.
        host.run(Arrays.asList(words.split(" ")));
    }

    private String top() {
        return host.top().getClass().getSimpleName();
    }

    /** The game heard type 1 naming the account that account/login (or loginVerify) entered, of this type. */
    private void assertLoggedIn(int type, String loginPath) throws Exception {
        // Both lists are read from their ends. An empty one throws, which fails the test too.
        JSONObject reply = replies.get(replies.size() - 1);
        List<Map<String, String>> logins = host.server.received(loginPath);
        assertEquals(reply.toString(), 1, reply.getInt("type"));
        assertEquals(type, reply.getJSONObject("result").getInt("loginType"));
        // The mid the game heard must be the one the server got in its latest login request.
        assertEquals(logins.get(logins.size() - 1).get("mid"), reply.getJSONObject("result").getString("mid"));
        assertTrue(Oinkey.isLogin());
        // The login screens have closed, and UnityHostActivity is on top again.
        assertEquals("UnityHostActivity", top());
    }

    @Test
    public void guestLogsInAfterTheFirstTimeNotice() throws Exception {
        // iv_check is ticked before btn_platform. With setFastLogin on, the next thing shown is
        // the first-time notice dialog.
        start("3 setFastLogin true show 3 click iv_check click btn_platform");
        assertNotNull("the first-time notice", host.showingDialog());
        run("click btn_ok");
        assertLoggedIn(3, "account/login");
        // The account request carried the type as "3" under this key, and the analysis event
        // carried a non-empty uuid.
        assertEquals("3", last("account/getAccount").get("帳號型態"));
        assertFalse(last("OinkeyAnalysis/Event").get("uuid").isEmpty());
    }

    private Map<String, String> last(String path) {
        List<Map<String, String>> all = host.server.received(path);
        // Throws if the path received no request.
        return all.get(all.size() - 1);
    }

    @Test
    public void phoneLogsInWithTheSmsCodeAndNextTimeByTheKeptMachineCode() throws Exception {
        start("103 setFastLogin true show 103 click iv_check click btn_platform type MessageEditText 123 click btn_ok");
        // Counted after the first attempt with 123. The second btn_ok must not add a phoneSMS
        // request.
        int sent = host.server.received("account/phoneSMS").size();
        run("click btn_ok");
        assertEquals("the number is refused", sent, host.server.received("account/phoneSMS").size());
        run("type MessageEditText 0912345678 click btn_ok type MessageEditText sms:+886912345678 click btn_ok");
        assertLoggedIn(103, "account/login");
        int verifies = host.server.received("account/phoneVerify").size();
        // Cleared so that assertLoggedIn reads the reply to the second show.
        replies.clear();
        run("show 103");
        assertLoggedIn(103, "account/login");
        // No new phoneVerify request, so the second login went through without a code.
        assertEquals(verifies, host.server.received("account/phoneVerify").size());
    }

    @Test
    public void aWrongSmsCodeShowsTheErrorAndTheVerifyDialogStays() throws Exception {
        // Runs without setFastLogin. The 000000 code is refused: no login, the login page stays,
        // and its dialog stays shown.
        start("103 show 103 click iv_check click btn_platform type MessageEditText 0922222222 click btn_ok type MessageEditText 000000 click btn_ok");
        assertFalse(Oinkey.isLogin());
        assertEquals("LoginPageActivity", top());
        assertNotNull(host.showingDialog());
    }

    @Test
    public void facebookLogsInWithTheSdksResult() throws Exception {
        start("2 setFastLogin true show 2 click iv_check click btn_platform facebookSignIn");
        assertLoggedIn(2, "account/login");
    }

    @Test
    public void aSignInResultAfterTheGameClearedTheLoginIsIgnored() throws Exception {
        start("2 show 2 click iv_check click btn_platform clear facebookSignIn");   // no login type is recorded now
        assertFalse(Oinkey.isLogin());
        assertEquals("LoginPageActivity", top());
    }

    @Test
    public void googleLogsInWithTheSignInResultIntent() throws Exception {
        start("6 setFastLogin true show 6 click iv_check click btn_platform googleSignIn");
        assertLoggedIn(6, "account/login");
        assertTrue(last("account/getAccount").get("id").startsWith("gtoken"));
    }

    @Test
    public void twitterLogsInThroughTheWebSignInPage() throws Exception {
        start("8 setFastLogin true show 8 click iv_check click btn_platform webSignIn");
        assertLoggedIn(8, "account/login");
        assertTrue(last("account/getAccount").get("id").contains(","));
    }

    @Test
    public void appleLogsInThroughTheWebSignInPage() throws Exception {
        start("11 setFastLogin true show 11 click iv_check click btn_platform webSignIn");
        assertLoggedIn(11, "account/login");
        assertTrue(last("account/getAccount").get("id").startsWith("apple."));
    }

    @Test
    public void anSmsLockedAccountAsksForTheCodeBeforeItEnters() throws Exception {
        start("103 setFastLogin true show 103 click iv_check click btn_platform type MessageEditText 0933333333 click btn_ok type MessageEditText sms:+886933333333 click btn_ok");
        // Turns the SMS lock on from the account settings, confirming it with a code, then leaves
        // them.
        run("showSettingAccount click iv_sms_lock_switch type MessageEditText sms:+886933333333 click btn_ok back");
        replies.clear();
        run("show 103");
        assertNotNull("the code dialog", host.showingDialog());
        // Nothing reaches the game while the code dialog waits.
        assertTrue(replies.isEmpty());
        run("type MessageEditText sms:+886933333333 click btn_ok");
        // The locked account enters through loginVerify instead of login.
        assertLoggedIn(103, "account/loginVerify");
    }

    @Test
    public void theAgreementSentenceIsInTheSetLanguageAndItsTwoLinksOpenTheirPages() throws Exception {
        start("3 setLanguage 4 show 3");
        // setLanguage 4 gives this sentence. link, followed by the words of one link, opens that
        // link.
        assertEquals("利用規約とプライバシーポリシーを読み、同意します。", String.valueOf(((TextView) host.find("tv_check_content")).getText()));
        run("link 利用規約");
        assertEquals("PrivacyActivity", top());
        // The first link loads the terms with p=0, and the second loads them with p=1, both with
        // l=jp.
        assertTrue(shadowOf((WebView) host.find("webviewPrivatePolicy")).getLastLoadedUrl().endsWith("Terms?l=jp&p=0"));
        run("back link プライバシーポリシー");
        assertTrue(shadowOf((WebView) host.find("webviewPrivatePolicy")).getLastLoadedUrl().endsWith("Terms?l=jp&p=1"));
    }

    @Test
    public void aPlatformTappedBeforePrivacyIsTickedOnlyShowsTheNotice() throws Exception {
        start("3 show 3 click btn_platform");
        assertNotNull(host.showingDialog());
        run("click btn_ok");
        // Closing the notice sends nothing to the game and keeps the login page.
        assertTrue(replies.isEmpty());
        assertEquals("LoginPageActivity", top());
        run("back");
        // Leaving the login page with back gives the game a reply of type 0.
        assertEquals(0, replies.get(replies.size() - 1).getInt("type"));
    }
}
