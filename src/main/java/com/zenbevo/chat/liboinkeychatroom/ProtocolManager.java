/*
 * Turns chat-room protocol messages into JSON and back with Gson. Every message is an envelope of
 * an integer command plus a param payload. PotocolObjToJson wraps an outgoing object,
 * getProtocolCommad or getProtocolBase read an incoming envelope, and RespondJsonToObj pulls param
 * out and rebuilds it as a chosen class. The nested classes are payload shapes, grouped in pairs
 * that share a command number, with C2M_BackBase holding the common state, message and errorCode
 * fields. Gson ignores the static commad and command fields, so they only tag a class in code and
 * never travel in the JSON.
 */
package com.zenbevo.chat.liboinkeychatroom;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.util.List;

public class ProtocolManager {
    // 要發送
    public static String PotocolObjToJson(int command, Object param) {
        ProtocolBaseObj docBase = new ProtocolBaseObj();
        docBase.command = command;
        docBase.param = new Gson().toJson(param);
        return new Gson().toJson(docBase);
    }

    /**
     * Reads only the command number and drops param, so a message's type can be checked before its
     * payload is parsed.
     */
    public static ProtocolBaseCommad getProtocolCommad(String data) {
        return new Gson().fromJson(data, ProtocolBaseCommad.class);
    }

    /**
     * param is declared as Object, so Gson fills it with its generic form: a map for a JSON
     * object, a list for an array, and a String or Double for scalars.
     */
    public static ProtocolBaseObj getProtocolBase(String data) {
        return new Gson().fromJson(data, ProtocolBaseObj.class);
    }

    // 收到的解析成物件
    public static <T> T RespondJsonToObj(String data, Class<T> classOfT) {
        // An empty objName skips the wrapping step in the overload below.
        return RespondJsonToObj(data, "", classOfT);
    }

    public static <T> T RespondJsonToObj(String data, String objName, Class<T> classOfT) {
        Gson gson = new Gson();
        ProtocolBaseObj docBase = gson.fromJson(data, ProtocolBaseObj.class);
        // param was read into a generic Object, so it is turned back into JSON text here and then
        // parsed again as classOfT. For param {"mid":"a"} and M2C_FriendOnline.class, this yields
        // an object whose mid is "a".
        String param = gson.toJson(docBase.param);
        if (objName.length() > 0) {
            // A non-empty objName places the payload under that key, so with "friendList" the text
            // becomes {"friendList": ...} and classOfT needs a field of that name. The value goes
            // in as the JSON text computed above, so names such as "a,b" keep their quotes.
            param = "{\"" + objName + "\":" + param + "}";
        }
        Object object = new Gson().fromJson(param, classOfT);
        // Primitives.wrap maps a primitive class such as int.class to Integer.class, so the cast
        // also works when classOfT is primitive; any other class passes through unchanged.
        return Primitives.wrap(classOfT).cast(object);
    }

    // 一般類型
    public static class MessageType {
        public String content = "Hello world!"; // 內容
        public int type; // 訊息類型
        public String ct = "1532676371325"; // 時間
    }

    public static class ChatListItemObj {
        public String mid;
        public String name; // 社團名或好友名字
        public MessageType latestMsg; // 最新的一則訊息
        public int newMsgCount; // 新的訊息數量
        public String t; // 該則資料時間
        public boolean newMsg; // 是否有新信息
    }

    public static class ChatMsgItemObj {
        public MessageType st;  // 訊息本體
        public String mid;      // 好友的mid
        public String t;        // 訊息時間
    }

    public static class ChannelInfo {
        public String name; // 社團名稱
        public int count; // 目前人數
    }
    public static class FriendInfo {
        public String mid; // 好友id
        public boolean online; // 是否在線上
    }

    /**
     * Holds only the command number; Gson skips unknown keys, so any envelope can be read into it.
     */
    public static class ProtocolBaseCommad {
        public int command;
    }
    /**
     * param is protected, but Gson reads and writes fields by reflection regardless of access, so
     * it still appears in the JSON.
     */
    public static class ProtocolBaseObj {
        public int command;
        protected Object param;
    }

