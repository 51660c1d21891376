/*
 * Holds all client-side chat state for the chat UI and sits between the message fragment, the
 * receive controller and the cloud blacklist and profile services. Chat items are indexed by mid
 * in mChatDatalist and also sit in one per-type list (channel, friend, secret, block), chosen by
 * their chatType ordinal. Selecting a chat clears the message lists and asks the receive
 * controller for the latest 50 history messages. Outgoing messages go to the server and are also
 * kept as pending local copies until the server echoes the same client timestamp. Blacklist
 * callbacks move items between the per-type lists, and relationIDList records each channel's
 * earlier type so it can be restored.
 */
package com.zenbevo.chat.liboinkeychatroom;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import com.zenbevo.libcloudmodule.CloudRequestRule;
import com.zenbevo.libcloudmodule.cloud.presenter.CloudPresenter;
import com.zenbevo.libcloudmodule.cloud.result.BlackResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileListResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileResult;
import com.zenbevo.libcloudmodule.cloud.view.IBlackView;
import com.zenbevo.libcloudmodule.cloud.view.IProfileVIew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implements the fragment's callback interface. The fragment reads its lists directly from the
 * public fields, so mutations here show on screen only after one of the notify or RenewChat calls.
 */
public class ChatroomController implements ChatroomMsgListFragment.iChatroomMsgListFragment {
    public static final String TAG_NICK_CACHE_CHAT = "chatNickCache";
    public static final String TAG_BITMAP_CACHE_CHAT = "chatIconCache";
    public static final String TAG_BITMAP_CACHE_EMOCTICON = "emoticonCache";

    public Context mContext;
    public ChatroomSetting mChatroomSetting = new ChatroomSetting();

    public iChatroomControllerListener iListener;
    //對front的資料
    public List<ChatroomChatListAdapter.ItemData> dataChannelList = new ArrayList<>();
    public List<ChatroomChatListAdapter.ItemData> dataFrinedList = new ArrayList<>();
    public List<ChatroomChatListAdapter.ItemData> dataSecretList = new ArrayList<>();
    public List<ChatroomChatListAdapter.ItemData> dataBlockList = new ArrayList<>();
    public List<ChatroomChatListAdapter.ItemData> dataUnDeployList = new ArrayList<>();
    public List<ChatroomChatListAdapter.ItemData> dataSearchChatList = new ArrayList<>();
    /**
     * Every known chat item keyed by mid. The per-type lists hold the same objects, so changing
     * chatType here also requires moving the object between lists.
     */
    public ConcurrentHashMap<String, ChatroomChatListAdapter.ItemData> mChatDatalist = new ConcurrentHashMap<>();
    /**
     * Currently open chat. It is null until the first selection and is the shared "empty"
     * placeholder after onChangeEmptyChat. Most methods below dereference it without a null check,
     * so they assume a selection exists.
     */
    public ChatroomChatListAdapter.ItemData mSelectChatRoom = null;
    /**
     * Write-locked around swapping mSelectChatRoom and around the bulk block update in getBlack,
     * so the two do not interleave. Readers in this class do not take the read lock.
     */
    public ReadWriteLock mSelectChatRoomLock = new ReentrantReadWriteLock();

    public List<ChatroomMsgListAdapter.ItemData> dataMsgList = new ArrayList<>();
    /**
     * Locally echoed messages still waiting for server confirmation; the list feeds the adapter
     * and the map finds the same entry by its ct timestamp string.
     */
    public List<ChatroomMsgListAdapter.ItemData> dataClientMsgList = Collections.synchronizedList(new ArrayList<>());
    public ConcurrentHashMap<String, ChatroomMsgListAdapter.ItemData> mChatClientMsgList = new ConcurrentHashMap<>();

    private List<ChatroomEmoticonListAdapter.ItemData> mEmoticonList = new ArrayList<>();

    /**
     * Created lazily on the first search and never stopped here; it runs nickname filtering off
     * the UI thread.
     */
    private HandlerThread handlerThread = null;
    private Handler searchHandler = null;

    //系統資料
    public ChatroomReceiveController mReceiveController;
    public UserInfo mUserInfo = new UserInfo();
    /**
     * Maps channelID to the chat type the relation had, so that deleteBlack can move an unblocked
     * item back to its friend or secret list.
     */
    public ConcurrentHashMap<String, Integer> relationIDList = new ConcurrentHashMap<>();//<channelID,chatType>

    /**
     * Latest blacklist result that arrived before isReceiveAllList became true;
     * receiveAllListCheckBlackList replays it.
     */
    private BlackResult tempBlackData;
    public boolean isReceiveAllList = false;

    /**
     * History cursor set from outside this class when the message list scrolls to the top;
     * compared with tempTopMsgTime so each cursor value is requested only once.
     */
    public String scrollTopMsgTime = "";
    private String tempTopMsgTime = "";

    private CloudPresenter cloudPresenter;
    private ProfileCache profileCache;
    private ChatStringData chatStringData = new ChatStringData();

    /**
     * Counts calls to refreshAllListReddot that saw a new channel-type item while another chat was
     * open; it resets to 0 once the channel chat is selected.
     */
    private int unreadMessageCount = 0;


    /**
     * Created in the constructor and replaced by OnFragmentStandBy when the fragment reports it is
     * ready.
     */
    ChatroomMsgListFragment chatroomFragment;

    /**
     * Lazily built placeholder selection reused by every onChangeEmptyChat call.
     */
    private ChatroomChatListAdapter.ItemData emptyChat;

