/*
 * Renders a chat-room list in a RecyclerView, one row per ItemData, drawing each row's icon, name
 * and last-message preview and marking the currently selected room. The adapter does not hold the
 * selection or the names itself: on every bind it asks its iChatroomChatListAdapter listener for
 * the selected item, the nickname and the icon path. A row click goes from the holder's click
 * listener to clickItemGoPostion, which stores the new selection through the listener and rebinds
 * every row, so the old and new highlights and the neighbor shadow are redrawn. The list is
 * replaced wholesale through changeDataList, which issues no notification.
 */
package com.zenbevo.chat.liboinkeychatroom;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevo.chat.Utils.ChatRoomUtils;
import com.zenbevo.chat.Utils.GlideOption;
import com.zenbevo.chat.Utils.GlideTool;

import java.util.ArrayList;
import java.util.List;

public class ChatroomChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list. changeDataList replaces it by reference, so the caller's list and this adapter
     * share the same object.
     */
    private List<ItemData> dataList = new ArrayList<>();

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Must be non-null whenever rows with content bind, since getChatHeadIconPath and getNickName
     * are called on it directly.
     */
    iChatroomChatListAdapter iListener;

    public ChatroomChatListAdapter(Context mContext, RecyclerView mRecyclerView, iChatroomChatListAdapter iListener){
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.iListener = iListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chatroom_chatroomlist_commom, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside dataList return at once and leave the holder's previous contents as
        // they are.
        if(checkPositionExist(position) == false) return;

        ItemData data;

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        data = dataList.get(position);

        // Holders are recycled, so the default icon, full alpha and a hidden friend mark are
        // restored first. The branches below then override them per chat type; for example, a
        // BLOCK_CHAT row drops to 0.5 alpha and a FRIEND_CHAT row shows the friend mark.
        GlideTool.displayDrawable(itemHolder.img_item_chatroomlist_room_icon, ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT));
        itemHolder.img_item_chatroomlist_room_friendmark.setVisibility(View.GONE);
        itemHolder.img_item_chatroomlist_room_icon.setAlpha(1f);
        itemHolder.txt_item_chatroomlist_room_name.setAlpha(1f);

        // Only the unmatched-type branch clears this. When it is false, the red dot, selection
        // marks, nickname and preview below are all skipped, so the fixed texts set in that branch
        // stay.
        boolean isContent = true;

        // Each known type loads the icon from the listener's path for data.mid, using that type's
        // default image both as the placeholder and on load error.
        if(data.chatType == ChatroomController.ITEM_CHAT_TYPE.SYSTEM_CHAT.ordinal()){
            GlideOption option = new GlideOption();
            option.placeHolder = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.SYSTEM_CHAT);
            option.errorImage = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.SYSTEM_CHAT);

            option.url = iListener.getChatHeadIconPath(data.mid);
            GlideTool.displayOptions(itemHolder.img_item_chatroomlist_room_icon, option);

        }else if(data.chatType == ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal()){
            GlideOption option = new GlideOption();
            option.placeHolder = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT);
            option.errorImage = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT);

            option.url = iListener.getChatHeadIconPath(data.mid);
            GlideTool.displayOptions(itemHolder.img_item_chatroomlist_room_icon, option);

        }else if(data.chatType == ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()){
            itemHolder.img_item_chatroomlist_room_friendmark.setVisibility(View.VISIBLE);

            GlideOption option = new GlideOption();
            option.placeHolder = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT);
            option.errorImage = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT);
            option.url = iListener.getChatHeadIconPath(data.mid);
            GlideTool.displayOptions(itemHolder.img_item_chatroomlist_room_icon, option);

        }else if(data.chatType == ChatroomController.ITEM_CHAT_TYPE.SECRET_CHAT.ordinal()){
            GlideOption option = new GlideOption();
            option.placeHolder = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.SECRET_CHAT);
            option.errorImage = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.SECRET_CHAT);

            option.url = iListener.getChatHeadIconPath(data.mid);
            GlideTool.displayOptions(itemHolder.img_item_chatroomlist_room_icon, option);

        }else if(data.chatType == ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()){
            itemHolder.img_item_chatroomlist_room_icon.setAlpha(0.5f);
            itemHolder.txt_item_chatroomlist_room_name.setAlpha(0.5f);

            GlideOption option = new GlideOption();
            option.placeHolder = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT);
            option.errorImage = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT);

            option.url = iListener.getChatHeadIconPath(data.mid);
            GlideTool.displayOptions(itemHolder.img_item_chatroomlist_room_icon, option);

        }else{
            // Any chatType not matched above gets the None default image through drawableID
            // instead of a URL, with fixed name and message texts in place of room data.
            GlideOption option = new GlideOption();
            option.placeHolder = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.None);
            option.errorImage = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.None);
            option.drawableID = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.None);
            GlideTool.displayOptions(itemHolder.img_item_chatroomlist_room_icon, option);

            itemHolder.txt_item_chatroomlist_room_name.setText("您的版本可能過舊");
            itemHolder.txt_item_chatroomlist_room_lastmsg.setText("請更新您們的版本才能觀看這則訊息");

            isContent = false;
        }

        // The selection panel, shadow and divider line go back to the unselected look before the
        // selection checks, because a recycled holder may carry another row's state.
        itemHolder.item_chatroom_chatroomlist_commom_selected_panel.setVisibility(View.GONE);
        itemHolder.item_chatroom_chatroomlist_commom_selected_shadow.setVisibility(View.GONE);
        itemHolder.item_chatroom_chatroomlist_commom_bgline.setVisibility(View.VISIBLE);

        itemHolder.img_notifycompoment_public_reddot.setVisibility(View.GONE);

        if(isContent)
        {
            // The red dot shows only for rows with isNowNews set that are not blocked.
            if(data.isNowNews && data.chatType != ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()){
                itemHolder.img_notifycompoment_public_reddot.setVisibility(View.VISIBLE);
            }

            if(iListener != null){
                // The selection is read fresh on each bind, so every row shows the right highlight
                // only after all rows are rebound following setNowSelect.
                ItemData nowSelect = iListener.getNowSelect();
                if(nowSelect != null){

                    // Example: with the selected room at position 3, row 3 gets the panel and
                    // hides its divider, and row 4, the row just below, gets the shadow. Every
                    // other row, row 4 included, has its name and preview dimmed to 0.5. Rows are
                    // matched by mid through TextUtils.equals, which also treats two nulls as
                    // equal.
                    if(TextUtils.equals(data.mid, nowSelect.mid)){
                        itemHolder.item_chatroom_chatroomlist_commom_selected_panel.setVisibility(View.VISIBLE);
                        itemHolder.item_chatroom_chatroomlist_commom_bgline.setVisibility(View.GONE);

                        itemHolder.txt_item_chatroomlist_room_name.setAlpha(1f);
                        itemHolder.txt_item_chatroomlist_room_lastmsg.setAlpha(1f);

                    }else if(position > 0 && TextUtils.equals(dataList.get(position-1).mid, nowSelect.mid)){
                        itemHolder.item_chatroom_chatroomlist_commom_selected_shadow.setVisibility(View.VISIBLE);

                        itemHolder.txt_item_chatroomlist_room_name.setAlpha(0.5f);
                        itemHolder.txt_item_chatroomlist_room_lastmsg.setAlpha(0.5f);

                    }else{
                        itemHolder.txt_item_chatroomlist_room_name.setAlpha(0.5f);
                        itemHolder.txt_item_chatroomlist_room_lastmsg.setAlpha(0.5f);
                    }
                }
            }

            // The shown name comes from the listener, keyed by mid, not from data.chatName.
            itemHolder.txt_item_chatroomlist_room_name.setText(iListener.getNickName(data.mid));

            //設定預覽
            if(data.chatType != ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()){
                // Blocked rows get an empty preview rather than keeping a recycled holder's old
                // text.
                itemHolder.txt_item_chatroomlist_room_lastmsg.setText(data.lastMsg);
            }else{
                itemHolder.txt_item_chatroomlist_room_lastmsg.setText("");
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        if(checkPositionExist(position) == true) {
            // Returns the raw chatType ordinal. Out-of-range positions report None's ordinal.
            return dataList.get(position).chatType;
        }else{
            return ChatroomController.ITEM_CHAT_TYPE.None.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void AddChat(ItemData data){

    }


//-----#My Function------------------------------------------------------------------------------
    public void clickItemGoPostion(int position){

        // The position comes from getChildAdapterPosition and is -1 (RecyclerView.NO_POSITION) for
        // a view no longer in the adapter, which the range check rejects. Only types for which
        // checkChatType returns false (channel, friend, secret and block) change the selection;
        // system and unmatched rows ignore the click.
        if(checkPositionExist(position)){
            if(checkChatType(dataList.get(position)) != true){
                iListener.setNowSelect(dataList.get(position));
                // A full rebind rather than a single-item update, because a selection change
                // affects the old and new selected rows, the rows just below each, and the dimming
                // of every row.
                notifyDataSetChanged();
            }
        }

    }
    //logic----
    public boolean checkChatType(ItemData data){
        // Returns true for every type other than CHANNEL, FRIEND, SECRET and BLOCK, meaning
        // SYSTEM_CHAT and any unmatched value. So true means the row cannot be selected.
        return ((data.chatType == ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal()) ||
                (data.chatType == ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()) ||
                (data.chatType == ChatroomController.ITEM_CHAT_TYPE.SECRET_CHAT.ordinal()) ||
                (data.chatType == ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal())
        ) ? false:true;
    }
    //draw----
    public void changeDataList(List<ItemData> dataList){
        // Keeps the given list by reference and calls no notify method, so the caller must refresh
        // the adapter after swapping or changing the list.
        this.dataList = dataList;
    }
    public List<ItemData> getDataList(){return dataList;}
    //checking----
    private boolean checkPositionExist(int position){
        // The valid range is 0 to size-1. An empty list rejects every position.
        if(position >= 0 && position < dataList.size()) return true;
        return false;
    }

//-----------------------------------------------------------------------------------------------
//-----#interface------------------------------------------------------------------------------
    public interface iChatroomChatListAdapter{
        /** [Get] 取得現在選取 */
        ItemData getNowSelect();
        /** [Get] 取得頭像位置 */
        String getChatHeadIconPath(String mid);
        /** [Get] 取得暱稱 */
        String getNickName(String mid);
        /** [Set] 設定要看的聊天室 */
        void setNowSelect(ItemData data);
    }
//-----------------------------------------------------------------------------------------------

//-----#viewHolder-----------------------------------------------------------------------------
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final FrameLayout item_chatroom_chatroomlist_commom_selected_panel;
        public final ImageView item_chatroom_chatroomlist_commom_selected_shadow;
        public final View item_chatroom_chatroomlist_commom_bgline;

        public final ImageView img_item_chatroomlist_room_friendmark;
        public final ImageView img_item_chatroomlist_room_icon;
        public final TextView txt_item_chatroomlist_room_name;
        public final TextView txt_item_chatroomlist_room_lastmsg;

        public final ImageView img_notifycompoment_public_reddot;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;

            item_chatroom_chatroomlist_commom_selected_panel = mView.findViewById(R.id.item_chatroom_chatroomlist_commom_selected_panel);
            item_chatroom_chatroomlist_commom_selected_shadow = mView.findViewById(R.id.item_chatroom_chatroomlist_commom_selected_shadow);
            item_chatroom_chatroomlist_commom_bgline = mView.findViewById(R.id.item_chatroom_chatroomlist_commom_bgline);

            img_item_chatroomlist_room_friendmark = mView.findViewById(R.id.img_item_chatroomlist_room_friendmark);
            img_item_chatroomlist_room_icon = mView.findViewById(R.id.img_item_chatroomlist_room_icon);
            txt_item_chatroomlist_room_name = mView.findViewById(R.id.txt_item_chatroomlist_room_name);
            txt_item_chatroomlist_room_lastmsg = mView.findViewById(R.id.txt_item_chatroomlist_room_lastmsg);

            img_notifycompoment_public_reddot = mView.findViewById(R.id.img_notifycompoment_public_reddot);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is resolved when the click happens, so it stays correct
                    // after insertions or removals have shifted the row.
                    int pos = mRecyclerView.getChildAdapterPosition(view);//取得是這ViewHolder是第幾個

                    //點選聊天項目就進入
                    clickItemGoPostion(pos);
                }
            });
        }
    }
//-----------------------------------------------------------------------------------------------
//-----#obj----------------------------------------------------------------------------------------
    public static class ItemData{
        /**
         * Room key, used for selection matching and for the icon path and nickname lookups.
         */
        public String mid = "";
        public String channelID = "";

        /**
         * Holds an ITEM_CHAT_TYPE ordinal and is compared against .ordinal() values throughout, so
         * reordering that enum changes what stored values mean.
         */
        public int chatType = 0;
        public String chatName = "";

        public String lastMsg = "";
        public long msgTime = 0;

        /**
         * Drives the red dot, which blocked rows never show.
         */
        public boolean isNowNews = false;

        public String topMsg = "";

        public String mIconSrcType = "g";
    }
//-----------------------------------------------------------------------------------------------
}
