/*
 * Maps a chat type to a default drawable resource ID, returning -1 when no image applies. The type
 * can be an ITEM_CHAT_TYPE constant or its ordinal. The int overload turns the ordinal back into a
 * constant with getChatType, then defers to the enum overload.
 */
package com.zenbevo.chat.Utils;

import com.zenbevo.chat.liboinkeychatroom.ChatroomController;
import com.zenbevo.chat.liboinkeychatroom.R;

public class ChatRoomUtils {

    /**
     * Friend, secret and block chats share one default user icon, and EMPTY_CHAT reuses the
     * world-channel icon.
     */
    public static int getDefaultImage(ChatroomController.ITEM_CHAT_TYPE itemChatType){
        // Switching on a null constant throws a NullPointerException, so callers must pass a
        // non-null type.
        switch (itemChatType){
            case SYSTEM_CHAT:
                return R.drawable.icon_system;
            case CHANNEL_CHAT:
                return R.drawable.icon_worldchannel;
            case FRIEND_CHAT:
                return R.drawable.icon_userdefaulttop;
            case SECRET_CHAT:
                return R.drawable.icon_userdefaulttop;
            case BLOCK_CHAT:
                return R.drawable.icon_userdefaulttop;
            case None:
                return R.drawable.icon_notype;
            case EMPTY_CHAT:
                return R.drawable.icon_worldchannel;
            // Reached only by ITEM_CHAT_TYPE constants not listed above.
            default:
                return -1;
        }
    }
    public static int getDefaultImage(int type){
        ChatroomController.ITEM_CHAT_TYPE itemChatType = getChatType(type);
        // unknown type values have no image
        if (itemChatType == null)
            return -1;
        return  getDefaultImage(itemChatType);
    }

    /**
     * Compares type against each listed constant's ordinal in turn, so a value equal to
     * CHANNEL_CHAT.ordinal() yields CHANNEL_CHAT. Any other number, including a negative one,
     * gives null.
     */
    private static ChatroomController.ITEM_CHAT_TYPE getChatType(int type){
        ChatroomController.ITEM_CHAT_TYPE itemChatType;
        if(type == ChatroomController.ITEM_CHAT_TYPE.SYSTEM_CHAT.ordinal())
            itemChatType = ChatroomController.ITEM_CHAT_TYPE.SYSTEM_CHAT;
        else if(type == ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal())
            itemChatType = ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT;
        else if(type == ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal())
            itemChatType = ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT;
        else if(type == ChatroomController.ITEM_CHAT_TYPE.SECRET_CHAT.ordinal())
            itemChatType = ChatroomController.ITEM_CHAT_TYPE.SECRET_CHAT;
        else if(type == ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal())
            itemChatType = ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT;
        else if(type == ChatroomController.ITEM_CHAT_TYPE.None.ordinal())
            itemChatType = ChatroomController.ITEM_CHAT_TYPE.None;
        else if(type == ChatroomController.ITEM_CHAT_TYPE.EMPTY_CHAT.ordinal())
            itemChatType = ChatroomController.ITEM_CHAT_TYPE.EMPTY_CHAT;
        else
            itemChatType = null;
        return itemChatType;
    }

}
