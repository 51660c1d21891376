/*
 * Hosts the chat web page in a full-screen, non-cancellable dialog fragment and relays messages
 * between the native side and the page. The WebView stays hidden behind a progress dialog until
 * ChatWebViewClient accepts a finished load. A chat page failure on the first URL switches
 * loadState to the backup URL, and a failure there moves to ERROR and notifies the ErrorListener.
 * Outgoing messages go through sendToWeb, which queues them while the fragment is paused; onResume
 * flushes the queue. setCallback must be called before the view is created, because onCreateView
 * registers the bridge that setCallback builds.
 */
package com.zenbevo.Chat;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevo.json.ChatJsonBuilder;
import com.zenbevo.oinkey.AppConfig;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.sdk.util.ReplyMessages;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WebPageFragment extends DialogFragment {

    /**
     * Used for the progress dialog, its string resource and the keyboard listener; only the
     * constructor sets it.
     */
    private android.app.Activity activity;

    // UI
    private WebView webView = null;

    // 功能
    private ChatJsBridge jsBridge = null;
    private ObjectAnimator slideAnimator = null;
    /**
     * Chooses the URL that loadPage loads. handleUrl only moves it forward, from FIRST to ONCE to
     * ERROR, and nothing resets it.
     */
    private LoadState loadState = LoadState.FIRST;
    private ErrorListener errorListener = null;

    // 數據
    private List<String> pendingMessages = new ArrayList<>();
    /**
     * True between onPause and onResume; while it is set, sendToWeb queues messages instead of
     * running JavaScript.
     */
    private boolean paused = false;

    /**
     * Set together with errorListener in setCallback. The delayed reveal of the backup page calls
     * handleWebState on it, so setCallback must run before that page finishes.
     */
    private WebChatBridge callback = null;
    private ProgressDialog progressDialog = null;

    /**
     * Keeps the Activity passed in rather than using a no-argument constructor; this is what the
     * ValidFragment suppression covers.
     */
    @SuppressLint("ValidFragment")
    public WebPageFragment(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the URL for the current loadState after a configuration change; in ERROR nothing
        // is loaded.
        loadPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(android.app.DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();
        // getDialog can return null when the fragment is not shown as a dialog, and the window
        // settings are skipped in that case.
        if (dialog != null) {
            android.view.Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Colour 0 is fully transparent, so the translucent theme shows through around the
                // page.
                window.setBackgroundDrawable(new ColorDrawable(0));
                // The window resizes when the soft keyboard opens, so the content is resized
                // rather than covered.
                window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    public void removeFragment() {
        // Commits the removal without adding it to the back stack; the teardown that follows
        // reaches onDestroy, which reports PAGE_CLOSE.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.activity_oinkey_web_view, container, false);

        // The progress dialog stays up until onPageFinished or onDestroy dismisses it. The WebView stays GONE
        // until onPageFinished makes it visible.
        progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.Loading), true);
        progressDialog.show();

        webView = view.findViewById(R.id.chatWebView);
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new ChatWebViewClient());
        KeyboardHeightListener keyboardListener = new KeyboardHeightListener();
        keyboardListener.attach(activity, webView);

        // Registers this page with SdkManager; onDestroy clears the registration again.
        SdkManager.getInstance().setWebPage(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is blocked on API 21 and above, where this setting exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes whatever jsBridge holds at this moment to page scripts under the name ChatRoom,
        // so setCallback must have run first.
        webView.addJavascriptInterface(jsBridge, "ChatRoom");

        // Given a single value, the animator runs from the view's current translationX to 0 over
        // 500 ms; animationListener reports when it ends.
        slideAnimator = ObjectAnimator.ofFloat(webView, "translationX", 0f);
        slideAnimator.setDuration(500);
        slideAnimator.addListener(animationListener);

        // Back presses and touches outside the dialog do not dismiss it.
        setCancelable(false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is cleared before the flush, so sendToWeb posts the queued messages instead of
        // appending them to the list being iterated. The list is emptied afterwards.
        paused = false;

        if (pendingMessages.size() > 0) {
            for (String data : pendingMessages) {
                sendToWeb(data);
            }
        }

        pendingMessages.clear();
    }

    public void setCallback(WebChatBridge callback) {
        jsBridge = new ChatJsBridge(callback);
        errorListener = callback;
        this.callback = callback;
    }

    public void loadPage() {
        String url = "";

        // FIRST loads the primary chat page and ONCE loads the backup host, both with the current
        // language. ERROR leaves url empty, so nothing is loaded.
        if (loadState == LoadState.FIRST) {
            url = String.format("https://msg1.chatroom.example/chat.html?style=1&language=%s&decvice=1", String.valueOf(AppConfig.getInstance().getLanguage()));
        } else if (loadState == LoadState.ONCE) {
            url = String.format("https://msg2.chatroom.example/chat.html?style=1&language=%s&decvice=1", String.valueOf(AppConfig.getInstance().getLanguage()));
        }

        if (!url.equals("")) {
            webView.loadUrl(url);
        }
    }

    public void startSlideAnimation() {
        slideAnimator.start();
    }

    /**
     * Calls the page's mobileToWeb function with data. For a'b\c the call becomes
     * mobileToWeb('a\'b\\c'). Backslashes are doubled before quotes are escaped; in the other
     * order, the backslashes added for the quotes would be doubled too.
     */
    public void sendToWeb(final String data) {
        // Before onCreateView there is no WebView, and the message is dropped rather than queued.
        if (webView == null)
            return;

        // 暫停時先暫存，onResume 時再送出
        if (paused) {
            pendingMessages.add(data);
        } else {
            // 跳脫反斜線與單引號，以放入 JS 字串常值
            final String javascript = String.format("javascript:mobileToWeb('%s')",
                    String.valueOf(data).replace("\\", "\\\\").replace("'", "\\'"));

            // loadUrl is posted so that it runs on the view's UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(javascript);
                }
            });
        }
    }

    //---- 事件 ----

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
        SdkManager.getInstance().setWebPage(null);
        // Reports PAGE_CLOSE (102) with READY_FINISH (2) to the game.
        String json = ChatJsonBuilder.buildWebStateJson(ProtocolCodes.MessageType.PAGE_CLOSE.getValue(), ProtocolCodes.ReadyState.READY_FINISH.getValue());
        ReplyMessages.sendMessage(json);
    }

    private android.animation.Animator.AnimatorListener animationListener = new android.animation.Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            // When the slide-in ends, reports PAGE_LOAD (101) with READY_FINISH (2) in the same
            // way.
            String json = ChatJsonBuilder.buildWebStateJson(ProtocolCodes.MessageType.PAGE_LOAD.getValue(), ProtocolCodes.ReadyState.READY_FINISH.getValue());
            ReplyMessages.sendMessage(json);
        }

        @Override
        public void onAnimationCancel(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationRepeat(android.animation.Animator animation) {
        }
    };

    // --- 狀態 ---

    private enum LoadState {
        /**
         * FIRST means the primary URL, ONCE means the backup URL after one failure, and ERROR
         * means both failed and nothing more is loaded.
         */
        FIRST,
        ONCE,
        ERROR,
    }

    // --- 內部類 ---

    public class ChatWebViewClient extends WebViewClient {
        /**
         * Host and scheme of the chat page that last failed. Every finished page clears them, and
         * handleUrl compares against the host so that repeated errors from the same host are not
         * counted twice.
         */
        private String host = "";
        private String scheme = "";
        /**
         * Set while the delayed reveal of the backup page is pending, so further finish events
         * within those 2 seconds schedule no second reveal.
         */
        private boolean redirecting = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            host = "";
            scheme = "";

            progressDialog.dismiss();

            // The primary page is shown at once. The backup page is shown after 2000 ms, when
            // handleWebState(true) is also called. In ERROR the WebView stays hidden.
            if (loadState == LoadState.FIRST) {
                webView.setVisibility(View.VISIBLE);
            } else if (redirecting == false) {
                if (loadState == LoadState.ONCE) {
                    redirecting = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.setVisibility(View.VISIBLE);
                            callback.handleWebState(true);
                            Log.e("webview", "聊天室網址，載入成功");
                            redirecting = false;
                        }
                    }, 2000);
                }
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // On API 23 and above the failing request's URL goes to handleUrl; the overload below
            // does the same for older APIs from a string.
            handleUrl(request.getUrl());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            handleUrl(Uri.parse(failingUrl));
        }

        // 第一個網址失敗時改載備用網址，備用網址也失敗則通知錯誤
        private void handleUrl(Uri uri) {
            // Only failures of a chat.html request count, so errors on other requests never
            // trigger the fallback.
            if (uri.getPath().contains("chat.html")) {
                // Example: the primary host fails while in FIRST, so its host is recorded, the
                // state becomes ONCE and the backup URL is loaded.
                if (loadState == LoadState.FIRST && host.equals(uri.getHost()) == false) {
                    host = uri.getHost();
                    scheme = uri.getScheme();
                    loadState = LoadState.ONCE;

                    Log.e("webview", "\n聊天室網址有問題\nloadStatus = " + String.valueOf(loadState) + "\nhost = " + host + "\nscheme = " + scheme);

                    loadPage();
                } else if (loadState == LoadState.ONCE && host.equals(uri.getHost()) == false) {
                    loadState = LoadState.ERROR;

                    if (errorListener != null) {
                        errorListener.onLoadFailed();
                    }
                }
            }
        }
    }

    /**
     * Implemented by the object passed to setCallback. onLoadFailed runs at most once, on the
     * single move to ERROR.
     */
    public interface ErrorListener {
        void onLoadFailed();
    }
}