    // 通用回傳
    public static class C2M_BackBase {
        public int state;           // 狀態
        public String message;      // 訊息
        public int errorCode;       // 錯誤代碼
    }
    // 印象畫面載染OK
    public static class C2M_PageLoaded {
        /**
         * This field is static, so Gson neither writes nor reads it; the number only ties this
         * class to M2C_PageLoadedBack in code.
         */
        public static int commad = 101;
    }
    public static class M2C_PageLoadedBack extends C2M_BackBase{
        public static int commad = 101;

    }
    // 印象畫面關閉
    public static class C2M_PageClosed {
        public static int commad = 102;
    }
    public static class M2C_PageClosedBack extends C2M_BackBase {
        public static int commad = 102;
    }
    // 鍵盤狀態
    public static class C2M_KeyboardStatusBack extends C2M_BackBase{
        public static int commad = 103;
    }
    public static class M2C_KeyboardStatus {
        public static int commad = 103;
        public boolean isOpened;    // 鍵盤是否打開
        public int screenHeight;    // 手機螢幕多高
        public int kbHeight;        // 鍵盤多高
    }
    // 取得自身ID
    public static class C2M_GetUserInfoBack extends C2M_BackBase {
        public static int commad = 201;
    }
    public static class M2C_GetUserInfo {
        public static int commad = 201;
        public String mid;                  // 自身的mid
        public int gameNo;                  // 遊戲編號
        public int companyNo;               // 業者編號
    }

    // 取得好友列表
    public static class C2M_GetFriendsListInfoBack extends C2M_BackBase {
        public static int commad = 202;
    }
    public static class M2C_GetFriendsList {
        public static int commad = 202;
        public List<FriendInfo> friendList; // 好友ID與上線狀態
    }

    // 取得黑名單列表
    public static class M2C_GetBlackListBack extends C2M_BackBase {
        public static int commad = 203;
    }
    public static class C2M_GetBlackList {
        public static int commad = 203;
        public List<String> BlackList; // 黑名單
    }

    // 取得社團列表
    public static class C2M_GetGroupListBack extends C2M_BackBase {
        public static int commad = 204;
    }
    public static class M2C_GetGroupList {
        public static int commad = 204;
        public List<String> GroupList;  // 好友自身加入的社團ID
    }

    // 取得頻道列表
    public static class C2M_ChannelListBack extends C2M_BackBase {
        public static int commad = 205;
    }
    public static class M2C_GetChannelList {
        public static int commad = 205;
        public List<ChannelInfo> ChannelList;   // 社團名稱和社團人數
    }

    // 取得所有聊天列表
    public static class C2M_AllChatListBack extends C2M_BackBase {
        public static int commad = 206;
    }
    public static class M2C_GetAllChatList {
        public static int commad = 206;
        public List<ChatListItemObj> ChatList;
    }

    // 加新好友
    public static class M2C_AddFriendBack extends C2M_BackBase {
        public static int commad = 301;
        public String mid;          // 新好友的mid
    }
    public static class C2M_AddFriend {
        /**
         * Unlike the static commad fields, these are instance fields. Serializing this class
         * directly gives {"command":301,"param":{"mid":...}} with param as a nested object,
         * whereas passing a ParamObj to PotocolObjToJson gives param as a quoted string.
         */
        public int command = 301;
        public ParamObj param = new ParamObj();
        public static class ParamObj {
            public String mid;          // 好友ID
        }
    }
    // 刪除好友
    public static class M2C_DeleteFriendBack extends C2M_BackBase {
        public static int commad = 302;
        public String mid;          // 被刪除的好友ID
    }
    public static class C2M_DeleteFriend {
        public int command = 302;
        public ParamObj param = new ParamObj();
        public static class ParamObj {
            public String mid;          // 要刪除的好友mid
        }
    }
    // 好友上線通知
    public static class C2M_FriendOnlineBack extends C2M_BackBase {
        public static int commad = 303;
    }
    public static class M2C_FriendOnline {
        public static int commad = 303;
        public String mid;          // 好友上線的ID
    }
    // 好友離線通知
    public static class C2M_FriendOfflineBack extends C2M_BackBase {
        public static int commad = 304;
    }
    public static class M2C_FriendOffline {
        public static int commad = 304;
        public String mid;          // 好友離線的ID
    }

