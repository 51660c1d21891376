/*
 * Drives the native chat room through a Host built by Fresh.host from a script of words, where
 * OPEN sets own mid 5, nicks, an online friend, a group, channel counts, a chat list and one
 * public history message. Each test adds words to OPEN. It then checks the commands the room emits
 * (ChatWords.emitted, newest last), the views the host can find, and the lists on the
 * ChatroomController kept in ChatWords.room. Scripts are split on single spaces, so each message
 * text such as hi_all or old_news must have none. chat and msg build the JSON for a chat-list
 * entry and a history message. The last test runs ChatHistorySyncManager alone with no host.
 */
package com.zenbevo.chat;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenbevo.chat.liboinkeychatroom.ChatHistorySyncManager;
import com.zenbevo.chat.liboinkeychatroom.ChatroomChatListAdapter;
import com.zenbevo.chat.liboinkeychatroom.ChatroomController;
import com.zenbevo.chat.liboinkeychatroom.ChatroomMsgListAdapter;
import com.zenbevo.example.ChatWords;
import com.zenbevo.example.Host;
import com.zenbevo.standin.ServerStandIn;
import com.zenbevo.testing.Fresh;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native chat room, opened by its host (the example's chat words) with the chat server's commands as words. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatroomTest {
    /** Own mid 5; group g1; Alice (7) a friend, Bob (9) and Carol (11) private chats. */
    private static final String OPEN = "chatOpen chat {\"command\":201,\"param\":{\"mid\":\"5\",\"gameNo\":1,\"companyNo\":7}}"
            + " chatNick 7 Alice chatNick 9 Bob chatNick 11 Carol"
            + " chat {\"command\":202,\"param\":[{\"mid\":\"7\",\"online\":true}]} chat {\"command\":204,\"param\":[\"g1\"]}"
            + " chat {\"command\":205,\"param\":[{\"name\":\"\",\"count\":3},{\"name\":\"g1\",\"count\":2},{\"name\":\"5,9\",\"count\":1},{\"name\":\"5,11\",\"count\":1}]}"
            + " chat {\"command\":206,\"param\":[" + chat("", "", "hello", 1700000000000L) + "," + chat("", "g1", "gm", 1700000000500L) + "," + chat("7", "5,7", "yo", 1700000001000L)
            + "," + chat("9", "5,9", "hey", 1700000002000L) + "," + chat("11", "5,11", "hi", 1700000003000L) + "]}"
            + " chat {\"command\":505,\"param\":{\"name\":\"\",\"msg\":[" + msg("9", "hello", 1700000000000L) + "]}}";

    /**
     * Builds one chat-list entry with one new message of type 0, using t both as the entry time
     * and the message ct; for example chat("9", "5,9", "hey", ...) gives the private chat whose
     * name pairs own mid 5 with mid 9.
     */
    private static String chat(String mid, String name, String text, long t) {
        return "{\"mid\":\"" + mid + "\",\"name\":\"" + name + "\",\"latestMsg\":{\"content\":\"" + text + "\",\"type\":0,\"ct\":\""
                + t + "\"},\"newMsgCount\":1,\"t\":\"" + t + "\",\"newMsg\":true}";
    }

    /**
     * Builds one history message from mid, with ct and t both set to t.
     */
    private static String msg(String mid, String text, long t) {
        return "{\"st\":{\"content\":\"" + text + "\",\"type\":0,\"ct\":\"" + t + "\"},\"mid\":\"" + mid + "\",\"t\":\"" + t + "\"}";
    }

    @AfterClass
    public static void stopServer() {
        // After all tests, stops the server through the object ServerStandIn.start returns.
        ServerStandIn.start().stop();
    }

    private static Host open(String more) throws Exception {
        // A fresh host per call, so every test starts from the same opened room.
        return Fresh.host(OPEN + " " + more);
    }

    private static void run(Host host, String words) throws Exception {
        // Words are split on single spaces; two spaces in a row would give an empty word.
        host.run(java.util.Arrays.asList(words.split(" ")));
    }

    private static String last() {
        // The newest emitted command; throws IndexOutOfBoundsException when nothing was emitted.
        return ChatWords.emitted.get(ChatWords.emitted.size() - 1);
    }

    private static boolean shows(Host host, String text) {
        // host.find signals a missing view or text with IllegalArgumentException, which becomes
        // false here.
        try {
            host.find(text);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static List<String> mids(List<ChatroomChatListAdapter.ItemData> list) {
        List<String> mids = new ArrayList<>();
        // Keeps the list order, so equality checks on the result check order too.
        for (ChatroomChatListAdapter.ItemData item : list) mids.add(item.mid);
        return mids;
    }

    @Test
    public void openingShowsTheChannelListAndTheMessagesTheHostSent() throws Exception {
        Host host = open("chat {\"command\":504,\"param\":{\"name\":\"\",\"msg\":[" + msg("7", "welcome", 1700000004000L) + "]}}");
        // Opening must emit 101 before any other command.
        assertTrue(ChatWords.emitted.get(0).contains("\"command\":101"));
        // Opening asks for the public channel "" with baseTime 0 and amount 50.
        assertTrue(ChatWords.emitted.contains("{\"command\":505,\"param\":{\"channel\":\"\",\"baseTime\":\"0\",\"amount\":50}}"));
        // hello comes from OPEN's 505 and welcome from the 504 added here.
        assertTrue(shows(host, "hello") && shows(host, "welcome"));
        run(host, "touch btn_chatroom_chatlist_shower");
        // The channel list shows two rows, the public channel and g1.
        assertEquals(2, ((RecyclerView) host.find("rv_chatroom_chatlist")).getChildCount());
        ChatroomController room = ChatWords.room;
        // the group keeps its type when the channel list names it too; private names ("5,9") parse
        assertEquals(Set.of("", "g1"), new HashSet<>(mids(room.dataChannelList)));
        // Only mid 7 is a friend; mids 9 and 11 make the two private chats.
        assertEquals(List.of("7"), mids(room.dataFrinedList));
        assertEquals(2, room.dataSecretList.size());
    }

    @Test
    public void selectingAChatRequestsItsHistory() throws Exception {
        // Opens the private chat with mid 11.
        Host host = open("touch btn_chatroom_chatlist_shower touch btn_chatroom_secretchatlist touch Carol");
        // Selecting it asks for history before its latest message time, 1700000003000, so the
        // reply holds older messages.
        assertEquals("{\"command\":505,\"param\":{\"channel\":\"5,11\",\"baseTime\":\"1700000003000\",\"amount\":50}}", last());
        run(host, "chat {\"command\":505,\"param\":{\"name\":\"5,11\",\"msg\":[" + msg("11", "old_news", 1700000002500L) + "]}}");
        assertTrue(shows(host, "old_news"));
        // Once the private chat is shown, the public message hello is no longer on screen.
        assertFalse(shows(host, "hello"));
        // while a private chat is open, its messages leave the public channel's unread count alone
        run(host, "chat {\"command\":504,\"param\":{\"name\":\"5,11\",\"msg\":[" + msg("11", "again", 1700000005000L) + "]}}");
        assertEquals(List.of(), ChatWords.unread);
        run(host, "chat {\"command\":504,\"param\":{\"name\":\"\",\"msg\":[" + msg("7", "news", 1700000006000L) + "]}}");
        // A later public message raises the public unread count to 1.
        assertEquals(List.of(1), ChatWords.unread);
    }

    @Test
    public void sendingATextAnEmoticonAndALiveShowInviteEmitsThemAndTheEchoReplacesThePendingCopy() throws Exception {
        Host host = open("type input_chatroom_textmsg hi_all click btn_chatroom_msg_sender");
        ChatroomController room = ChatWords.room;
        // Text goes out as 502 with type 0, a numeric ct and group "" for the public channel.
        assertTrue(last().matches("\\{\"command\":502,\"param\":\\{\"message\":\\{\"content\":\"hi_all\",\"type\":0,\"ct\":\"\\d+\"},\"group\":\"\"}}"));
        // The sent text is kept as a pending copy until its echo arrives.
        assertEquals(1, room.dataClientMsgList.size());
        run(host, "chatEcho");
        assertTrue(room.dataClientMsgList.isEmpty());
        // After the echo, the pending list is empty and the text is the last entry of dataMsgList.
        assertEquals("hi_all", room.dataMsgList.get(room.dataMsgList.size() - 1).msg);
        assertTrue(shows(host, "hi_all"));

        // Switches to the private chat with mid 9 and picks the first emoticon.
        run(host, "touch btn_chatroom_chatlist_shower touch btn_chatroom_secretchatlist touch Bob"
                + " click btn_chatroom_emoticon_shower touch item_chatroom_emoticon_img");
        assertTrue(last().contains("{\"content\":\"_img/icon/emoticons/e00000.png\",\"type\":1,"));
        // A private message is addressed by the peer's mid, 9, instead of a group.
        assertTrue(last().endsWith("\"mid\":\"9\"}}"));
        run(host, "hold btn_chatroom_msg_sender click btn_chatroom_voice_sender");
        // Holding the sender and clicking the voice sender emits 501 with type 4 and content "5",
        // which equals own mid 5.
        assertTrue(last().startsWith("{\"command\":501,\"param\":{\"message\":{\"content\":\"5\",\"type\":4,"));
        // Neither the emoticon nor this 501 message has been echoed, so two pending copies remain.
        assertEquals(2, room.dataClientMsgList.size());
    }

    @Test
    public void addingAndRemovingAFriendMovesTheChatBetweenTheLists() throws Exception {
        Host host = open("touch btn_chatroom_chatlist_shower touch btn_chatroom_secretchatlist touch Bob touch btn_chatroom_friend");
        ChatroomController room = ChatWords.room;
        // The friend button on mid 9's chat emits 301 for that mid.
        assertEquals("{\"command\":301,\"param\":{\"mid\":\"9\"}}", last());
        // A 301 reply with state 1 moves mid 9 from the private list to the friend list.
        run(host, "chat {\"command\":301,\"param\":{\"state\":1,\"mid\":\"9\"}}");
        assertTrue(mids(room.dataFrinedList).contains("9"));
        assertFalse(mids(room.dataSecretList).contains("9"));
        run(host, "touch btn_chatroom_friend");
        assertEquals("{\"command\":302,\"param\":{\"mid\":\"9\"}}", last());
        // The 302 reply with state 1 moves mid 9 back and leaves only mid 7 as a friend.
        run(host, "chat {\"command\":302,\"param\":{\"state\":1,\"mid\":\"9\"}}");
        assertEquals(List.of("7"), mids(room.dataFrinedList));
        assertTrue(mids(room.dataSecretList).contains("9"));
    }

    @Test
    public void blockingAndUnblockingAMemberGoesToTheCloudAndMovesTheChat() throws Exception {
        Host host = open("touch btn_chatroom_chatlist_shower touch btn_chatroom_secretchatlist touch Bob touch btn_chatroom_block");
        ChatroomController room = ChatWords.room;
        List<Map<String, String>> calls = host.server.received("/black");
        Map<String, String> add = calls.get(calls.size() - 1);
        // Blocking posts to /black with cmd add, the blocked mid 9 as data and own mid 5.
        assertEquals("add", add.get("cmd"));
        assertEquals("9", add.get("data"));
        assertEquals("5", add.get("mid"));
        assertEquals(List.of("9"), mids(room.dataBlockList));
        assertFalse(mids(room.dataSecretList).contains("9"));
        // a public batch drops only the blocked member's message
        run(host, "chat {\"command\":504,\"param\":{\"name\":\"\",\"msg\":[" + msg("9", "spam", 1700000006000L) + "," + msg("7", "fine", 1700000007000L) + "]}}");
        // The public channel's last message is fine, since the message from mid 9 was dropped.
        assertEquals("fine", room.mChatDatalist.get("").lastMsg);
        run(host, "touch btn_chatroom_block");
        calls = host.server.received("/black");
        // Unblocking posts cmd del and puts mid 9's chat back in the private list.
        assertEquals("del", calls.get(calls.size() - 1).get("cmd"));
        assertTrue(room.dataBlockList.isEmpty());
        assertTrue(mids(room.dataSecretList).contains("9"));
    }

    @Test
    public void searchingTheChatListFindsChatsByName() throws Exception {
        Host host = open("touch btn_chatroom_chatlist_shower touch btn_chatroom_secretchatlist type input_chatroom_chatlist_search Car");
        // Typing Car matches only mid 11's chat.
        assertEquals(List.of("11"), mids(ChatWords.room.dataSearchChatList));
        assertEquals(1, ((RecyclerView) host.find("rv_chatroom_search_chatlist")).getChildCount());
        // While searching, the search list shows one row and the normal chat list cannot be found.
        assertFalse(shows(host, "rv_chatroom_chatlist"));
    }

    @Test
    public void closingTheRoomTellsTheServer() throws Exception {
        Host host = open("touch btn_chatroom_chatlist_shower touch btn_chatroom_back");
        // Back emits 102 with the param as the string "{}", not as an object.
        assertEquals("{\"command\":102,\"param\":\"{}\"}", last());
        assertNull(host.showingDialog());
        // The room's HandlerThread is read from a private field of chatroomFragment.
        HandlerThread thread = ReflectionHelpers.getField(ReflectionHelpers.getField(ChatWords.room, "chatroomFragment"), "countdowndateThread");
        // Waits at most 5 s for the thread to end.
        thread.join(5000);
        assertFalse(thread.isAlive());   // the room's looper thread ends with its view
    }

    @Test
    public void theChatListKeepsTheNewestChatFirst() throws Exception {
        StringBuilder chats = new StringBuilder();
        // Adds ten private chats, mids 20 to 29, whose times grow with i, so mid 29 has the newest
        // time.
        for (int i = 20; i < 30; i++) chats.append(",").append(chat(String.valueOf(i), "5," + i, "m", 1700000010000L + i));
        Host host = open("chat {\"command\":206,\"param\":[" + chats.substring(1) + "]} touch btn_chatroom_chatlist_shower touch btn_chatroom_secretchatlist");
        RecyclerView list = (RecyclerView) host.find("rv_chatroom_chatlist");
        // The adapter's rows must match dataSecretList in the same order.
        assertEquals(mids(ChatWords.room.dataSecretList), mids(((ChatroomChatListAdapter) list.getAdapter()).getDataList()));
    }

    @Test
    public void aFriendWithoutAChatGetsARowUnderItsOwnMid() throws Exception {
        // Mid 15 is an offline friend, and the chat list command is empty.
        open("chat {\"command\":202,\"param\":[{\"mid\":\"15\",\"online\":false}]} chat {\"command\":206,\"param\":[]}");
        assertTrue(mids(ChatWords.room.dataFrinedList).contains("15"));
    }

    @Test
    public void releasingADraggedMessageListReportsTheTouchUp() throws Exception {
        StringBuilder many = new StringBuilder();
        // 40 public messages, m0 to m39, 1000 ms apart.
        for (int i = 0; i < 40; i++) many.append(",").append(msg("7", "m" + i, 1600000000000L + i * 1000L));
        Host host = open("chat {\"command\":505,\"param\":{\"name\":\"\",\"msg\":[" + many.substring(1) + "]}}");
        RecyclerView list = (RecyclerView) host.find("rv_chatroom_msglist");
        list.scrollToPosition(20);
        // Idling lets the list lay out at position 20 before the touch.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        // A down and then a move of 100 px at the list's center start a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        ChatroomMsgListAdapter adapter = (ChatroomMsgListAdapter) list.getAdapter();
        // The adapter must record the touch as down while the drag is held.
        assertTrue(adapter.isRecyclerTouchDown);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + 100, 0));
        // The up event, 500 ms after the down, must clear the flag once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adapter.isRecyclerTouchDown);
    }

    @Test
    public void aChatAskedAgainWhileItSyncsSyncsAgainAfterward() throws Exception {
        Semaphore started = new Semaphore(0);
        ChatHistorySyncManager sync = new ChatHistorySyncManager(new ChatHistorySyncManager.iChatHistorySync() {
            // Each sync start releases one permit, so each tryAcquire waits for one start.
            public void OnStartSync(String id) { started.release(); }
            public void OnAllEnd() { }
        });
        sync.AddSyncData("5,9");
        assertTrue(started.tryAcquire(5, TimeUnit.SECONDS));
        // Asks for the same chat while its first sync still runs.
        sync.AddSyncData("5,9");
        sync.RemoveSyncData("5,9");
        // Removing the running sync must start the requested one again.
        assertTrue(started.tryAcquire(5, TimeUnit.SECONDS));
    }
}
