/*
 * Opens a tweet composer by firing a VIEW intent for the Twitter web intent URL, with the text and
 * link set through a small builder.
 */
package com.zenbevo.sdks.login.platform.twitter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class TwitterShare {

    public static final class TweetBuilder {
        private String url;
        private String text;
        private Context context;

        public TweetBuilder(@NonNull Context context) {
            this.context = context;
        }

        public final TweetBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public final TweetBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final void share() {
            // A null url or text becomes an empty parameter.
            String shareUrl = url == null ? "" : url;
            String shareText = text == null ? "" : text;

            String tweetUrl;
            try {
                // URLEncoder form-encodes both values, so the text "a b&c" becomes "a+b%26c".
                // "UTF8" is accepted as a charset name, and the checked exception is rethrown
                // unchecked.
                tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", URLEncoder.encode(shareText, "UTF8"), URLEncoder.encode(shareUrl, "UTF8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }

            // If no app handles the URL, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(tweetUrl));
            // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK; an
            // Activity context starts it in the caller's task.
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