    /////////////////////////////////////////////////////////////////////////////////////////////////
    public enum ITEM_CHAT_TYPE {
        //<editor-fold desc="🥧">
        CHANNEL_CHAT,
        /**
         * Only the ordinals of these constants are used, as the int chatType on items and as map
         * keys. CHANNEL_CHAT is 0, which refreshAllListReddot checks literally, so reordering the
         * constants changes stored types and that check.
         */
        FRIEND_CHAT,
        SECRET_CHAT,
        BLOCK_CHAT,
        SYSTEM_CHAT,
        EMPTY_CHAT,
        None
        //</editor-fold>
    }

    /**
     * Unlike ITEM_CHAT_TYPE, these carry explicit values (0, 1, 4, -1) that are sent as the
     * message type and compared with msgType.
     */
    public enum ITEM_MSG_TYPE {
        //<editor-fold desc="🥧">
        TEXT_MSG(0),
        IMAGE_MSG(1),
        LIVESHOW_MSG(4),
        None(-1);
        //</editor-fold>
        private int value;

        ITEM_MSG_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Builds a stable direct-chat id from two numeric mids, smaller first, so both sides get the
     * same string. For example, own mid "12" and target "7" give "7,12". It returns "" when either
     * mid is empty, both mids are equal, or either fails to parse as a long (the value then stays
     * 0). mUserInfo.mid must be non-null.
     */
    public String createChannelID(String targetID) {
        if (mUserInfo.mid.equals(targetID) || mUserInfo.mid.equals("") || targetID.equals("")) {
            return "";
        }
        long id = 0;
        long targetid = 0;
        try {
            id = Long.parseLong(mUserInfo.mid);
            targetid = Long.parseLong(targetID);
        } catch (Exception err) {

        }

        // A parse failure is swallowed above, so a zero here marks invalid input as well as a
        // literal 0 mid.
        if (id == 0 || targetid == 0) {
            return "";
        }
        String rid = "";
        // Equal ids never reach this point, but if they did neither branch would match and rid
        // would stay "".
        if (id < targetid) {
            rid = String.valueOf(id) + "," + String.valueOf(targetid);
        }
        else if (targetid < id) {
            rid = String.valueOf(targetid) + "," + String.valueOf(id);
        }

        return rid;
    }


    /**
     * Identity used for channel ids and for the company, game and mid arguments of blacklist and
     * profile requests. It is filled from outside before those calls.
     */
    public static class UserInfo {
        public String mid;
        public int companyNo;
        public int gameNo;
    }

    /**
     * Display options. style and decvice are overwritten with 1 by openChatroom, and language
     * picks the locale in refreshResourceLanguage.
     */
    public static class ChatroomSetting {
        public int style = 1;
        public int language = 1;
        public int decvice = 1;
        public boolean isIx = false;
        public boolean isPortrait = true;
    }

    public ChatroomSetting getChatroomSetting() {
        return mChatroomSetting;
    }

    /**
     * Callbacks to the host: unread channel counts, live-show send and click events, and raw chat
     * callbacks.
     */
    public interface iChatroomControllerListener {
        void onChatRoomCallback(String data);

        void receiveMessage(ChatroomMsgListAdapter.ItemData message);
        void pushUnReadMsgToUnityFromChannel( int unreadcount);

        void onLiveShowClick(String midString);

        void onLiveShowSend();
    }

    public ChatroomController(Context context, iChatroomControllerListener iInterface) {
        this(context, iInterface, null);
    }

    /**
     * Registers itself with the fragment class before creating the fragment, so the new instance
     * can reach this controller. The order of the steps below matters: the locale is set before
     * strings are initialised, and both presenters get this class's anonymous callbacks, which are
     * already assigned because field initialisers run before the constructor body.
     */
    public ChatroomController(Context context, iChatroomControllerListener iInterface, ChatroomSetting setting) {

        ChatroomMsgListFragment.setController(this);
        mContext = context;
        this.iListener = iInterface;
        if (setting != null) mChatroomSetting = setting;
        // Runs before chatStringData.init, so anything init loads from resources uses the chosen
        // locale.
        refreshResourceLanguage(mChatroomSetting.language);
        chatStringData.init(mContext);
        mReceiveController = new ChatroomReceiveController(this);
        chatroomFragment = ChatroomMsgListFragment.newInstance(mContext, null);
        cloudPresenter = new CloudPresenter(iBlackView);
        profileCache = new ProfileCache(iProfileVIew);
        initDeviceIconData();

    }


    /**
     * Pairs each emoticon drawable with an id made from its array index, so the order of the array
     * defines the ids.
     */
    public void initDeviceIconData() {


        Integer[] iconListInt = {
                R.drawable.e00000,
                R.drawable.e00001,
                R.drawable.e00002,
                R.drawable.e00003,
                R.drawable.e00004,
                R.drawable.e00005,
                R.drawable.e00006,
                R.drawable.e00007,
                R.drawable.e00008,
                R.drawable.e00009,
                R.drawable.e00010,
                R.drawable.e00011,
                R.drawable.e00012,
                R.drawable.e00013,
                R.drawable.e00014,
                R.drawable.e00015,
                R.drawable.e00016,
                R.drawable.e00017,
                R.drawable.e00018,
                R.drawable.e00019,
                R.drawable.e00020,
        };

        List<Integer> iconList = Arrays.asList(iconListInt);
        List<Integer> arrayList = new ArrayList<Integer>(iconList);

        for (int i = 0; i < arrayList.size(); i++) {
            // Pads the index to five digits by prefixing zeros and keeping the last five
            // characters. For example, i = 3 gives "000003", then "00003", then "e00003". This
            // works for indexes up to 99999.
            String id = "00000" + i;
            id = "e" + id.substring(id.length() - 5, id.length());

            ChatroomEmoticonListAdapter.ItemData itemdata = new ChatroomEmoticonListAdapter.ItemData();
            itemdata.emoticonID = id;
            itemdata.drawableID = arrayList.get(i);
            mEmoticonList.add(itemdata);
        }

    }