    // 請求進入社團
    public static class C2M_JoinChannelBack extends C2M_BackBase {
        public static int commad = 401;
    }
    public static class M2C_JoinChannel {
        public static int commad = 401;
        public String channel;
    }
    // 取得社團內所的人
    public static class C2M_ChannelMemberInfoBack extends C2M_BackBase {
        public static int commad = 402;
    }
    public static class M2C_ChannelMemberInfo {
        public static int commad = 402;
        public String channel;          // 頻道名稱
        public List<String> member;     // 房間成員mid
    }
    // 有人進入社團
    public static class C2M_ChannelMemberJoinBack extends C2M_BackBase {
        public static int commad = 403;
    }
    public static class M2C_ChannelMemberJoin {
        public static int commad = 403;
        public String channel;
        public String mid;                      // 進入社團的人
    }
    // 有人離開社團
    public static class C2M_ChannelMemberLeaveBack extends C2M_BackBase {
        public static int commad = 404;
    }
    public static class M2C_ChannelMemberLeave {
        public static int commad = 404;
        public String channel;
        public String mid;                      // 離開社團的人
    }
    // 回報訊息
    public static class C2M_AddMessage {
        public int command = 501;
        public ParamObj param = new ParamObj();
        public static class ParamObj {
            public MessageType message;     // 內容
            public String mid;          // 要訊息的人
        }
    }
    public static class M2C_AddMessageBackObj extends ProtocolBaseObj {
        /**
         * This static field hides the inherited instance field command, so reading command through
         * a reference of this type gives 501. The value parsed from JSON sits in the inherited
         * field and is reachable through a ProtocolBaseObj reference.
         */
        public static int command = 501;
    }
    // 在社團中傳訊息
    public static class C2M_AddGroupMessage {
        public int command = 502;
        public ParamObj param = new ParamObj();
        public static class ParamObj {
            public MessageType message;     // 內容
            public String group;            // 社團ID
        }
    }
    public static class M2C_AddGroupMessageBackObj extends ProtocolBaseObj {
        public static int command = 502;
    }
    // 在頻道內訊息
    public static class C2M_AddChannelMessage {
        /**
         * Carries message directly rather than inside a param object, unlike the 501 and 502
         * request classes.
         */
        public static int commad = 503;
        public MessageType message;     // 內容
    }
    public static class M2C_AddChannelMessageBackObj extends ProtocolBaseObj {
        public static int commad = 503;
    }
    // 接收到訊息
    public static class C2M_ReceiveMessageBack extends ProtocolBaseObj {
        public static int commad = 504;
    }
    public static class M2C_ReceiveMessage {
        public static int commad = 504;
        public String name;                               // 用戶名稱
        public List<ChatMsgItemObj> msg;    // 訊息本體 同上
    }

    // 取得以前聊過的訊息
    public static class C2M_GetHistroyMessage {
        public int command = 505;
        public ChannelObj param = new ChannelObj();
        public static class ChannelObj {
            public String channel;
            public String baseTime;
            public int amount;      // 取得筆數
        }
    }
    // server搬運歷史聊天
    public static class M2C_GetHistroyMessageBack {
        public static int commad = 505;
        public String name;
        public List<ChatMsgItemObj> msg;    // 訊息本體 同上
    }
    // 要清除所有歷史聊天訊息
    public static class C2M_ClearMessageBack extends ProtocolBaseObj {
        public static int commad = 506;
    }
    public static class M2C_ClearMessage {
        public static int commad = 506;
        public boolean isAllClear;          // 是否全部清除
    }

}
