/*
 * Drives the screens after login with host.run words and waits for the server's answers with
 * until, since they arrive on other threads. Most tests start as a guest on the account list or
 * its info screen, and some start through phoneLogin or a Facebook login. From there they rename,
 * change the avatar, bind, lock and unbind a phone, list and delete devices, or step through the
 * privacy pages. They check both the screens' text and the requests that host.server recorded,
 * while replies collects every message published to the game.
 */
package com.zenbevo.login.pages;

import android.view.View;
import android.widget.TextView;

import com.zenbevo.example.Host;
import com.zenbevo.login.pages.accountinfopage.AccountInfoActivity;
import com.zenbevo.login.pages.accountpage.AccountPageActivity;
import com.zenbevo.login.pages.devicepage.DevicePageActivity;
import com.zenbevo.login.pages.loginpage.LoginPageActivity;
import com.zenbevo.login.pages.privacypage.CheckPrivacyActivity;
import com.zenbevo.login.pages.privacypage.PrivacyActivity;
import com.zenbevo.oinkey.Oinkey;
import com.zenbevo.standin.ServerStandIn;
import com.zenbevo.testing.Fresh;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens after login (account list, account info, devices, privacy pages), used as a person does. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * bindPhone and phoneLogin type the digits 912345678, then wait for a code under this full
     * form.
     */
    private static final String PHONE = "+886912345678";
    private final List<String> replies = new ArrayList<>();
    private Host h;

    /**
     * Runs after each test, not once per class.
     */
    @After
    public void stopServer() {
        ServerStandIn.start().stop();
    }

    private void run(String words) throws Exception {
        h.run(Arrays.asList(words.split(" ")));
    }

    /** Settles until the condition holds (the stand-in answers on other threads), at most ~30 rounds. */
    private void until(BooleanSupplier condition) throws Exception {
        // The condition is tested before each settle, so one that already holds costs none. After
        // 30 settles the assertion below fails the test instead of waiting forever.
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) h.settle();
        assertTrue(condition.getAsBoolean());
    }

    private void untilTop(Class<?> screen) throws Exception {
        // Compares classes exactly, so a subclass of the screen doesn't count.
        until(() -> h.top().getClass() == screen);
    }

    private String text(String id) {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(((TextView) h.find(id)).getText());
    }

    /** A guest logged in on the account list (game 1, or the game given). */
    private void guestOnAccountList(String game) throws Exception {
        // Sets the login platforms to 3,103 and shows 3.
        h = Fresh.host("initial setManufacturerId 7 setGameId " + game + " setLoginPlatform 3,103 show 3");
        Oinkey.addSubscriber((method, json) -> replies.add(json));
        // Any BaseActivity will do here. The login page may or may not come first, and the if
        // below handles both cases, e.g. a second call for another game that finds the guest
        // already stored.
        until(() -> h.top() instanceof BaseActivity);
        if (h.top() instanceof LoginPageActivity) run("click iv_check click btn_platform click btn_ok");
        untilTop(AccountPageActivity.class);
        run("click OK");   // the Google Play services notice the Google provider shows on this device
    }

    private void guestOnAccountInfo() throws Exception {
        guestOnAccountList("1");
        run("click iv_more");
        untilTop(AccountInfoActivity.class);
    }

    private void bindPhone() throws Exception {
        // Leaves the verify dialog open with a code waiting on the server; the caller types the
        // right code or a wrong one.
        run("click ll_bind_phone");
        until(() -> h.showingDialog() != null);
        run("type MessageEditText 912345678 click btn_ok");
        until(() -> h.server.lastSmsCode(PHONE) != null);
    }

    /** A phone login from the login page to the account list. */
    private void phoneLogin() throws Exception {
        untilTop(LoginPageActivity.class);
        // Counted first, so an SMS request made earlier, such as the one the device test posts,
        // doesn't satisfy the wait below.
        int sent = h.server.received("phoneSMS").size();
        run("click iv_check click btn_platform");
        until(() -> h.showingDialog() != null);
        run("type MessageEditText 912345678 click btn_ok");
        until(() -> h.server.received("phoneSMS").size() == sent + 1);
        run("type MessageEditText sms:" + PHONE + " click btn_ok");
        untilTop(AccountPageActivity.class);
        // Dismisses the same notice that guestOnAccountList dismisses.
        run("click OK");
    }

    @Test
    public void playOnTheAccountListEntersTheGameAndClosesTheScreens() throws Exception {
        guestOnAccountList("1");
        run("click btn_go_play");
        until(() -> h.top() == h.unity);
        // Exactly one login request was made, and the game's last message is a type 1 reply.
        assertEquals(1, h.server.received("account/login").size());
        assertTrue(replies.get(replies.size() - 1).startsWith("{\"type\":1,"));
    }

    @Test
    public void anAccountOfAnotherGameOffersANewGame() throws Exception {
        guestOnAccountList("1");
        run("click btn_go_play");
        until(() -> h.top() == h.unity);
        guestOnAccountList("2");   // the same guest (its key is stored), now in game 2
        // Cancelling the new-game offer keeps the account list and sends no login. Confirming it
        // below logs in a second time.
        run("click btn_go_start click btn_cancel");
        assertEquals(AccountPageActivity.class, h.top().getClass());
        assertEquals(1, h.server.received("account/login").size());
        run("click btn_go_start click btn_ok");
        until(() -> h.top() == h.unity);
        assertEquals(2, h.server.received("account/login").size());
    }

    @Test
    public void renameUploadsTheNameAndShowsIt() throws Exception {
        guestOnAccountInfo();
        run("click ll_user_detail type MessageEditText Piggy click btn_ok");
        until(() -> text("tv_user_name").equals("Piggy"));
        // The upload carries 暱稱 as its dataType, where the avatar test expects 頭貼.
        assertEquals("暱稱", h.server.received("profile/upload").get(0).get("dataType"));
    }

    @Test
    public void anEmptyOrTooLongNameIsRefused() throws Exception {
        guestOnAccountInfo();
        run("click ll_user_detail");
        android.app.Dialog edit = h.showingDialog();
        // Each name is typed straight into the dialog because run splits on spaces and Java's
        // split drops trailing empty strings, so an empty name can't be passed as a word. The
        // first name has 21 characters, one more than the 20 the message names. Each refusal's
        // dialog is closed with btn_ok, and the same edit dialog is used again.
        for (String name : new String[]{"123456789012345678901", ""}) {
            ((TextView) edit.findViewById(com.zenbevo.oinkey.R.id.MessageEditText)).setText(name);
            edit.findViewById(com.zenbevo.oinkey.R.id.btn_ok).performClick();
            // Settled so the refusal dialog is up before tv_content is read.
            h.settle();
            assertTrue(text("tv_content").startsWith(name.isEmpty() ? "Please" : "The name can be 20"));
            run("click btn_ok");
        }
        assertTrue(h.server.received("profile/upload").isEmpty());
    }

    @Test
    public void avatarAsksStoragePermissionThenUploadsTheCroppedPicture() throws Exception {
        guestOnAccountInfo();
        // Each deny brings the go-to-settings dialog, which is closed with iv_cancel before the
        // next try.
        run("click cv_user_icon permission deny");
        h.find("btn_go");   // the go-to-settings dialog, from the first refusal on
        run("click iv_cancel click cv_user_icon permission deny");
        h.find("btn_go");
        run("click iv_cancel click cv_user_icon permission allow gallery");   // the gallery's picture, then the crop
        until(() -> !h.server.received("profile/upload").isEmpty());
        assertEquals("頭貼", h.server.received("profile/upload").get(0).get("dataType"));
        until(() -> !h.server.received(".png").isEmpty());   // the new avatar is fetched from where the stand-in keeps it
        assertEquals(1, h.server.received("profile/upload").size());   // refused requests ended: no later tap opened the gallery unasked
    }

    @Test
    public void bindPhoneLockAndUnlockSmsThenUnbind() throws Exception {
        h = Fresh.host("initial setManufacturerId 7 setGameId 1 setLoginPlatform 2 show 2");   // a guest can't unbind (its row is disabled)
        // Logs in with Facebook, so the bind row can later unbind as well.
        run("click iv_check click btn_platform facebookSignIn");
        untilTop(AccountPageActivity.class);
        run("click OK click iv_more");
        untilTop(AccountInfoActivity.class);
        assertEquals("Bind a phone number to keep this account safe.", text("tv_bind_phone_detail"));
        // The right code follows, and the row then turns to unbinding.
        bindPhone();
        run("type MessageEditText sms:" + PHONE + " click btn_ok");
        until(() -> text("tv_bind_phone").equals("Unbind phone number"));
        assertEquals("SMS lock", text("tv_sms_lock"));
        // Turning the lock on asks for a code and ends in one loginModeSMSVerify request.
        run("click iv_sms_lock_switch");
        until(() -> h.showingDialog() != null);
        run("type MessageEditText sms:" + PHONE + " click btn_ok");
        until(() -> h.server.received("loginModeSMSVerify").size() == 1);
        // Turning it off is first confirmed with btn_ok, which makes the second loginModeSMS
        // request; its code makes the second verify.
        run("click iv_sms_lock_switch click btn_ok");
        until(() -> h.server.received("loginModeSMS").size() == 2);
        run("type MessageEditText sms:" + PHONE + " click btn_ok");
        until(() -> h.server.received("loginModeSMSVerify").size() == 2);
        // Unbinding is confirmed, sends an unbindPhoneSMS request, and its code turns the row back
        // to binding.
        run("click ll_bind_phone click btn_ok");
        until(() -> h.server.received("unbindPhoneSMS").size() == 1);
        run("type MessageEditText sms:" + PHONE + " click btn_ok");
        until(() -> text("tv_bind_phone").equals("Bind phone number"));
    }

    @Test
    public void aWrongBindCodeBindsNothingAndTheResendCooldownHoldsOnReopening() throws Exception {
        guestOnAccountInfo();
        bindPhone();
        run("type MessageEditText 000000 click btn_ok");
        // A wrong code shows an error whose text starts with Error 5 and binds nothing.
        until(() -> h.showingDialog() != null && text("tv_content").startsWith("Error 5"));
        run("click btn_ok");
        assertEquals("Bind phone number", text("tv_bind_phone"));
        run("click btn_cancel click ll_bind_phone");   // the verify dialog closed while its countdown runs
        // matches needs the whole text to fit: one number from 10 to 59 and no other digit.
        // "Resend (58s)" passes, while "9s" or "60s" would not. The countdown is still running on
        // reopening, and only one bindPhoneSMS request was sent.
        until(() -> h.showingDialog() != null && text("MessageTime").matches("\\D*[1-5]\\d\\D*"));
        assertEquals(1, h.server.received("bindPhoneSMS").size());
    }

    @Test
    public void bindByTheMachineCodeAPhoneLoginStoredOnThisDevice() throws Exception {
        h = Fresh.host("initial setManufacturerId 7 setGameId 1 setLoginPlatform 103 show 3");
        phoneLogin();
        run("click btn_go_play");
        until(() -> h.top() == h.unity);
        // clear ends the phone login in the game. The guest login that follows then binds to the
        // phone stored on this device.
        run("clear");
        guestOnAccountInfo();
        run("click ll_bind_phone");
        // The offer names the stored number, and confirming it binds with a single bindPhoneByCode
        // request.
        until(() -> h.showingDialog() != null && text("tv_content").contains("912345678"));
        run("click btn_ok");
        until(() -> text("tv_bind_phone").equals("Unbind phone number"));
        assertEquals(1, h.server.received("bindPhoneByCode").size());
    }

    @Test
    public void theGamesAccountSettingsWithAutoBindStartBindingOnceAndBackRepliesWithFrom() throws Exception {
        guestOnAccountList("1");
        run("click btn_go_play");
        until(() -> h.top() == h.unity);
        // Opens the account info screen and, once, the phone number dialog.
        run("showSettingAccountAutoBind");
        untilTop(AccountInfoActivity.class);
        until(() -> h.showingDialog() != null);   // the phone number dialog
        run("click btn_cancel");
        // One more settle, to show that the dialog doesn't come back after cancel.
        h.settle();
        assertNull(h.showingDialog());
        run("back");
        until(() -> h.top() == h.unity);
        // Back returns to the game with a type 0 reply that carries from 2.
        assertTrue(replies.get(replies.size() - 1).startsWith("{\"type\":0,\"from\":2,"));
    }

    @Test
    public void devicesShowNewestFirstAndOnlyAnotherDeviceCanBeDeleted() throws Exception {
        h = Fresh.host("initial setManufacturerId 7 setGameId 1 setLoginPlatform 103 show 3");
        // Posted straight to the server to register an older device for this phone before the
        // login below. Old is its device name under the 裝置名稱 key.
        post("account/phoneSMS", "門號=" + PHONE);   // an older device of this phone
        post("account/phoneVerify", "門號=" + PHONE + "&驗證碼=" + h.server.lastSmsCode(PHONE) + "&裝置名稱=Old");
        phoneLogin();
        run("click iv_device");
        untilTop(DevicePageActivity.class);
        androidx.recyclerview.widget.RecyclerView list = h.top().findViewById(com.zenbevo.oinkey.R.id.rv_device);
        assertEquals(3, list.getAdapter().getItemCount());   // this device, a title, the older one
        // Row 0 is this device: it shows In use and has no delete icon.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(com.zenbevo.oinkey.R.id.tv_using).getVisibility());
        assertEquals("In use", text("tv_using"));
        assertEquals("Other devices", String.valueOf(((TextView) list.getChildAt(1).findViewById(com.zenbevo.oinkey.R.id.tv_content)).getText()));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(com.zenbevo.oinkey.R.id.iv_garbage).getVisibility());
        // Deletes the older device after confirming with btn_ok.
        run("click iv_garbage click btn_ok");
        until(() -> h.server.received("device/delete").size() == 1);
        until(() -> list.getAdapter().getItemCount() == 1);   // the row and, with it, the empty section's title
    }

    private void post(String api, String form) throws Exception {
        // The URL is built from ServerStandIn.PORT on the loopback address, under login1/.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + ServerStandIn.PORT + "/login1/" + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Encodes the whole form, then turns %3D and %26 back into = and &, so only keys and
        // values stay encoded. The + of the phone becomes %2B instead of a space, and the Chinese
        // keys become UTF-8 escapes.
        c.getOutputStream().write(java.net.URLEncoder.encode(form, "UTF-8").replace("%3D", "=").replace("%26", "&").getBytes());
        // Reading the response completes the request. HttpURLConnection throws an IOException here
        // for an error status, which fails the test.
        c.getInputStream().readAllBytes();
    }

    @Test
    public void privacyPagesLoadAndANewVersionIsConfirmedBeforeLogin() throws Exception {
        h = Fresh.host("initial setManufacturerId 7 setGameId 1 setLoginPlatform 3 show 3");
        untilTop(LoginPageActivity.class);
        run("back privacyVersion 5 show 3");   // the terms change after they were last seen
        untilTop(CheckPrivacyActivity.class);
        run("click btn_cancel");
        // Cancelling the new terms returns to the game without logging in.
        until(() -> h.top() == h.unity);
        run("show 3");   // the new version wasn't stored
        untilTop(CheckPrivacyActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) h.find("webView")).getLastLoadedUrl().contains("web/Terms/AgreePage?dev=android"));
        // A failed image must not hide the agree page.
        anImageOfThePageFails("webView");
        run("click btn_confirm");
        untilTop(LoginPageActivity.class);
        TextView links = (TextView) h.find("tv_check_content");
        android.text.Spanned text = (android.text.Spanned) links.getText();
        // Calls the first clickable span of the agreement sentence directly, as a tap on that link
        // would.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(links);
        untilTop(PrivacyActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) h.find("webviewPrivatePolicy")).getLastLoadedUrl().contains("web/Terms?l="));
        anImageOfThePageFails("webviewPrivatePolicy");
    }

    /** The WebView reports a failed image of the loaded page (not its main frame): the page stays shown. */
    private void anImageOfThePageFails(String id) {
        android.webkit.WebView page = (android.webkit.WebView) h.find(id);
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        // WebResourceRequest is an interface, so a dynamic Proxy can serve as the request; its
        // handler answers false to every call.
        Object image = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{android.webkit.WebResourceRequest.class}, (proxy, method, args) -> false);   // isForMainFrame false
        client.onReceivedError(page, (android.webkit.WebResourceRequest) image, null);
        // A page-finished call follows the error, with the last loaded URL, before visibility is
        // checked.
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
