package com.zenbevo.example;

import android.os.Looper;
import android.webkit.WebView;

import com.zenbevo.Chat.ChatJsBridge;
import com.zenbevo.Chat.MessageQuery;
import com.zenbevo.Chat.UserInfo;
import com.zenbevo.Chat.WebChatBridge;
import com.zenbevo.Chat.WebPageFragment;
import com.zenbevo.oinkey.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The web chat page's owner (Unity's part): opens WebPageFragment over the game with a WebChatBridge that prints
 * each call, plays the page calling ChatRoom.webToMobile(json), and the game's sendToWeb and closing. The chat page
 * itself is the game server's and is not here; the WebView only records what it is asked to load.
 * Words: `webChat`, `webToMobile JSON`, `sendToWeb JSON`, `closeWebChat` (JSON without spaces).
 */
public final class WebChatWords {
    /** Each WebChatBridge call the owner heard, as printed ("setBlackList [a, b]"). */
    public static final List<String> HEARD = new ArrayList<>();

    private WebChatWords() {
    }

    /** The owner's callback: prints each call of the page. */
    static final WebChatBridge PRINTING = new WebChatBridge() {
        public void handleWebState(boolean isShown) { heard("handleWebState " + isShown); }
        public void setBlackList(List<String> mids) { heard("setBlackList " + mids); }
        public void sendMessage(String channel) { heard("sendMessage " + channel); }
        public void sendPrivateMessage(UserInfo info) { heard("sendPrivateMessage " + user(info)); }
        public void sendChatMessage(UserInfo info) { heard("sendChatMessage " + user(info)); }
        public void sendSystemMessage(UserInfo info) { heard("sendSystemMessage " + user(info)); }
        public void requestHistory(MessageQuery q, boolean fromPage) {
            heard("requestHistory " + q.channel + " " + q.baseTime + " " + q.amount + " " + fromPage);
        }
        public void onLoadFailed() { heard("onLoadFailed"); }
    };

    private static String user(UserInfo info) {
        return info.userId + " " + info.nickname + " " + info.avatar;
    }

    private static void heard(String call) {
        HEARD.add(call);
        System.out.println("[webChat] " + call);
    }

    /** The page shown over the game, or null. */
    public static WebPageFragment page(Host host) {
        return (WebPageFragment) host.unity.getFragmentManager().findFragmentByTag("webChat");
    }

    public static WebView webView(Host host) {
        return page(host).getView().findViewById(R.id.chatWebView);
    }

    static void register() {
        Host.WORDS.put("webChat", new Host.Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) {
                HEARD.clear();
                WebPageFragment page = new WebPageFragment(h.unity);
                page.setCallback(PRINTING);
                page.show(h.unity.getFragmentManager(), "webChat");
                h.unity.getFragmentManager().executePendingTransactions();
                page.loadPage();
                page.startSlideAnimation();
                // The slide-in takes 500 ms of the device's time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                System.out.println("[webChat] page asked for " + shadowOf(webView(h)).getLastLoadedUrl());
            }
        });
        Host.WORDS.put("webToMobile", new Host.Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) {
                ((ChatJsBridge) shadowOf(webView(h)).getJavascriptInterface("ChatRoom")).webToMobile(a.get(0));
            }
        });
        Host.WORDS.put("sendToWeb", new Host.Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) throws Exception {
                page(h).sendToWeb(a.get(0));
                h.settle();
                System.out.println("[webChat] page ran " + shadowOf(webView(h)).getLastLoadedUrl());
            }
        });
        Host.WORDS.put("closeWebChat", new Host.Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) {
                page(h).removeFragment();
            }
        });
    }
}
