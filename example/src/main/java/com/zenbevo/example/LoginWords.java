package com.zenbevo.example;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Parcelable;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The person's part in the sign-in pages no server answers here: the web sign-in page (Twitter, Apple) is fetched
 * and its redirect handed to the page's WebViewClient, as the WebView would; Facebook and Google get the result
 * their own sign-in screen returns, built from the SDK's own result objects.
 */
final class LoginWords {
    private LoginWords() {
    }

    /** What the device does at process start: creates the content providers of the manifest (Facebook's init). */
    static void startProviders() {
        try {
            ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register() {
        Host.WORDS.put("webSignIn", new Host.Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) throws Exception {
                WebView web = (WebView) h.find("webView");
                HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
                c.setInstanceFollowRedirects(false);
                String next = c.getHeaderField("Location");
                c.disconnect();
                shadowOf(web).getWebViewClient().onPageFinished(web, next);
                for (int k = 0; k < 5; k++) h.settle();   // the result is decrypted on a background thread
            }
        });
        Host.WORDS.put("facebookSignIn", new Host.Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) throws Exception {
                Activity fb = h.top();
                Parcelable request = fb.getIntent().getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
                AccessToken token = new AccessToken("fb" + System.nanoTime(), FacebookSdk.getApplicationId(), "1000" + System.nanoTime() % 1000,
                        Arrays.asList("public_profile", "email"), null, null, null, new Date(System.currentTimeMillis() + 86400000L * 60), null, null);
                Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
                result.setAccessible(true);
                finish(fb, new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
            }
        });
        Host.WORDS.put("googleSignIn", new Host.Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) throws Exception {
                long n = System.nanoTime();
                GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g" + n + "\",\"tokenId\":\"gtoken" + n
                        + "\",\"email\":\"player@example.com\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                        + ",\"obfuscatedIdentifier\":\"o" + n + "\",\"grantedScopes\":[\"email\",\"profile\"]}");
                finish(h.top(), new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
            }
        });
    }

    private static void finish(Activity signIn, Intent data) {
        signIn.setResult(Activity.RESULT_OK, data);
        signIn.finish();
    }
}
