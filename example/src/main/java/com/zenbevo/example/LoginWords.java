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
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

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
                List<String> permissions = Arrays.asList("public_profile", "email");
                // the stand-in knows a Facebook user by the token, so the same person signs in with the same one
                AccessToken token = new AccessToken("fbtoken-player1", FacebookSdk.getApplicationId(), "10001",
                        permissions, null, null, null, new Date(System.currentTimeMillis() + 86400000L * 60), null, null);
                Class<?> request = Class.forName("com.facebook.login.LoginClient$Request");
                Constructor<?> newRequest = request.getDeclaredConstructor(LoginBehavior.class, Set.class, DefaultAudience.class, String.class, String.class, String.class);
                Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request, AccessToken.class);
                newRequest.setAccessible(true);
                tokenResult.setAccessible(true);
                Object result = tokenResult.invoke(null, newRequest.newInstance(LoginBehavior.NATIVE_WITH_FALLBACK, new HashSet<>(permissions),
                        DefaultAudience.FRIENDS, "rerequest", FacebookSdk.getApplicationId(), UUID.randomUUID().toString()), token);
                returnResult(h, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result));
            }
        });
        Host.WORDS.put("googleSignIn", new Host.Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) throws Exception {
                long n = System.nanoTime();
                GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g" + n + "\",\"tokenId\":\"gtoken" + n
                        + "\",\"email\":\"player@example.com\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                        + ",\"obfuscatedIdentifier\":\"o" + n + "\",\"grantedScopes\":[\"email\",\"profile\"]}");
                returnResult(h, 9999, new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
            }
        });
    }

    /**
     * The provider's own sign-in screen can't run here (it closes at once: no calling package, no Play services), so
     * the activity that started it gets the result that screen returns on success, under the request code used.
     */
    private static void returnResult(Host h, int requestCode, Intent data) throws InterruptedException {
        shadowOf(h.top()).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        h.settle();
    }
}
