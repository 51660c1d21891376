/*
 * Resolves an account's Google profile image URL asynchronously. It reads an API key from the
 * app's manifest meta-data, sends a GET through OkHttp, and lets GooglePhotoCallback post the
 * parsed URL back as a message. The class is a Handler bound to the main looper, so the listener
 * is called on the main thread even though the reply arrives on an OkHttp thread.
 */
package com.zenbevo.login.avatar;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.sdk.util.Logger;
import com.zenbevo.serializables.AccountData;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class GooglePhotoProvider extends Handler implements PictureProvider {
    /**
     * Must match the what value 0 that GooglePhotoCallback uses when it posts the URL.
     */
    private final int messageWhat = 0;
    private String urlFormat = "https://www.googleapis.com/plus/v1/people/%s?fields=image&key=%s";
    private String apiKey = "";
    private PictureUrlListener listener;
    public GooglePhotoProvider(@NonNull PictureUrlListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * The key is read once and then cached. While it stays empty, each call retries the lookup. A
     * failure, such as an absent meta-data bundle, is only logged and makes this return false.
     */
    private boolean ensureApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            try {
                ApplicationInfo appInfo = ApiManager.getContext().getPackageManager()
                        .getApplicationInfo(ApiManager.getContext().getPackageName(),
                                PackageManager.GET_META_DATA);
                apiKey = appInfo.metaData.getString("com.zenbevo.oinkey.GoogleApiKey");
            } catch (Exception e) {
                Logger.log("GooglePhoto Failed to load meta-data : " + e.getMessage());
            }
        }
        return !TextUtils.isEmpty(apiKey);
    }

    @Override
    public final void loadPictureUrl(AccountData accountData) {
        // Without a key no request is sent, and the listener is never called.
        if (ensureApiKey()) {
            String url = String.format(urlFormat, accountData.id, apiKey);
            Logger.release();
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .tag(this)
                    .url(url)
                    .get()
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new GooglePhotoCallback(this));
        }
    }

    // receives the image url posted by GooglePhotoCallback on the main thread
    @Override
    public final void handleMessage(Message msg) {
        if (listener == null) return;
        if (msg.what == messageWhat) {
            String url = (String)msg.obj;
            listener.onUrlReady(url);
        }
    }
}
