package com.zenbevo.example;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbevo.chat.liboinkeychatroom.ChatroomController;
import com.zenbevo.chat.liboinkeychatroom.ChatroomMsgListAdapter;
import com.zenbevo.standin.ServerStandIn;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The native chat room's host (the game that hosts the room): it hands the room its listener, prints each command
 * the room emits (and keeps them in {@link #emitted}), and stands in for the game's chat server by passing the
 * server's JSON commands given as start words. Words: `chatOpen` (opens the room), `chat JSON` (a command from the
 * chat server, one word with no spaces), `chatEcho` (the server hands the
 * room's last message back to its channel), `chatNick MID NAME` (a player's nickname as the cloud keeps it),
 * `touch NAME` and `hold NAME` (a person's tap and long press, for views that listen to touches).
 */
public final class ChatWords {
    /** The commands the room emitted, oldest first. */
    public static final List<String> emitted = new ArrayList<>();
    /** The public channel's unread counts the room told the game, oldest first. */
    public static final List<Integer> unread = new ArrayList<>();
    public static ChatroomController room;

    private ChatWords() {
    }

    static final ChatroomController.iChatroomControllerListener LISTENER = new ChatroomController.iChatroomControllerListener() {
        public void onChatRoomCallback(String data) {
            emitted.add(data);
            System.out.println("[chat room -> server] " + data);
        }

        public void receiveMessage(ChatroomMsgListAdapter.ItemData message) {
        }

        public void pushUnReadMsgToUnityFromChannel(int unreadcount) {
            unread.add(unreadcount);
            System.out.println("[chat room] unread in the public channel: " + unreadcount);
        }

        public void onLiveShowClick(String midString) {
            System.out.println("[chat room] live show clicked: " + midString);
        }

        public void onLiveShowSend() {
            System.out.println("[chat room] live show sent");
        }
    };

    public static void register() {
        Host.WORDS.put("chatOpen", new Host.Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) {
                emitted.clear();
                unread.clear();
                room = new ChatroomController(h.unity, LISTENER);
                room.openChatroom(h.unity, "", 0, 0f);
            }
        });
        Host.WORDS.put("chat", new Host.Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) { room.sendJsonCommad(a.get(0)); }
        });
        Host.WORDS.put("chatEcho", new Host.Word() {
            public int arity() { return 0; }
            public void run(Host h, List<String> a) { room.sendJsonCommad(echo()); }
        });
        Host.WORDS.put("chatNick", new Host.Word() {
            public int arity() { return 2; }
            public void run(Host h, List<String> a) throws Exception {
                ChatroomController.UserInfo u = room.mUserInfo;
                post("cloud1/profile/upload", "cn=" + u.companyNo + "&gn=" + u.gameNo + "&upType=g&mid=" + a.get(0)
                        + "&dataType=" + URLEncoder.encode("暱稱", "UTF-8") + "&data=" + URLEncoder.encode(a.get(1), "UTF-8"));
            }
        });
        Host.WORDS.put("touch", new Host.Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) { press(h.find(a.get(0)), 0); }
        });
        Host.WORDS.put("hold", new Host.Word() {
            public int arity() { return 1; }
            public void run(Host h, List<String> a) { press(h.find(a.get(0)), ViewConfiguration.getLongPressTimeout() + 100); }
        });
    }

    /** A finger down on the middle of the view and up after the given time, through its window as a device does. */
    private static void press(View v, long heldMillis) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis + 50));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** What the chat server does with the last message the room sent (501/502): hands it back to its channel as 504. */
    private static String echo() {
        for (int k = emitted.size() - 1; k >= 0; k--) {
            JsonObject sent = JsonParser.parseString(emitted.get(k)).getAsJsonObject();
            int command = sent.get("command").getAsInt();
            if (command != 501 && command != 502) continue;
            JsonObject p = sent.getAsJsonObject("param"), item = new JsonObject(), back = new JsonObject();
            item.add("st", p.get("message"));
            item.addProperty("mid", room.mUserInfo.mid);
            item.add("t", p.getAsJsonObject("message").get("ct"));
            JsonArray msg = new JsonArray();
            msg.add(item);
            back.addProperty("name", command == 501 ? room.createChannelID(p.get("mid").getAsString()) : p.get("group").getAsString());
            back.add("msg", msg);
            JsonObject cmd = new JsonObject();
            cmd.addProperty("command", 504);
            cmd.add("param", back);
            return cmd.toString();
        }
        throw new IllegalStateException("the room sent no message");
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerStandIn.PORT + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        c.disconnect();
    }
}
