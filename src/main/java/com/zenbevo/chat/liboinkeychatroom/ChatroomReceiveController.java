/*
 * Bridges a chat page and its host through JSON commands: raw JSON from the host arrives at
 * sendJsonCommad, which looks up the command code in protocolHandler and reflectively calls the
 * matching receive method with the same string. Each receive method decodes the JSON through
 * ProtocolManager and updates state owned by ChatroomController: the user info, relationIDList
 * (channel key to chat type), mChatDatalist (chat rows by mid), the per-type row lists and
 * dataMsgList. Outgoing acknowledgements and requests are serialized and handed to
 * mController.iListener.onChatRoomCallback. User info must arrive before chat lists and messages,
 * because channel ids are resolved against the stored own mid.
 */
package com.zenbevo.chat.liboinkeychatroom;

import android.app.Activity;

import com.google.gson.Gson;
import com.zenbevo.chat.liboinkeychatroom.ChatroomController.ITEM_CHAT_TYPE;
import com.zenbevo.chat.liboinkeychatroom.ChatroomController.ITEM_MSG_TYPE;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

//chatroom的收接訊息控制器
public class ChatroomReceiveController {
    /**
     * Command code to handler; every handler takes the raw JSON string as its only argument, so a
     * new handler must keep that signature or getDeclaredMethod will not find it.
     */
    public ConcurrentHashMap<Integer, Method> protocolHandler = new ConcurrentHashMap<>();
    /**
     * Owner of all shared chat state; this class holds no chat data of its own.
     */
    public ChatroomController mController;
    public ChatroomReceiveController(ChatroomController mController){
        this.mController = mController;
        // The table is filled once, here, so commands received before construction finishes have
        // no handler.
        initProtocolHandler();
    }
    //初始化指令處理器
    public void initProtocolHandler() {
        // All lookups share one try block: if any method name no longer matches,
        // NoSuchMethodException ends registration at that point and every entry after it stays
        // missing.
        try {
            Method m2c_pageLoadedBack = ChatroomReceiveController.class.getDeclaredMethod("receivePageLoadedBack", String.class);
            // Each put keys the handler by its command constant; a duplicate code would let the
            // later put replace the earlier handler.
            protocolHandler.put(ProtocolManager.M2C_PageLoadedBack.commad, m2c_pageLoadedBack);

            Method m2c_pageClosedBack = ChatroomReceiveController.class.getDeclaredMethod("receivePageClosedBack", String.class);
            protocolHandler.put(ProtocolManager.M2C_PageClosedBack.commad, m2c_pageClosedBack);

            Method m2c_getUserInfo = ChatroomReceiveController.class.getDeclaredMethod("receiveGetUserInfo", String.class);
            protocolHandler.put(ProtocolManager.M2C_GetUserInfo.commad, m2c_getUserInfo);

            Method m2c_getFriendsList = ChatroomReceiveController.class.getDeclaredMethod("receiveGetFriendsList", String.class);
            protocolHandler.put(ProtocolManager.M2C_GetFriendsList.commad, m2c_getFriendsList);

            Method m2c_getBlackListBack = ChatroomReceiveController.class.getDeclaredMethod("receiveGetBlackListBack", String.class);
            protocolHandler.put(ProtocolManager.M2C_GetBlackListBack.commad, m2c_getBlackListBack);

            Method m2c_getGroupList = ChatroomReceiveController.class.getDeclaredMethod("receiveGetGroupList", String.class);
            protocolHandler.put(ProtocolManager.M2C_GetGroupList.commad, m2c_getGroupList);

            Method m2c_getChannelList = ChatroomReceiveController.class.getDeclaredMethod("receiveGetChannelList", String.class);
            protocolHandler.put(ProtocolManager.M2C_GetChannelList.commad, m2c_getChannelList);

            Method m2c_getAllChatList = ChatroomReceiveController.class.getDeclaredMethod("receiveGetAllChatList", String.class);
            protocolHandler.put(ProtocolManager.M2C_GetAllChatList.commad, m2c_getAllChatList);

            Method m2c_addFriendBack = ChatroomReceiveController.class.getDeclaredMethod("receiveAddFriendBack", String.class);
            protocolHandler.put(ProtocolManager.M2C_AddFriendBack.commad, m2c_addFriendBack);

            Method m2c_deleteFriendBack = ChatroomReceiveController.class.getDeclaredMethod("receiveDeleteFriendBack", String.class);
            protocolHandler.put(ProtocolManager.M2C_DeleteFriendBack.commad, m2c_deleteFriendBack);

            Method m2c_friendOnline = ChatroomReceiveController.class.getDeclaredMethod("receiveFriendOnline", String.class);
            protocolHandler.put(ProtocolManager.M2C_FriendOnline.commad, m2c_friendOnline);

            Method m2c_friendOffline = ChatroomReceiveController.class.getDeclaredMethod("receiveFriendOffline", String.class);
            protocolHandler.put(ProtocolManager.M2C_FriendOffline.commad, m2c_friendOffline);

            Method m2c_joinChannel = ChatroomReceiveController.class.getDeclaredMethod("receiveJoinChannel", String.class);
            protocolHandler.put(ProtocolManager.M2C_JoinChannel.commad, m2c_joinChannel);

            Method m2c_channelMemberInfo = ChatroomReceiveController.class.getDeclaredMethod("receiveChannelMemberInfo", String.class);
            protocolHandler.put(ProtocolManager.M2C_ChannelMemberInfo.commad, m2c_channelMemberInfo);

            Method m2c_channelMemberJoin = ChatroomReceiveController.class.getDeclaredMethod("receiveChannelMemberJoin", String.class);
            protocolHandler.put(ProtocolManager.M2C_ChannelMemberJoin.commad, m2c_channelMemberJoin);

            Method m2c_channelMemberLeave = ChatroomReceiveController.class.getDeclaredMethod("receiveChannelMemberLeave", String.class);
            protocolHandler.put(ProtocolManager.M2C_ChannelMemberLeave.commad, m2c_channelMemberLeave);

            Method m2c_addMessageBack = ChatroomReceiveController.class.getDeclaredMethod("receiveAddMessageBack", String.class);
            protocolHandler.put(ProtocolManager.M2C_AddMessageBackObj.command, m2c_addMessageBack);

            Method m2c_addGroupMessageBack = ChatroomReceiveController.class.getDeclaredMethod("receiveAddGroupMessageBack", String.class);
            protocolHandler.put(ProtocolManager.M2C_AddGroupMessageBackObj.command, m2c_addGroupMessageBack);

            Method m2c_addChannelMessageBack = ChatroomReceiveController.class.getDeclaredMethod("receiveAddChannelMessageBack", String.class);
            protocolHandler.put(ProtocolManager.M2C_AddChannelMessageBackObj.commad, m2c_addChannelMessageBack);

            Method m2c_receiveMessage = ChatroomReceiveController.class.getDeclaredMethod("receiveReceiveMessage", String.class);
            protocolHandler.put(ProtocolManager.M2C_ReceiveMessage.commad, m2c_receiveMessage);

            Method m2c_getHistroyMessageBack = ChatroomReceiveController.class.getDeclaredMethod("receiveGetHistroyMessageBack", String.class);
            protocolHandler.put(ProtocolManager.M2C_GetHistroyMessageBack.commad, m2c_getHistroyMessageBack);

            // The clear-message command is bound to receiveClearMessage, which does not follow the
            // receive<Command>Back naming of the other entries.
            Method m2c_clearMessageBack = ChatroomReceiveController.class.getDeclaredMethod("receiveClearMessage", String.class);
            protocolHandler.put(ProtocolManager.M2C_ClearMessage.commad, m2c_clearMessageBack);
        } catch (NoSuchMethodException    e) {
            // The exception is only printed, so a missing handler shows up later as a command that
            // is silently dropped.
            e.printStackTrace();
        }
    }
    //依指令分派給對應的處理方法
    public void sendJsonCommad(String command) {
        // The header is decoded only to read the command code; the full string is passed on
        // unchanged and each handler decodes it again into its own type.
        ProtocolManager.ProtocolBaseCommad protocolCommad = ProtocolManager.getProtocolCommad(command);
        Method m = protocolHandler.get(protocolCommad.command);
        // Commands with no registered handler are ignored without any reply or log.
        if (m != null) {
            try {
                // Runs on the caller's thread; handlers that touch views post to the UI thread
                // themselves.
                m.invoke(this, command);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    //sendPageLoaded
    public void sendPageLoaded(){
        ProtocolManager.C2M_PageLoaded c2M_pageLoaded = new ProtocolManager.C2M_PageLoaded();
        // Acknowledgements are plain objects serialized together with their command code via
        // PotocolObjToJson; the host receives them through the listener callback.
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_PageLoaded.commad,c2M_pageLoaded));
    }
    //receivePageLoadedBack
    public void receivePageLoadedBack(String command){
        ProtocolManager.M2C_PageLoadedBack m2C_pageLoadedBack = ProtocolManager.RespondJsonToObj(command, ProtocolManager.M2C_PageLoadedBack.class);
    }

    //sendPageClosed
    public void sendPageClosed(){
        ProtocolManager.C2M_PageClosed c2M_pageClosed = new ProtocolManager.C2M_PageClosed();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_PageClosed.commad,c2M_pageClosed));
    }
    //receivePageClosedBack
    public void receivePageClosedBack(String command){
        ProtocolManager.M2C_PageClosedBack m2C_pageClosedBack = ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_PageClosedBack.class);

    }
    //sendGetUserInfoBack
    public void sendGetUserInfoBack(){
        ProtocolManager.C2M_GetUserInfoBack c2M_getUserInfoBack = new ProtocolManager.C2M_GetUserInfoBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_GetUserInfoBack.commad,c2M_getUserInfoBack));
    }
    //receiveGetUserInfo
    public void receiveGetUserInfo(String command){
        ProtocolManager.M2C_GetUserInfo m2C_getUserInfo = ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_GetUserInfo.class);
        // Own mid is stored first because Channelid2Mid calls, the key stripping in
        // receiveGetAllChatList and isMySend checks all compare against mUserInfo.mid.
        mController.mUserInfo.mid = m2C_getUserInfo.mid;
        mController.mUserInfo.companyNo = m2C_getUserInfo.companyNo;
        mController.mUserInfo.gameNo = m2C_getUserInfo.gameNo;
        // The ack is sent before the blacklist request, so the host sees the two in that order.
        sendGetUserInfoBack();
        sendGetBlackList();
    }
    //sendGetFriendsListInfoBack
    public void sendGetFriendsListInfoBack(){
        ProtocolManager.C2M_GetFriendsListInfoBack c2M_getFriendsListInfoBack = new ProtocolManager.C2M_GetFriendsListInfoBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_GetFriendsListInfoBack.commad,c2M_getFriendsListInfoBack));
    }
    //receiveGetFriendsList
    public void receiveGetFriendsList(String command){
        // The extra argument names the JSON field holding the list, which RespondJsonToObj uses
        // when decoding the array.
        ProtocolManager.M2C_GetFriendsList m2c_getFriendsList = ProtocolManager.RespondJsonToObj(command,"friendList",ProtocolManager.M2C_GetFriendsList.class);
        sendGetFriendsListInfoBack();
        // A friend key is created only when absent, so a type already recorded for that channel
        // (for example a block) is kept rather than turned into FRIEND_CHAT.
        for (ProtocolManager.FriendInfo mFriendInfo:m2c_getFriendsList.friendList) {
            String tempID = mController.createChannelID(mFriendInfo.mid);
            if(!mController.relationIDList.containsKey(tempID)) {
                mController.relationIDList.put(tempID, ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal());
            }
        }
    }
    //sendGetBlackList
    public void sendGetBlackList(){
        mController.sendGetBlackList();
    }
    //receiveGetBlackListBack
    public void receiveGetBlackListBack(String command){
        ProtocolManager.M2C_GetBlackListBack m2c_getBlackListBack = ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_GetBlackListBack.class);
    }
    //sendGetGroupListBack
    public void sendGetGroupListBack(){
        ProtocolManager.C2M_GetGroupListBack c2M_getGroupListBack = new ProtocolManager.C2M_GetGroupListBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_GetGroupListBack.commad,c2M_getGroupListBack));
    }
    //receiveGetGroupList
    public void receiveGetGroupList(String command){
        // Decodes the list of group names under the GroupList field.
        ProtocolManager.M2C_GetGroupList m2c_getGroupList = ProtocolManager.RespondJsonToObj(command,"GroupList",ProtocolManager.M2C_GetGroupList.class);
        //群發 群聊
        m2c_getGroupList.GroupList.add("");
        sendGetGroupListBack();
        for (String groupNo : m2c_getGroupList.GroupList) {
            // Unlike the friend list, put here overwrites any type already stored for the same
            // key.
            mController.relationIDList.put(groupNo,ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal());
        }
    }
    //sendChannelListBack
    public void sendChannelListBack(){
        ProtocolManager.C2M_ChannelListBack c2M_channelListBack = new ProtocolManager.C2M_ChannelListBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_ChannelListBack.commad,c2M_channelListBack));
    }
    //receiveGetChannelList
    public void receiveGetChannelList(String command){
        ProtocolManager.M2C_GetChannelList m2c_getChannelList = ProtocolManager.RespondJsonToObj(command,"ChannelList",ProtocolManager.M2C_GetChannelList.class);
        sendChannelListBack();

        // Each channel name picks its type: a name with a comma is a two-party id and becomes
        // SECRET_CHAT only when no type exists yet, "" is the public channel, and any other name
        // is stored as None.
        for (ProtocolManager.ChannelInfo mChannelInfo: m2c_getChannelList.ChannelList) {
            if(!mController.relationIDList.containsKey(mChannelInfo.name)){
                if (mChannelInfo.name.contains(",")) {
                    if ( !mController.relationIDList.containsKey(mChannelInfo.name)) {
                        // Example: "me,bob" is recorded as SECRET_CHAT unless the friend list
                        // already marked it FRIEND_CHAT.
                        mController.relationIDList.put(mChannelInfo.name, ITEM_CHAT_TYPE.SECRET_CHAT.ordinal());
                    }
                }else if(mChannelInfo.name.equals("")){
                    // Like the comma branch, these two only fill a name with no type yet, so types
                    // set by the friend and group lists stay.
                    mController.relationIDList.put(mChannelInfo.name,ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal());
                }
                else{
                    mController.relationIDList.put(mChannelInfo.name,ITEM_CHAT_TYPE.None.ordinal());
                }
            }
        }
    }
    //sendAllChatListBack
    public void sendAllChatListBack(){
        ProtocolManager.C2M_AllChatListBack c2M_allChatListBack = new ProtocolManager.C2M_AllChatListBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_AllChatListBack.commad,c2M_allChatListBack));
    }
    //receiveGetAllChatList
    public void receiveGetAllChatList(String command){
        // Builds the full chat list: server rows are merged into mChatDatalist, the public row is
        // added last, and relations with no server row get placeholder rows.
        ProtocolManager.M2C_GetAllChatList m2c_getAllChatList = ProtocolManager.RespondJsonToObj(command,"ChatList",ProtocolManager.M2C_GetAllChatList.class);
        sendAllChatListBack();
        // Working copy of relationIDList; every relation matched by a server row is removed, so
        // what remains afterwards are relations the server has no chat for.
        ConcurrentHashMap<String,Integer> TempIDList = new ConcurrentHashMap<>();
        TempIDList.putAll(mController.relationIDList);
        //公頻
        ProtocolManager.ChatListItemObj mNoidChatItemObj = new ProtocolManager.ChatListItemObj();
        mNoidChatItemObj.mid="";
        mNoidChatItemObj.name="";
        mNoidChatItemObj.newMsg=false;
        mNoidChatItemObj.newMsgCount=0;
        mNoidChatItemObj.t="";
        mNoidChatItemObj.latestMsg = null;
        for (ProtocolManager.ChatListItemObj chatListItemObj: m2c_getAllChatList.ChatList) {
            // The server's empty-name row is the public channel; its time field is not copied, so
            // the public row always gets msgTime 0.
            if(chatListItemObj.name.equals("")){
                mNoidChatItemObj.newMsg = chatListItemObj.newMsg;
                mNoidChatItemObj.latestMsg = chatListItemObj.latestMsg;
                continue;
            }
            // Returns null for a private row whose channel id cannot be resolved to another
            // participant; such rows are dropped.
            ChatroomChatListAdapter.ItemData mItemData = parserServerChatList(chatListItemObj);
            if(mItemData == null){
                continue;
            }
            //暫不連接群組
            if(mItemData.channelID.equals("")||!mItemData.channelID.contains(",")){
                if (mController.relationIDList.containsKey(mItemData.chatName) ) {
                    TempIDList.remove(mItemData.chatName);
                }
                continue;
            }

            // Private rows are keyed by the other participant's mid, matching what
            // receiveReceiveMessage later looks up.
            mController.mChatDatalist.put(mItemData.mid,mItemData);
            if (mController.relationIDList.containsKey(mItemData.channelID) ) {
                TempIDList.remove(mItemData.channelID);
            }
        }
        //加入公頻為最後一頻
        ChatroomChatListAdapter.ItemData mItemData = parserServerChatList(mNoidChatItemObj);
        if(mItemData!=null) {
            mController.mChatDatalist.put(mItemData.mid, mItemData);
             if (mController.relationIDList.containsKey(mItemData.channelID) ) {
                TempIDList.remove(mItemData.channelID);
            }
        }
        //新建無人創建聊天
        for (String mKey:TempIDList.keySet()) {
            // The stored type decides whether a placeholder is made; newNotCreateChat returns null
            // for anything but FRIEND_CHAT and BLOCK_CHAT, so unmatched groups get no row.
            int nType = TempIDList.get(mKey);
            if(mKey.contains(",")){
                // Turns a channel key into the other mid: with own mid "me", "me,bob" becomes
                // "bob".
                mKey = Channelid2Mid(mKey,mController.mUserInfo.mid);
            }
            ChatroomChatListAdapter.ItemData mItemDataed = newNotCreateChat(mKey,nType);
            if(mItemDataed!=null){
                mController.mChatDatalist.put(mItemDataed.mid,mItemDataed);
            }
        }
        // mContext must be an Activity; any other Context fails this cast.
        Activity mAct = ((Activity) mController.mContext);
        // View updates are posted to the UI thread, while the data above was changed on the
        // calling thread.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mController.refreshAllListReddot();
                mController.chatroomFragment.nowChatListNotifydatasetchanged();
                // The public row is the one selected after loading; it exists because
                // parserServerChatList never returns null for an empty mid and name.
                ChatroomChatListAdapter.ItemData mItemDataPublic =  mController.mChatDatalist.get("");
                mController.OnChangeChat(mItemDataPublic);
                // The flag is set before the blacklist check runs, so that check sees the list as
                // loaded.
                mController.isReceiveAllList = true;
                mController.receiveAllListCheckBlackList();
            }
        });
    }
    /**
     * Turns one server chat row into a list row: mid empty with a name is a named channel keyed by
     * that name, mid and name both empty is the public channel keyed by "", and otherwise the name
     * is a two-party channel id keyed by the other participant's mid.
     */
    public ChatroomChatListAdapter.ItemData parserServerChatList(ProtocolManager.ChatListItemObj mChatListItemObj ){
        String tempChatName = "";
        if(mChatListItemObj.mid.length()<=0&&mChatListItemObj.name.length()>0 ){
            tempChatName=mChatListItemObj.name;
        }else if(mChatListItemObj.mid.length()<=0&&mChatListItemObj.name.length()<=0 ){
            tempChatName = "";
            // The row's name is replaced in place with the localized public title, which becomes
            // chatName below when the "" key is registered.
            mChatListItemObj.name = mController.getResoureString("Public");
        }
        else {
            tempChatName = Channelid2Mid(mChatListItemObj.name,mController.mUserInfo.mid);
            // Ids without exactly two parts, or whose parts are both the own mid, resolve to ""
            // and the row is rejected.
            if (tempChatName.length() <= 0) {
                return null;
            }
        }
        ChatroomChatListAdapter.ItemData mItemData;
        // An existing row is reused and updated in place, so references held in type lists and the
        // selected chat stay valid.
        if(mController.mChatDatalist.containsKey(tempChatName) ){
            mItemData =  mController.mChatDatalist.get(tempChatName);
        }else{
            mItemData = new ChatroomChatListAdapter.ItemData();
        }
        mItemData.mid = tempChatName;
        if(mItemData.mid.equals("")){
            // For the public row channelID becomes the empty server mid; for every other row it is
            // the server name.
            mItemData.channelID =  mChatListItemObj.mid;
        }else{
            mItemData.channelID =  mChatListItemObj.name;
        }


        // The type comes from relationIDList; a channel not listed there is treated as a
        // SECRET_CHAT with a generated name.
        if(mController.relationIDList.containsKey(mItemData.channelID) ){
            mItemData.chatType = mController.relationIDList.get(mItemData.channelID);
            if(mItemData.chatType == ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()) {
                // Friend rows get a name built from the mid instead of the server name.
                mItemData.chatName = "和"+ mItemData.mid +"的對話";
            }else{
                mItemData.chatName = mChatListItemObj.name;
            }
        }else{
            mItemData.chatName = "和"+ mItemData.mid +"的對話";
            mItemData.chatType = ITEM_CHAT_TYPE.SECRET_CHAT.ordinal();
        }
        if(mChatListItemObj.latestMsg != null) {
            // latestMsg may be null, in which case the previous lastMsg of a reused row is kept.
            mItemData.lastMsg = ChatMsgLastMsgParser(mChatListItemObj.latestMsg.type, mChatListItemObj.latestMsg.content);
        }
        // An empty time string gives 0; any other non-numeric string throws NumberFormatException
        // out of this method.
        mItemData.msgTime = mChatListItemObj.t.length()>0?Long.parseLong( mChatListItemObj.t):0;
        mItemData.topMsg = Long.toString(mItemData.msgTime);

        // Adds the row to the list of its type once and reorders it; the row is not put into
        // mChatDatalist here, that is left to the caller.
        List<ChatroomChatListAdapter.ItemData> mTempItemDataList =  mController.getChatListByItemChatType(mItemData.chatType);
        if( !mTempItemDataList.contains(mItemData)){
            mTempItemDataList.add(mItemData);
        }
        mController.orderChatItemDataList(mTempItemDataList);
        // Unread flag comes from the server, then is cleared when the first comma part of chatName
        // equals own mid, unless the name contains the test-group label; with mid "me", "me,bob"
        // clears it.
        mItemData.isNowNews = mChatListItemObj.newMsg;
        if(!mItemData.chatName.contains("測試群組") ) {
            if (mItemData.chatName.split(",")[0].equals(mController.mUserInfo.mid)) {
                mItemData.isNowNews = false;
            }
        }
        return mItemData;
    }
    /**
     * Makes a placeholder row for a relation that has no server chat yet, only for FRIEND_CHAT and
     * BLOCK_CHAT; other types return null.
     */
    public ChatroomChatListAdapter.ItemData newNotCreateChat(String tempChatNameMid,int type){

        if(type == ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()||type==ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()){
            List<ChatroomChatListAdapter.ItemData> tempItemDataList = mController.getChatListByItemChatType(type);
            ChatroomChatListAdapter.ItemData mItemData = new ChatroomChatListAdapter.ItemData();
            mItemData.mid = tempChatNameMid;
            mItemData.channelID =  mController.createChannelID(tempChatNameMid);
            mItemData.chatType = type;
            mItemData.chatName ="和"+ mItemData.mid +"的對話";
            mItemData.lastMsg = "";
            mItemData.msgTime = 0;
            // Appended without a duplicate check or reorder, so the row sits at the end of its
            // type list until the next ordering.
            tempItemDataList.add(mItemData);
            return mItemData;
        }
        return null;
    }

    //sendAddFriend
    public void sendAddFriend(String mid){
        ProtocolManager.C2M_AddFriend c2m_addFriend = new ProtocolManager.C2M_AddFriend();
        c2m_addFriend.param.mid = mid;
        Gson gson = new Gson();
        mController.iListener.onChatRoomCallback(gson.toJson(c2m_addFriend));

    }
    //receiveAddFriendBack
    public synchronized void  receiveAddFriendBack(String command){
        ProtocolManager.M2C_AddFriendBack m2c_addFriendBack =ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_AddFriendBack.class);
        // Nothing changes unless state equals 1.
        if(m2c_addFriendBack.state == 1){
            // The relation is updated even when no row exists yet, so a later chat list load
            // classifies the channel as a friend.
            mController.relationIDList.put(mController.createChannelID(m2c_addFriendBack.mid),ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal());
            //add friend
            if(mController.mChatDatalist.containsKey(m2c_addFriendBack.mid)){
                ChatroomChatListAdapter.ItemData mItemData = mController.mChatDatalist.get(m2c_addFriendBack.mid);
                mItemData.chatType = ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal();
                //remove list
                List<ChatroomChatListAdapter.ItemData> tempItemDataList =  mController.getChatListByItemChatType(ITEM_CHAT_TYPE.SECRET_CHAT.ordinal());
                // Only the SECRET_CHAT list is searched; a row sitting in any other type list
                // stays there as well.
                tempItemDataList.remove(mItemData);
                //added list
                tempItemDataList = mController.getChatListByItemChatType(ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal());
                if(!tempItemDataList.contains(mItemData)){
                    tempItemDataList.add(mItemData);
                }
                mController.orderChatItemDataList(tempItemDataList);
            }
            // Called even when no row was moved.
            mController.refreshChat();
        }
    }
    //sendDeleteFriend
    public void sendDeleteFriend(String mid){
        ProtocolManager.C2M_DeleteFriend c2m_deleteFriend = new ProtocolManager.C2M_DeleteFriend();
        c2m_deleteFriend.param.mid = mid;
        Gson gson = new Gson();
        mController.iListener.onChatRoomCallback(gson.toJson(c2m_deleteFriend));
    }
    //receiveDeleteFriendBack
    public synchronized void receiveDeleteFriendBack(String command){
        ProtocolManager.M2C_DeleteFriendBack m2C_deleteFriendBack = ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_DeleteFriendBack.class);
        //刪除朋友
        if(m2C_deleteFriendBack.state == 1){
            // Mirror of the add reply: the channel is reclassified as SECRET_CHAT and an existing
            // row moves from the friend list to the secret list.
            mController.relationIDList.put(mController.createChannelID(m2C_deleteFriendBack.mid),ITEM_CHAT_TYPE.SECRET_CHAT.ordinal());
            //delete friend
            if(mController.mChatDatalist.containsKey(m2C_deleteFriendBack.mid)){
                ChatroomChatListAdapter.ItemData mItemData = mController.mChatDatalist.get(m2C_deleteFriendBack.mid);
                mItemData.chatType =  ITEM_CHAT_TYPE.SECRET_CHAT.ordinal();
                //remove list
                List<ChatroomChatListAdapter.ItemData> tempItemDataList =  mController.getChatListByItemChatType(ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal());
                tempItemDataList.remove(mItemData);
                //added list
                tempItemDataList = mController.getChatListByItemChatType(ITEM_CHAT_TYPE.SECRET_CHAT.ordinal());
                if(!tempItemDataList.contains(mItemData)){
                    tempItemDataList.add(mItemData);
                }
                mController.orderChatItemDataList(tempItemDataList);
            }
            mController.refreshChat();
        }
    }
    //mSendFriendOnlineBack
    public void sendFriendOnlineBack(){
        ProtocolManager.C2M_FriendOnlineBack c2M_friendOnlineBack  = new ProtocolManager.C2M_FriendOnlineBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_FriendOnlineBack.commad,c2M_friendOnlineBack));
    }
    //mReceiveFriendOnline
    public void receiveFriendOnline(String command){
        ProtocolManager.M2C_FriendOnline m2C_friendOnline = ProtocolManager.RespondJsonToObj(command ,ProtocolManager.M2C_FriendOnline.class);

        //receive friend online
    }
    //mSendFriendOfflineBack
    public void sendFriendOfflineBack(){
        ProtocolManager.C2M_FriendOfflineBack c2M_friendOfflineBack = new ProtocolManager.C2M_FriendOfflineBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_FriendOfflineBack.commad,c2M_friendOfflineBack));
    }
    //mReceiveFreiendOffline
    public void receiveFriendOffline(String command){
        ProtocolManager.M2C_FriendOffline m2C_friendOffline = ProtocolManager.RespondJsonToObj(command, ProtocolManager.M2C_FriendOffline.class);
        // receive friend offline
    }
    //mSendJoinChannelBack
    public void sendJoinChannelBack(){
        ProtocolManager.C2M_JoinChannelBack c2M_joinChannelBack = new ProtocolManager.C2M_JoinChannelBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_JoinChannelBack.commad,c2M_joinChannelBack));
    }
    public void receiveJoinChannel(String command){
        ProtocolManager.M2C_JoinChannel m2C_joinChannel = ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_JoinChannel.class);
    }
    //mSendChannelMemberInfoBack
    public void sendChannelMemberInfoBack(){
        ProtocolManager.C2M_ChannelMemberInfoBack c2M_channelMemberInfoBack = new ProtocolManager.C2M_ChannelMemberInfoBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_ChannelMemberInfoBack.commad,c2M_channelMemberInfoBack));
    }
    //mReceivechannelMemberInfo 收到會員信息
    public void receiveChannelMemberInfo(String command){
        ProtocolManager.M2C_ChannelMemberInfo m2C_channelMemberInfo = ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_ChannelMemberInfo.class);
    }
    //mSendChannelMemberJoinBack
    public void sendChannelMemberJoinBack(){
        ProtocolManager.C2M_ChannelMemberJoinBack  c2M_channelMemberJoinBack = new ProtocolManager.C2M_ChannelMemberJoinBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_ChannelMemberJoinBack.commad,c2M_channelMemberJoinBack));
    }
    //mReceiveChannelMemberJoin 會員加入
    public void receiveChannelMemberJoin(String command) {
        ProtocolManager.M2C_ChannelMemberJoin m2C_channelMemberJoin = ProtocolManager.RespondJsonToObj(command ,ProtocolManager.M2C_ChannelMemberJoin.class);

    }
    //mSendmChannelMemberLeaveBack mReceivemChannelMemberLeaveBack
    public void sendChannelMemberLeaveBack(){
        ProtocolManager.C2M_ChannelMemberLeaveBack c2M_channelMemberLeaveBack = new ProtocolManager.C2M_ChannelMemberLeaveBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_ChannelMemberLeaveBack.commad,c2M_channelMemberLeaveBack));
    }
    //mReceiveChannelMemberLeave
    public void receiveChannelMemberLeave(String command){
        ProtocolManager.M2C_ChannelMemberLeave m2C_channelMemberLeave = ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_ChannelMemberLeave.class);
    }
    //msend mSendAddMessage
    public void sendAddMessage(String receiverMid, int type, String content, String ct){
        ProtocolManager.C2M_AddMessage addMessage =  new ProtocolManager.C2M_AddMessage();
        addMessage.param.mid = receiverMid;
        addMessage.param.message = new ProtocolManager.MessageType();
        addMessage.param.message.type = type;
        addMessage.param.message.content = content;
        addMessage.param.message.ct = ct;
        Gson gson = new Gson();
        String msg = gson.toJson(addMessage);
        mController.iListener.onChatRoomCallback(msg);
    }
    //mReceiveAddMessageBack
    public void receiveAddMessageBack(String command){
        ProtocolManager.M2C_AddMessageBackObj m2C_addMessageBackObj = ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_AddMessageBackObj.class);
    }
    //mSendAddGroupMessage
    public void sendAddGroupMessage(String receiverGroup, int type, String content, String ct){
        ProtocolManager.C2M_AddGroupMessage addGroupMessage =  new ProtocolManager.C2M_AddGroupMessage();
        addGroupMessage.param.group = receiverGroup;
        addGroupMessage.param.message = new ProtocolManager.MessageType();
        addGroupMessage.param.message.type = type;
        addGroupMessage.param.message.content = content;
        addGroupMessage.param.message.ct = ct;
        Gson gson = new Gson();
        String msg = gson.toJson(addGroupMessage);
        mController.iListener.onChatRoomCallback(msg);
    }
    //mReceiveAddGroupMessageBack
    public void receiveAddGroupMessageBack(String command){
        ProtocolManager.M2C_AddGroupMessageBackObj m2C_addGroupMessageBackObj = ProtocolManager.RespondJsonToObj(command, ProtocolManager.M2C_AddGroupMessageBackObj.class);
    }
    //mSendAddChannelMessage mReceiveAddChannelMessageBack
    public void sendAddChannelMessage( int type, String content, String ct) {
        ProtocolManager.C2M_AddChannelMessage addChannelMessage = new ProtocolManager.C2M_AddChannelMessage();
        addChannelMessage.message = new ProtocolManager.MessageType();
        addChannelMessage.message.type = type;
        addChannelMessage.message.content = content;
        addChannelMessage.message.ct = ct;
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_AddChannelMessage.commad,addChannelMessage));
    }
    //mReceiveAddChannelMessageBack
    public void receiveAddChannelMessageBack(String command){
        ProtocolManager.M2C_AddChannelMessageBackObj m2C_addChannelMessageBackObj = ProtocolManager.RespondJsonToObj(command, ProtocolManager.M2C_AddChannelMessageBackObj.class);
    }
    //mSendReceiveMessageBack
    public void sendReceiveMessageBack(){
        ProtocolManager.C2M_ReceiveMessageBack c2M_receiveMessageBack = new ProtocolManager.C2M_ReceiveMessageBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_ReceiveMessageBack.commad,c2M_receiveMessageBack));
    }
    //mReceiveReceiveMessage
    public void receiveReceiveMessage(String command){
        ProtocolManager.M2C_ReceiveMessage m2C_receiveMessage = ProtocolManager.RespondJsonToObj(command, ProtocolManager.M2C_ReceiveMessage.class);
        // A reply without a message list is dropped.
        if(m2C_receiveMessage == null || m2C_receiveMessage.msg == null){
            return;
        }
        /*發送者在封鎖名單中則不處理*/
        // Each blocked sender's message leaves the batch; a batch with nothing left is dropped.
        for (int i =0;i<m2C_receiveMessage.msg.size();i++) {
            for (int j =0;j<mController.dataBlockList.size();j++) {
                if(m2C_receiveMessage.msg.get(i).mid.equals(mController.dataBlockList.get(j).mid)){
                    m2C_receiveMessage.msg.remove(i--);
                    if(m2C_receiveMessage.msg.isEmpty()) return;
                    break;
                }
            }
        }

        if( m2C_receiveMessage.msg !=null) {
            //顯示最後訊息在最後一個
            ChatroomChatListAdapter.ItemData mItemData;
            ChatroomMsgListAdapter.ItemData mMsgData;
            boolean isUpdateTime = false;
            boolean isNowChatRoom = false;
            boolean isMyMsg = false;

            //0 取得當前是否拉到底
            boolean b_scrollBottom = mController.chatroomFragment.isScrollBottom();
            //1 取得當前的聊天室頻道
            if(m2C_receiveMessage.name.equals(mController.mSelectChatRoom.channelID)){
                isNowChatRoom = true;
            }
            //2 由頻道ID取得對方的mid
            String ChatName = Channelid2Mid(m2C_receiveMessage.name,mController.mUserInfo.mid);

            // Block and empty views never count as the open chat, so their messages are not
            // appended to the visible list.
            if(mController.mSelectChatRoom.chatType == ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal() || mController.mSelectChatRoom.chatType == ITEM_CHAT_TYPE.EMPTY_CHAT.ordinal()){
                isNowChatRoom =  false;
            }


            if(isNowChatRoom){
                mItemData = mController.mSelectChatRoom; //當前會話
            }else if(mController.mChatDatalist.containsKey(ChatName)){
                mItemData =  mController.mChatDatalist.get(ChatName);
            }else{
                // An unknown sender gets a new row from the controller.
                mItemData = mController.createItemdata(ChatName); //create new
            }

            /*取得遍歷 訊息*/
            for ( ProtocolManager.ChatMsgItemObj chatMsgItemObj :  m2C_receiveMessage.msg) {
                //如果為當前聊天室 則要加訊息 反之 不用
                if (isNowChatRoom) {
                    // Messages are appended to dataMsgList only for the open chat; other chats
                    // update only their list row.
                    mMsgData = ChatMsgParserS2C(chatMsgItemObj); //, parse message
                    mController.dataMsgList.add(mMsgData); //, addChatData
                    // Reports the echoed client tag back to the controller for the open chat.
                    mController.receiveClientMsgBack( chatMsgItemObj.st.ct);
                    if(!isMyMsg){
                        // Once any message in the batch is the user's own, the flag stays true.
                        isMyMsg = chatMsgItemObj.mid.equals(mController.mUserInfo.mid);
                    }
                }
                // t must be numeric; a bad value throws and stops the batch.
                long dataTime = Long.parseLong(chatMsgItemObj.t);
                // Only a newer time replaces the row's summary: with msgTime 100 and messages at
                // 120 then 110, the row ends at 120 with the 120 message as lastMsg.
                if (dataTime > mItemData.msgTime) { //b 最後時間列表
                    // Row fields are written under the controller's write lock, the same lock that
                    // guards the selected chat.
                    mController.mSelectChatRoomLock.writeLock().lock();
                    mItemData.msgTime = dataTime;
                    mItemData.lastMsg = ChatMsgLastMsgParser(  chatMsgItemObj.st.type, chatMsgItemObj.st.content );//parse last message
                    mController.mSelectChatRoomLock.writeLock().unlock();
                    isUpdateTime = true;
                }
            }
            if(isUpdateTime){
                mController.mSelectChatRoomLock.writeLock().lock();
                List<ChatroomChatListAdapter.ItemData> tempitemList = mController.getChatListByItemChatType(mItemData.chatType);
                tempitemList.remove(mItemData);
                // Moving the row to index 0 puts the chat with the newest message first in its
                // type list.
                tempitemList.add(0,mItemData);

                // Chats that are not open are flagged unread.
                if(!isNowChatRoom) mItemData.isNowNews = true;
                mController.mSelectChatRoomLock.writeLock().unlock();
            }
            // Anonymous Runnable needs effectively final copies of these flags.
            boolean finalIsNowChatRoom = isNowChatRoom;
            boolean finalIsMyMsg = isMyMsg;
            Activity mAct = ((Activity) mController.mContext);
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.chatroomFragment.nowChatListNotifydatasetchanged();
                    if(finalIsNowChatRoom){
                        //dataSetChanged
                        if(b_scrollBottom||finalIsMyMsg){ //移到末尾
                            mController.chatroomFragment.msgListNotifydatasetchanged();
                        }else{ //不動
                            mController.chatroomFragment.msgListNotifydatasetchanged(false);
                        }
                        mController.checkCurrentChannelMessageIsEmpty();
                    }
                    mController.refreshAllListReddot();
                }
            });
        }

    }
    //mSendGetHistroyMessage
    public void sendGetHistroyMessage(String channel,String basetime,int amount){
        ProtocolManager.C2M_GetHistroyMessage c2M_getHistroyMessage = new ProtocolManager.C2M_GetHistroyMessage();
        c2M_getHistroyMessage.param.channel = channel;
        c2M_getHistroyMessage.param.baseTime = basetime;
        c2M_getHistroyMessage.param.amount =amount;
        Gson gson = new Gson();
        mController.iListener.onChatRoomCallback(gson.toJson(c2M_getHistroyMessage));
    }
    //mReceiveGetHistroyMessageBack
    public void receiveGetHistroyMessageBack(String command){
        ProtocolManager.M2C_GetHistroyMessageBack m2C_getHistroyMessageBack = ProtocolManager.RespondJsonToObj(command , ProtocolManager.M2C_GetHistroyMessageBack.class);
        // Replies for any channel other than the selected one are ignored.
        if(m2C_getHistroyMessageBack.name.equals(mController.mSelectChatRoom.channelID)){
            ChatroomMsgListAdapter.ItemData mMsgData;
            int updateAmount =  m2C_getHistroyMessageBack.msg.size();
            // Remembers whether the list was empty, since that decides between a full refresh and
            // a partial one.
            boolean wasListEmpty = mController.dataMsgList.size() == 0;
            for (int i =0;i<m2C_getHistroyMessageBack.msg.size();i++){
                mMsgData = ChatMsgParserS2C(m2C_getHistroyMessageBack.msg.get(i));
                // A message whose time equals the current first entry's time counts as a
                // duplicate: it is skipped and not counted. With three messages and one duplicate,
                // updateAmount is 2.
                if(mController.dataMsgList.size()>0 &&mMsgData.msgTime ==  mController.dataMsgList.get(0).msgTime ) {
                    updateAmount--;
                    //與最前一則時間相同視為重複訊息
                }else {
                    // Each message is inserted at the front, so the reply's last element ends up
                    // first in dataMsgList.
                    mController.dataMsgList.add(0, mMsgData);
                }
            }
            mController.readSelectChannel();
            int msgSize = m2C_getHistroyMessageBack.msg.size()-1; //array size
            if(m2C_getHistroyMessageBack.msg.size()>0) {
                long olderTime = 0;
                try {
                    // The reply's last element supplies the time stored for the next history
                    // request; a parse failure leaves 0 and the stored value stays unchanged.
                    olderTime = Long.parseLong(m2C_getHistroyMessageBack.msg.get(msgSize).t);
                } catch (Exception e) {
                }
                if (olderTime != 0) {
                    mController.scrollTopMsgTime = String.valueOf(olderTime);
                }
            }
            int finalUpdateAmount = updateAmount;
            Activity mAct = ((Activity) mController.mContext);
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(wasListEmpty){
                        mController.chatroomFragment.msgListNotifydatasetchanged();
                    }else {
                        // With existing messages only the number actually inserted is reported, so
                        // the view can keep its place.
                        mController.chatroomFragment.msgListNotifydatasetchanged(finalUpdateAmount);
                    }
                    mController.chatroomFragment.nowChatListNotifydatasetchanged();
                    mController.checkCurrentChannelMessageIsEmpty();
                }
            });
        }

    }
    /**
     * Converts one server message into a message row: image messages fill iconMsgID, text and
     * live-show messages fill msg, and any other type leaves both unset.
     */
    public ChatroomMsgListAdapter.ItemData ChatMsgParserS2C(ProtocolManager.ChatMsgItemObj mMsg) {
        ChatroomMsgListAdapter.ItemData mMsgData = new ChatroomMsgListAdapter.ItemData();
        mMsgData.senderMid = mMsg.mid;
        mMsgData.msgType = mMsg.st.type;
        if(mMsgData.msgType == ITEM_MSG_TYPE.IMAGE_MSG.getValue()){
            mMsgData.iconMsgID = ChatMsgContentParser(mMsg.st.content,mMsgData.msgType);
        }else if(mMsgData.msgType == ITEM_MSG_TYPE.TEXT_MSG.getValue()){
            mMsgData.msg =  ChatMsgContentParser(mMsg.st.content,mMsgData.msgType);
        }else if(mMsgData.msgType == ITEM_MSG_TYPE.LIVESHOW_MSG.getValue()){
            mMsgData.msg =  ChatMsgContentParser(mMsg.st.content,mMsgData.msgType);
        }
        mMsgData.isMySend = mMsg.mid.equals(mController.mUserInfo.mid);
        // t must be numeric; otherwise NumberFormatException propagates to the handler that called
        // this.
        mMsgData.msgTime = Long.parseLong(mMsg.t);
        return  mMsgData;
    }
    /**
     * Returns the other participant of a two-part channel id: with self "me", "me,bob" gives
     * "bob", "me,me" gives "" and "bob" gives "". When neither part is self, the last one wins, so
     * "a,b" gives "b".
     */
    public String Channelid2Mid(String channelid,String mSelfMid){
        String strMid = "";
        String arrayChannelID[] = channelid.split(",");
        if(arrayChannelID.length == 2){
            for (String mMid :arrayChannelID) {
                if (mMid.length() > 0 && !mMid.equals(mSelfMid)) {
                    strMid = mMid;
                }
            }
        }
        return strMid;
    }
    /**
     * Image content is reduced to the last path segment up to its first dot, so "a/b/smile.png"
     * gives "smile"; text and live-show content pass through and other types give "".
     */
    public String ChatMsgContentParser(String str, int type){
        String parsedStr = "";
        if( type == ITEM_MSG_TYPE.IMAGE_MSG.getValue()){
            try {
                String arrcontent[] = str.split("/");
                parsedStr = arrcontent[arrcontent.length - 1].split("\\.")[0];
            }catch (Exception e){
                // Any exception, such as a null string or "/" splitting into an empty array,
                // yields "eNone".
                parsedStr = "eNone";
            }
        }else if(type == ITEM_MSG_TYPE.TEXT_MSG.getValue() || type ==ITEM_MSG_TYPE.LIVESHOW_MSG.getValue()){
            parsedStr = str;
        }
        return parsedStr;
    }
    /**
     * List-row preview text: image messages show a localized label, live-show messages a fixed
     * label, and every other type shows its content unchanged.
     */
    public String ChatMsgLastMsgParser(int type,String content){
        String parsedStr = content;
        if(type == ITEM_MSG_TYPE.IMAGE_MSG.getValue()){
            parsedStr =  mController.getResoureString("sentemoji");

        }else if(type == ITEM_MSG_TYPE.LIVESHOW_MSG.getValue()){
            parsedStr = "已傳送直播邀請";
        }
        return parsedStr;
    }


    //mSendClearMessageBack
    public void sendClearMessageBack(){
        ProtocolManager.C2M_ClearMessageBack c2M_clearMessageBack = new ProtocolManager.C2M_ClearMessageBack();
        mController.iListener.onChatRoomCallback(ProtocolManager.PotocolObjToJson(ProtocolManager.C2M_ClearMessageBack.commad,c2M_clearMessageBack));
    }
    //mReceiveClearMessage
    public void receiveClearMessage(String command){
        ProtocolManager.M2C_ClearMessage m2C_clearMessage = ProtocolManager.RespondJsonToObj(command,ProtocolManager.M2C_ClearMessage.class);
    }
}