    public ChatroomMsgListFragment startFragment() {
        return chatroomFragment;
    }

    //Client方傳進去
    public void sendJsonCommad(String jsonString) {
        mReceiveController.sendJsonCommad(jsonString);
    }

    /**
     * Appends without clearing or deduplicating, so calling it twice with the same data doubles
     * the entries. The same applies to the setters below.
     */
    public void setChannelList(List<ChatroomChatListAdapter.ItemData> datalist) {
        dataChannelList.addAll(datalist);
    }

    public void setFrinedList(List<ChatroomChatListAdapter.ItemData> datalist) {
        dataFrinedList.addAll(datalist);
    }

    public void setSecretList(List<ChatroomChatListAdapter.ItemData> datalist) {
        dataSecretList.addAll(datalist);
    }

    public void setBlockList(List<ChatroomChatListAdapter.ItemData> datalist) {
        dataBlockList.addAll(datalist);
    }

    public void setMsgList(List<ChatroomMsgListAdapter.ItemData> datalist) {
        dataMsgList.addAll(datalist);
    }

    /**
     * Maps an int chatType to the list that holds items of that type.
     */
    public List<ChatroomChatListAdapter.ItemData> getChatListByItemChatType(int chatType) {
        if (chatType == ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal()) {
            return dataChannelList;
        }
        else if (chatType == ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()) {
            return dataFrinedList;
        }
        else if (chatType == ITEM_CHAT_TYPE.SECRET_CHAT.ordinal()) {
            return dataSecretList;
        }
        else if (chatType == ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()) {
            return dataBlockList;
        }
        else if (chatType == ITEM_CHAT_TYPE.SYSTEM_CHAT.ordinal()) {
            // System chats share the channel list. EMPTY_CHAT, None and any unknown value fall to
            // dataUnDeployList, so removing such an item elsewhere leaves the typed lists
            // unchanged.
            return dataChannelList;
        }
        else {
            return dataUnDeployList;
        }
    }



    /**
     * In-place bubble sort, newest msgTime first. It swaps only on strictly smaller values, so
     * items with equal times keep their order. For example, [5,9,7] becomes [9,5,7] and then
     * [9,7,5] in the first pass.
     */
    public void orderChatItemDataList(List<ChatroomChatListAdapter.ItemData> targetList) {
        for (int i = targetList.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (targetList.get(j).msgTime < targetList.get(j + 1).msgTime) {
                    Swap(targetList, j, j + 1);
                }
            }
        }
    }

    private void Swap(List<ChatroomChatListAdapter.ItemData> targetList, int a, int b) {
        ChatroomChatListAdapter.ItemData temp = targetList.get(a);
        targetList.set(a, targetList.get(b));
        targetList.set(b, temp);
    }

