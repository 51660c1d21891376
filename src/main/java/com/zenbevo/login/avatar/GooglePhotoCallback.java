/*
 * Receives the OkHttp reply for a Google image lookup and posts the resulting URL to the owning
 * provider as message what 0, which that handler delivers on the main thread. On any failure it
 * posts an empty string instead.
 */
package com.zenbevo.login.avatar;

import androidx.annotation.NonNull;

import com.zenbevo.sdk.util.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class GooglePhotoCallback implements Callback {
    final GooglePhotoProvider owner;

    GooglePhotoCallback(GooglePhotoProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        owner.obtainMessage(0, "").sendToTarget();
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        String url = "";
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                url = JsonParser.parseGoogleImageUrl(body.string());
            }
        }
        // Closing releases the response. A non-success status or a missing body leaves the URL
        // empty.
        response.close();
        owner.obtainMessage(0, url).sendToTarget();
    }
}