    //==================================================
    //==================個人資料==========================
    //==================================================
    private IProfileVIew iProfileVIew = new IProfileVIew() {
        // Profile data arrived. On the UI thread it refreshes icons for the selected chat (skipped
        // for the "empty" placeholder and before any selection) and redraws both lists. It needs
        // mContext to be an Activity. The result and success flag are not read.
        @Override
        public void getProfile(ProfileResult profileResult, boolean isSuccess) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSelectChatRoom != null && !mSelectChatRoom.mid.equals("empty")) {
                        chatroomFragment.refreshIconData(mSelectChatRoom.mid, mSelectChatRoom.chatType);
                    }
                    chatroomFragment.nowChatListNotifydatasetchanged();
                    chatroomFragment.msgListNotifydatasetchanged();
                }
            });
        }

        @Override
        public void getProfile(ProfileListResult profileListResult, boolean isSuccess) {

        }

        @Override
        public void onError(int error) {

        }

        @Override
        public void onResponseFailed() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void postProfile(ProfileResult profileResult, boolean isSuccess) {

        }
    };

    //==================================================
    //==================黑名單============================
    //==================================================
    private IBlackView iBlackView = new IBlackView() {
        @Override
        public void onError(int error) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponseFailed() {

        }

        // Server confirmed a block. If the mid is known, its item leaves its current list (found
        // from the old chatType) and joins the block list. The messages are then cleared if its
        // chat is the open one, and the empty-chat title is updated. The removal must happen before chatType changes, or
        // the wrong list would be searched.
        @Override
        public void addBlack(BlackResult blackResult) {

            if (mChatDatalist.containsKey(blackResult.mid)) {
                ChatroomChatListAdapter.ItemData listItem = mChatDatalist.get(blackResult.mid);
                getChatListByItemChatType(listItem.chatType).remove(listItem);

                listItem.chatType = ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal();

                if (!dataBlockList.contains(listItem)) dataBlockList.add(listItem);


                // Clears the message list when the blocked chat is the open one, and then
                // checkCurrentChannelMessageIsEmpty decides whether the title message shows.
                if (listItem == mSelectChatRoom) dataMsgList.clear();
                checkCurrentChannelMessageIsEmpty();

            }

            refreshChat();

        }

        // Server confirmed an unblock. The item returns to the friend or secret list recorded in
        // relationIDList, and 50 messages before the current time are fetched for it. If neither
        // type is recorded it stays out of every list and keeps BLOCK_CHAT as its type. The mid
        // must already be in mChatDatalist.
        @Override
        public void deleteBlack(BlackResult blackResult) {
            ChatroomChatListAdapter.ItemData listItem = mChatDatalist.get(blackResult.mid);

            dataBlockList.remove(listItem);

            // The type is looked up by the item's channelID, not by mid, matching how
            // createItemdata records relations.
            if (relationIDList.containsKey(listItem.channelID) &&
                    relationIDList.get(listItem.channelID) == ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()) {
                listItem.chatType = ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal();

                if (!dataFrinedList.contains(listItem)) dataFrinedList.add(listItem);

                orderChatItemDataList(dataFrinedList);

                // The current time in milliseconds serves as the history cursor, so the newest 50
                // messages are requested.
                mReceiveController.sendGetHistroyMessage(listItem.channelID
                        , String.valueOf(new Date().getTime())
                        , 50);
            }
            else if (relationIDList.containsKey(listItem.channelID) &&
                    relationIDList.get(listItem.channelID) == ITEM_CHAT_TYPE.SECRET_CHAT.ordinal()) {
                listItem.chatType = ITEM_CHAT_TYPE.SECRET_CHAT.ordinal();
                if (!dataSecretList.contains(listItem)) dataSecretList.add(listItem);
                orderChatItemDataList(dataSecretList);

                mReceiveController.sendGetHistroyMessage(listItem.channelID, String.valueOf(new Date().getTime()), 50);
            }


            checkCurrentChannelMessageIsEmpty();
            refreshChat();
        }


        // Full blacklist from the server. Before all lists are received, the result is only
        // stored; afterwards each blocked mid is moved to the block list, or created as a new
        // block item when unknown. Red dots and the chat view are refreshed even when data is
        // null.
        @Override
        public void getBlack(BlackResult blackResult) {
            // Held until all lists are received, then replayed by receiveAllListCheckBlackList
            if (!isReceiveAllList) {
                tempBlackData = blackResult;
                return;
            }
            if (blackResult.data != null) {
                // The write lock is held across the loop so a concurrent chat switch cannot
                // interleave with the bulk move; an exception inside the loop would leave it
                // locked.
                mSelectChatRoomLock.writeLock().lock();
                for (String blockMid : blackResult.data) {

                    if (blockMid.equals("")) {
                        continue;
                    }

                    ChatroomChatListAdapter.ItemData listItem = null;
                    if (mChatDatalist.containsKey(blockMid)) {
                        listItem = mChatDatalist.get(blockMid);
                        getChatListByItemChatType(listItem.chatType).remove(listItem);
                        List<ChatroomChatListAdapter.ItemData> chatList = getChatListByItemChatType(ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal());
                        if (!chatList.contains(listItem)) chatList.add(listItem);
                        orderChatItemDataList(chatList);
                    }
                    else {
                        // Unknown mids get a placeholder item from the receive controller. It is
                        // registered only in mChatDatalist, not added to dataBlockList, in this
                        // branch.
                        listItem = mReceiveController.newNotCreateChat(blockMid, ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal());
                        mChatDatalist.put(listItem.mid, listItem);
                    }

                    listItem.chatType = ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal();

                }
                mSelectChatRoomLock.writeLock().unlock();
            }

            // Runs even when the result is replayed or data is null, so red dots are recomputed
            // from mChatDatalist every time.
            refreshAllListReddot();
            refreshChat();
        }
    };

    //==================================================
    //==================黑名單============================
    //==================================================
    public void sendGetBlackList() {
        // The presenter takes company and game numbers as strings; the reply arrives in
        // iBlackView.getBlack.
        cloudPresenter.getBlack(String.valueOf(
                mUserInfo.companyNo),
                String.valueOf(mUserInfo.gameNo),
                mUserInfo.mid);
    }

    public void sendAddBlack(String addMid) {
        // Empty mids are dropped before any request; a null mid would throw here.
        if (addMid.equals("")) return;
        cloudPresenter.addBlack(
                String.valueOf(mUserInfo.companyNo),
                String.valueOf(mUserInfo.gameNo),
                mUserInfo.mid,
                addMid);
    }

    public void sendRemoveBlack(String removeMid) {
        if (removeMid.equals("")) return;
        cloudPresenter.deleteBlack(
                String.valueOf(mUserInfo.companyNo),
                String.valueOf(mUserInfo.gameNo),
                mUserInfo.mid,
                removeMid);
    }


    /**
     * Routes an outgoing message by the selected chat's type and then queues a local pending copy.
     * Nothing happens when no chat is selected.
     */
    public void sendMsgToServer(ProtocolManager.MessageType protocol) {
        if (mSelectChatRoom != null) {
            // Channel chats use the group send with the channel's mid, while friend and secret
            // chats use the direct send to the peer's mid.
            if (mSelectChatRoom.chatType == ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal()) {
                mReceiveController.sendAddGroupMessage(
                        mSelectChatRoom.mid,
                        protocol.type,
                        protocol.content,
                        protocol.ct);
            }
            else if (mSelectChatRoom.chatType == ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()) {
                mReceiveController.sendAddMessage(
                        mSelectChatRoom.mid,
                        protocol.type,
                        protocol.content,
                        protocol.ct);
            }
            else if (mSelectChatRoom.chatType == ITEM_CHAT_TYPE.SECRET_CHAT.ordinal()) {
                mReceiveController.sendAddMessage(
                        mSelectChatRoom.mid,
                        protocol.type,
                        protocol.content,
                        protocol.ct);
            }
            else {
                // Block, system and empty selections send nothing and also skip the local echo.
                return;
            }

            // The pending copy is built on an AsyncTask thread, so it may land in
            // dataClientMsgList after this method returns and is not yet shown until the list is
            // redrawn.
            new AddClientMsgTask(protocol.type,
                    protocol.content,
                    protocol.ct).execute();

        }

    }

    /**
     * Background wrapper that holds one message's fields and runs AddClientMsg off the calling
     * thread.
     */
    private class AddClientMsgTask extends AsyncTask<Void, Void, Void> {
        private int mType;
        private String mContent;
        private String mCt;

        public AddClientMsgTask(int type, String content, String ct) {
            this.mType = type;
            this.mContent = content;
            this.mCt = ct;
        }

        @Override
        protected Void doInBackground(Void... params) {
            AddClientMsg(mType, mContent, mCt);
            return null;
        }

    }


    /**
     * Builds the sender's own pending message. Image content becomes iconMsgID, while text and
     * live-show content become msg. Any other type leaves both unset. The ct string is both the
     * display time and the key that receiveClientMsgBack uses to drop the copy.
     */
    public void AddClientMsg(int type, String content, String ct) {
        ChatroomMsgListAdapter.ItemData msgItem = new ChatroomMsgListAdapter.ItemData();
        msgItem.senderMid = mUserInfo.mid;
        msgItem.msgType = type;
        if (msgItem.msgType == ITEM_MSG_TYPE.IMAGE_MSG.getValue()) {
            msgItem.iconMsgID = mReceiveController.ChatMsgContentParser(content, msgItem.msgType);
        }
        else if (msgItem.msgType == ITEM_MSG_TYPE.TEXT_MSG.getValue()) {
            msgItem.msg = mReceiveController.ChatMsgContentParser(content, msgItem.msgType);
        }
        else if (msgItem.msgType == ITEM_MSG_TYPE.LIVESHOW_MSG.getValue()) { //LiveShow
            msgItem.msg = mReceiveController.ChatMsgContentParser(content, msgItem.msgType);
        }
        // ct must be a decimal long; the send methods here always build it from
        // System.currentTimeMillis.
        msgItem.msgTime = Long.parseLong(ct);
        msgItem.isMySend = true;

        // The list and the map are updated together on a background thread; both are
        // synchronized collections.
        dataClientMsgList.add(msgItem);
        mChatClientMsgList.put(ct, msgItem);
    }


    /**
     * Called when the server acknowledges a message with this ct; removes the pending copy from
     * both structures. An unknown ct is ignored.
     */
    public void receiveClientMsgBack(String ct) {
        if (mChatClientMsgList.containsKey(ct)) {
            ChatroomMsgListAdapter.ItemData obj = mChatClientMsgList.remove(ct);
            dataClientMsgList.remove(obj);
        }

    }

    /**
     * Posts RenewChat to the UI thread; mContext must be an Activity.
     */
    public void refreshChat() {
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatroomFragment.RenewChat();
            }
        });
    }

    /**
     * Replays a blacklist result held back in getBlack. It should be called after isReceiveAllList
     * is set to true, otherwise nothing happens.
     */
    public void receiveAllListCheckBlackList() {
        if (isReceiveAllList && tempBlackData != null) {
            iBlackView.getBlack(tempBlackData);
        }
    }

    /**
     * Marks the selected chat as read in its list and updates that list's red dot to show whether
     * any other item there is still new.
     */
    public void readSelectChannel() {
        List<ChatroomChatListAdapter.ItemData> targetlist = null;

        if (mSelectChatRoom.chatType == ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal()) {
            targetlist = dataChannelList;
        }
        else if (mSelectChatRoom.chatType == ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()) {
            targetlist = dataFrinedList;
        }
        else if (mSelectChatRoom.chatType == ITEM_CHAT_TYPE.SECRET_CHAT.ordinal()) {
            targetlist = dataSecretList;
        }

        // Only channel, friend and secret selections have a list here; other types return without
        // touching red dots.
        if (targetlist == null) {
            return;
        }

        // The selected item is cleared before its own flag is checked, so it never turns the red
        // dot on by itself.
        boolean isNewChat = false;
        for (ChatroomChatListAdapter.ItemData item : targetlist) {
            if (item.mid.equals(mSelectChatRoom.mid)) {
                item.isNowNews = false;
            }
            if (item.isNowNews) {
                if (mSelectChatRoom.chatType != ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()) {
                    isNewChat = true;
                }
            }
        }

        final boolean showReddot = isNewChat;
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatroomFragment.refreshListReddot(mSelectChatRoom.chatType, showReddot);
            }
        });

    }

    /**
     * Recomputes the red dot for every chat type in mChatDatalist, and for the channel type
     * reports an unread count to the host when another chat is open.
     */
    public void refreshAllListReddot() {
        //isnews
        Map<Integer, Boolean> collect = new ConcurrentHashMap<>();
        for (Map.Entry<String, ChatroomChatListAdapter.ItemData> temp : mChatDatalist.entrySet()) {
            ChatroomChatListAdapter.ItemData value = temp.getValue();
            // The first item seen for a type sets its entry, and a later new item can only change
            // false to true. Blocked types always end up false, so they never show a red dot.
            if (!collect.containsKey(value.chatType) || (value.isNowNews && !collect.get(value.chatType))) {
                collect.put(value.chatType,
                        value.isNowNews && value.chatType != ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal());
            }
        }

        for (Map.Entry<Integer, Boolean> temp : collect.entrySet()) {

            chatroomFragment.refreshListReddot(temp.getKey(), temp.getValue());//判斷小紅點

            // Key 0 is the CHANNEL_CHAT ordinal; the count goes up only when a channel has a new item.
            if (temp.getKey() == 0 && mSelectChatRoom != null) {//0世界頻道
                if (mSelectChatRoom.chatType == 0) {//當前在世界頻道
                    unreadMessageCount =0;
                    Log.e("chatroom","世界頻道未讀數量：0_在世界頻因此歸0");
                } else if (temp.getValue()) {//不在世界頻

                    unreadMessageCount++;
                    iListener.pushUnReadMsgToUnityFromChannel( unreadMessageCount);
                }

            }
        }

        chatroomFragment.checkShowerReddot();

    }


    /**
     * Creates and registers a new secret chat with a peer. Its msgTime is 0, so its topMsg is "0",
     * and it is added to mChatDatalist, dataSecretList and relationIDList. A later unblock can
     * then restore it as a secret chat.
     */
    public ChatroomChatListAdapter.ItemData createItemdata(String mid) {
        ChatroomChatListAdapter.ItemData createChat = new ChatroomChatListAdapter.ItemData();
        createChat.mid = mid;
        createChat.chatType = ITEM_CHAT_TYPE.SECRET_CHAT.ordinal();
        createChat.channelID = createChannelID(mid);
        // Default display name built around the peer's mid.
        createChat.chatName = "和" + createChat.mid + "的對話";
        createChat.msgTime = 0;
        createChat.topMsg = Long.toString(createChat.msgTime);
        createChat.isNowNews = false;

        mChatDatalist.put(mid, createChat);//加入列表中
        dataSecretList.add(createChat);
        // When createChannelID returned "", the relation is stored under the key "".
        relationIDList.put(createChat.channelID, ITEM_CHAT_TYPE.SECRET_CHAT.ordinal());
        return createChat;
    }

    /**
     * Shows the shared chat fragment under the tag "chatroom", after removing any fragment already
     * added with that tag, and passes the mid to open and the animation type and time as
     * arguments. It also forces style and decvice to 1 on the shared setting.
     */
    public void openChatroom(Activity root, final String mid, int animType, float animTime) {
        CloudRequestRule.init(root); // the blacklist and profile addresses, loaded once per process
        ChatroomSetting mSetting = this.getChatroomSetting();
        mSetting.style = 1;
        mSetting.decvice = 1;
        final ChatroomMsgListFragment fragment = this.startFragment();

        FragmentTransaction transaction = root.getFragmentManager().beginTransaction();

        Fragment oldFragment = root.getFragmentManager().findFragmentByTag("chatroom");
        if (oldFragment != null) {
            transaction.remove(oldFragment);
        }
        transaction.addToBackStack(null);

        ////////////////////////////
        fragment.setStyle(1, 0);
        fragment.setCancelable(false);
        Bundle mBundle = new Bundle();

        // The fragment reads these argument keys, so renaming one here requires the same change on
        // its side.
        mBundle.putString("OPEN_MID", mid);

        mBundle.putInt("Anim_Type", animType);
        mBundle.putFloat("Anim_Time", animTime);
        fragment.setArguments(mBundle);

        transaction.add(fragment, "chatroom");
        //打开聊天视窗和对应的聊天对象
        transaction.commit();
        transaction.setCustomAnimations(0, 0);

    }


    public String getString(int id) {
        Activity activity = (Activity) mContext;
        return activity.getString(id);
    }

    /**
     * For non-channel chats with no messages, shows the title message, passing true when the chat
     * is blocked. Channel chats, or any chat with messages, hide it. mSelectChatRoom must be set.
     */
    public void checkCurrentChannelMessageIsEmpty() {
        if (dataMsgList.size() == 0 && mSelectChatRoom.chatType != ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal()) {
            chatroomFragment.showTitleMessage(mSelectChatRoom.chatType == ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal());
        }
        else if (dataMsgList.size() != 0 || mSelectChatRoom.chatType == ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal()) {
            chatroomFragment.hideTitleMessage();
        }

    }

    public void notifyChat() {
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatroomFragment.nowChatListNotifydatasetchanged();
            }
        });

    }


    /**
     * Called when the fragment is ready. On first use it tells the server the page loaded;
     * otherwise it forces a reload of the selected chat, because the new fragment starts with no
     * messages.
     */
    @Override
    public void OnFragmentStandBy(final ChatroomMsgListFragment chatroomMsgListFragment) {
        chatroomFragment = chatroomMsgListFragment;

        if (mSelectChatRoom == null) {
            mReceiveController.sendPageLoaded();
        }
        else {
            OnChangeChat(mSelectChatRoom, true);
        }

    }

    @Override
    public List<ChatroomChatListAdapter.ItemData> getChannelList() {
        return dataChannelList;
    }

    @Override
    public List<ChatroomChatListAdapter.ItemData> getFrinedList() {
        return dataFrinedList;
    }

    @Override
    public List<ChatroomChatListAdapter.ItemData> getSecretList() {
        return dataSecretList;
    }

    @Override
    public List<ChatroomChatListAdapter.ItemData> getBlockList() {
        return dataBlockList;
    }

    @Override
    public List<ChatroomChatListAdapter.ItemData> getSearchList() {
        return dataSearchChatList;
    }

    @Override
    public List<ChatroomEmoticonListAdapter.ItemData> getEmoticonList() {
        return mEmoticonList;
    }


    /**
     * Linear lookup of the drawable for an emoticon id such as "e00003"; returns -1 when the id is
     * unknown.
     */
    @Override
    public int getEmoticonBitmap(String emoticonID) {
        for (ChatroomEmoticonListAdapter.ItemData item : mEmoticonList) {
            if (item.emoticonID.equals(emoticonID)) return item.drawableID;
        }
        return -1;
    }

    /**
     * Resolves the avatar path from the profile cache. A mid without a chat item uses the source
     * type "g".
     */
    @Override
    public String getHeadIconPath(String mid) {
        ChatroomChatListAdapter.ItemData listItem = mChatDatalist.get(mid);
        String profileType = (listItem != null) ? listItem.mIconSrcType : "g";
        // The cache gets the user's identity on first use, so mUserInfo must be filled before the
        // first icon or name lookup.
        if (!profileCache.isInitial()) profileCache.setUserInfo(mUserInfo);

        return profileCache.getProfile(mid, profileType).getCloudPath();

    }

    /**
     * Same lookup as getHeadIconPath but returns the cached name. An empty or null mid returns the
     * localised "Public" string instead.
     */
    @Override
    public String getNickName(String mid) {
        ChatroomChatListAdapter.ItemData listItem = TextUtils.isEmpty(mid) ? null : mChatDatalist.get(mid);
        String profileType = (listItem != null) ? listItem.mIconSrcType : "g";
        if (!profileCache.isInitial()) profileCache.setUserInfo(mUserInfo);
        if (TextUtils.isEmpty(mid)) {
            return getResoureString("Public");
        }
        return profileCache.getProfile(mid, profileType).getCloudName();
    }

    @Override
    public String getResoureString(String key) {
        return chatStringData.getResourceString(key);
    }

    @Override
    public List<ChatroomMsgListAdapter.ItemData> getMsgList() {
        return dataMsgList;
    }

    @Override
    public List<ChatroomMsgListAdapter.ItemData> getClientMsgList() {
        return dataClientMsgList;
    }

    @Override
    public int getNowChatType() {
        return mSelectChatRoom.chatType;//可能會出現NullPointExcept
    }

    /**
     * Uses getScreenOrientation. Landscape and reverse landscape give false, and portrait and
     * reverse portrait give true. Any other value falls back to comparing display width and
     * height.
     */
    @Override
    public boolean getIsPortrait() {
        Activity activity = (Activity) mContext;
        final int orientation = getScreenOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return false;
        }
        else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            return true;
        }
        else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display.getWidth() < display.getHeight()) return true;
            else return false;
        }
    }

    /**
     * True when any chat item, including a blocked one, is marked as new; null entries are
     * skipped.
     */
    @Override
    public boolean getIsNowNews() {
        for (Map.Entry<String, ChatroomChatListAdapter.ItemData> temp : mChatDatalist.entrySet()) {
            ChatroomChatListAdapter.ItemData value = temp.getValue();
            if (value != null && value.isNowNews) return true;
        }
        return false;
    }

    /**
     * Empty text and blocked chats are ignored. The current time becomes both the message ct and
     * the pending-copy key.
     */
    @Override
    public void sendTextMessage(String message) {
        if (message.equals("") ||
                mSelectChatRoom.chatType == ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()) {
            return;
        }

        ProtocolManager.MessageType type = new ProtocolManager.MessageType();
        type.type = ITEM_MSG_TYPE.TEXT_MSG.getValue();
        type.content = message;
        type.ct = Long.toString(System.currentTimeMillis());
        sendMsgToServer(type);
    }

    @Override
    public void sendEmoticonMessage(String emoticonID) {
        ProtocolManager.MessageType type = new ProtocolManager.MessageType();
        type.type = ITEM_MSG_TYPE.IMAGE_MSG.getValue();
        // The content is a relative image path built from the id. For example, "e00003" becomes
        // "_img/icon/emoticons/e00003.png".
        type.content = "_img/icon/emoticons/" + emoticonID + ".png";
        type.ct = Long.toString(System.currentTimeMillis());
        sendMsgToServer(type);
    }

    @Override
    public void OnChangeChat(ChatroomChatListAdapter.ItemData item) {
        OnChangeChat(item, false);
    }

    /**
     * Selects the shared placeholder chat with mid "empty" and clears both message lists. No
     * history is requested, and the placeholder is not added to mChatDatalist or any list.
     */
    @Override
    public void onChangeEmptyChat() {

        if(emptyChat==null){
            emptyChat = new ChatroomChatListAdapter.ItemData();
            emptyChat.mid="empty";
            emptyChat.chatType=ITEM_CHAT_TYPE.EMPTY_CHAT.ordinal();
        }

        mSelectChatRoom=emptyChat;
        dataMsgList.clear();
        dataClientMsgList.clear();
        chatroomFragment.RenewChat();

    }

    /**
     * Switches the selected chat and reloads its history. This happens only when nothing usable is
     * selected, the channel differs, or isForce is set, so tapping the open chat again does
     * nothing. item.channelID must be non-null.
     */
    private void OnChangeChat(ChatroomChatListAdapter.ItemData item, boolean isForce) {

        // The scroll cursors are reset so the next scroll-to-top request for the new chat is not
        // mistaken for a repeat.
        if (mSelectChatRoom == null ||
                mSelectChatRoom.chatType == ITEM_CHAT_TYPE.EMPTY_CHAT.ordinal() ||
                !item.channelID.equals(mSelectChatRoom.channelID) ||
                isForce) {
            //clear the position
            scrollTopMsgTime = "";
            tempTopMsgTime = "";

            // A lock-holding getBlack cannot run while the selection and its cursor change.
            mSelectChatRoomLock.writeLock().lock();
            mSelectChatRoom = item;
            if (mSelectChatRoom.chatType != ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()) {
                // topMsg becomes the item's last message time. For example, msgTime 1700 gives
                // "1700", which is then the cursor for the 50-message history request below.
                mSelectChatRoom.topMsg = Long.toString(mSelectChatRoom.msgTime);
            }
            mSelectChatRoomLock.writeLock().unlock();

            dataMsgList.clear();
            dataClientMsgList.clear();
            chatroomFragment.RenewChat();

            // Blocked chats are shown with empty message lists and never fetch history.
            if (mSelectChatRoom.chatType != ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()) {
                mReceiveController.sendGetHistroyMessage(item.channelID, item.topMsg, 50);
            }
        }

    }


    /**
     * Works out the orientation from the rotation together with the current width and height. The
     * first branch matches devices whose natural orientation is portrait: rotation 0 or 180 while
     * taller than wide, or 90 or 270 while wider than tall. For example, rotation 90 with width
     * 1920 and height 1080 is a portrait-natural device and gives LANDSCAPE. A square screen goes
     * to the second branch.
     */
    private int getScreenOrientation() {
        Activity activity = (Activity) mContext;
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180)
                && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270)
                        && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Log.e("Oinkey", "Unknown screen orientation. Defaulting to " +
                            "portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    Log.e("Oinkey", "Unknown screen orientation. Defaulting to " +
                            "landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Chooses the locale from the setting index: 1 and 2 give traditional Chinese, 3 English, 4
     * Japan, and 5 Vietnamese. Any other value keeps the current default. The result becomes the
     * JVM default and is written into the app's resource configuration.
     */
    private void refreshResourceLanguage(int index) {
        Locale locale = Locale.getDefault();

        if (index == 1) {
            locale = Locale.TRADITIONAL_CHINESE;
        }
        else if (index == 2) {
            locale = Locale.TRADITIONAL_CHINESE;
        }
        else if (index == 3) {
            locale = Locale.ENGLISH;
        }

        else if (index == 4) {
            locale = Locale.JAPAN;
        }
        else if (index == 5) {
            locale = new Locale("VI", "VN");
        }

        Locale.setDefault(locale);
        Configuration config = mContext.getResources().getConfiguration();
        overwriteConfigurationLocale(config, locale);
    }


    /**
     * Updates the shared Resources of mContext in place, so every later resource string from this
     * context uses the new locale.
     */
    private void overwriteConfigurationLocale(Configuration c, Locale l) {
        c.locale = l;
        mContext.getResources().updateConfiguration(c, mContext.getResources().getDisplayMetrics());
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onFriendStatusChange(String mid, boolean isFriend) {
        if (isFriend) {//加入
            mReceiveController.sendAddFriend(mid);
        }
        else {//刪除
            mReceiveController.sendDeleteFriend(mid);
        }
    }

    @Override
    public void onBlackStatusChange(String mid, boolean isBlack) {
        if (isBlack) {//加入
            sendAddBlack(mid);
        }
        else {//刪除
            sendRemoveBlack(mid);
        }
    }

    /**
     * Filters the chats in the fragment's current list by nickname on a background thread, putting
     * the results in dataSearchChatList. Nothing is filtered unless isCommit is true.
     */
    @Override
    public void onSearchChannelTextChange(boolean isCommit, String searchText) {
        // The thread and handler are created once and reused for every later search.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("SearchChannelText");
            handlerThread.start();

            searchHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        final List<ChatroomChatListAdapter.ItemData> found = new ArrayList<>();
                        // Runs on the search thread and reads the adapter's list;
                        // dataSearchChatList takes the matches on the main thread. A match needs
                        // the nickname to contain the text, case-sensitive, so an empty text
                        // matches every item.
                        List<ChatroomChatListAdapter.ItemData> targetList = chatroomFragment.mCurrentChatListAdapter.getDataList();
                        for (ChatroomChatListAdapter.ItemData item : targetList) {
                            CharSequence seq = (CharSequence) msg.obj;
                            String nickName = getNickName(item.mid);
                            if (nickName.contains(seq)) {
                                found.add(item);
                            }
                        }
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dataSearchChatList.clear();
                                dataSearchChatList.addAll(found);
                                chatroomFragment.searchChatListNotifydatasetchanged();
                            }
                        });
                    }
                }
            };

        }

        // The search list is redrawn on the main thread once the filter has run.
        if (isCommit) {
            Message msg = new Message();
            msg.what = isCommit ? 0 : 1;
            msg.obj = searchText;
            searchHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClickBackToGame() {
        mReceiveController.sendPageClosed();
    }

    @Override
    public ChatroomChatListAdapter.ItemData getNowSelect() {
        return mSelectChatRoom;
    }

    /**
     * Returns the known chat for a mid, or creates a new secret chat for it through
     * createItemdata.
     */
    @Override
    public ChatroomChatListAdapter.ItemData getMidSearchItemData(String mid) {
        ChatroomChatListAdapter.ItemData createChat = null;
        if (mChatDatalist.containsKey(mid)) createChat = mChatDatalist.get(mid);
        if (createChat == null) createChat = createItemdata(mid);
        return createChat;
    }

    /**
     * Sends the user's own mid as a live-show message and then tells the host. The host is told
     * even when sendMsgToServer sent nothing because of the selected chat's type.
     */
    @Override
    public void sendLiveShowMessage() {

        ProtocolManager.MessageType type = new ProtocolManager.MessageType();
        type.type = ITEM_MSG_TYPE.LIVESHOW_MSG.getValue();
        type.content = mUserInfo.mid;
        type.ct = Long.toString(System.currentTimeMillis());


        sendMsgToServer(type);

        iListener.onLiveShowSend();

    }

    @Override
    public void OnLiveShowMsgClick(String content) {

        //content 为直播用户 ID
        iListener.onLiveShowClick(content);
    }

    /**
     * Requests 50 older messages from the current cursor when the list reaches its top. It skips
     * the request while the cursor equals the last one used, including the initial "" pair, so it
     * waits until a new scrollTopMsgTime is set.
     */
    @Override
    public void onMessageAdapterScrollTop() {
        if (tempTopMsgTime.equals(scrollTopMsgTime)) return;
        tempTopMsgTime = scrollTopMsgTime;
        mReceiveController.sendGetHistroyMessage(mSelectChatRoom.channelID, scrollTopMsgTime, 50);
    }

}
