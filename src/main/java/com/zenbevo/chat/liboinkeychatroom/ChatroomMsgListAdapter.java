/*
 * Adapts chat messages to a RecyclerView from two lists joined end to end: positions first index
 * dataList, then continue into dataClientList. Each row's view type is its message type plus 1000
 * when the current user sent it, and onCreateViewHolder maps that number to a layout and holder
 * class. Binding fills text, emoticon or live-show invite content, adds the sender name and avatar
 * for other users' messages, and shows the HH:mm time only for dataList rows. Data such as names,
 * avatars and emoticons comes from the host through iChatroomMsgListAdapter, which also receives
 * clicks, top-of-list binds and drag events.
 */
package com.zenbevo.chat.liboinkeychatroom;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevo.chat.Utils.ChatRoomUtils;
import com.zenbevo.chat.Utils.GlideOption;
import com.zenbevo.chat.Utils.GlideTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatroomMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The int value of each constant is what OnTopItemChange receives as changeType.
     */
    public enum ITEM_CHANGE_TYPE {
        TOUCH_DOWN(0),
        TOUCH_UP(1),
        SCROLL(2),;
        private int value;

        ITEM_CHANGE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * One chat row; msg, senderMid and iconMsgID are read by onBindViewHolder depending on the
     * row's holder type.
     */
    public static class ItemData {
        public String msg;
        public String senderMid;
        public long msgTime;
        public String iconMsgID;
        /**
         * Offset added to msgType for the user's own messages, e.g. a msgType of 5 sent by this
         * user gives view type 1005; onCreateViewHolder matches the same offset.
         */
        public static final int MYSEND_TYPE_ADD = 1000;
        public boolean isMySend = false;
        public int msgType;

        public int getMsgViewType() {
            return msgType + (isMySend ? MYSEND_TYPE_ADD : 0);
        }
    }

    /**
     * Backs positions 0 to dataList.size()-1.
     */
    private List<ItemData> dataList = new ArrayList<>();
    /**
     * Backs the positions after dataList; rows from this list are bound with their time hidden.
     */
    private List<ItemData> dataClientList = new ArrayList<>();
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Cast in the constructor, so the RecyclerView must already have a LinearLayoutManager
     * attached; any other manager type throws ClassCastException there.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Public so other code can tell that a drag on the list has started; set to true when the drag
     * event is reported.
     */
    public boolean isRecyclerTouchDown = false;

    /**
     * Host callbacks: the adapter holds no names, avatars or emoticon assets itself and asks for
     * them here on every bind.
     */
    public interface iChatroomMsgListAdapter {
        /**
         * The returned int is passed straight to GlideTool.displayDrawable for the emoticon view.
         */
        int getEmoticonMsgBitmap(String iconMsgID);

        void onClickMessage(View seletedView);

        void onMessageAdapterScrollTop();

        void clickPlayer(String mid);

        void OnTopItemChange(int topItemPosition, int changeType, ChatroomMsgListAdapter.ItemData item);

        void OnLiveMsgClick(ChatroomMsgListAdapter.ItemData item);

        String getNickName(String mid);

        String getHeadIconPath(String mid);
    }

    iChatroomMsgListAdapter iListener;

    /**
     * The scroll listener is registered here, so each adapter built for the same RecyclerView adds
     * another listener.
     */
    public ChatroomMsgListAdapter(Context mContext, RecyclerView mRecyclerView, iChatroomMsgListAdapter iListener) {
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.iListener = iListener;
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Both positions come from the most recent onScrolled call and stay 0 until the list
            // first scrolls, so no drag is reported before then.
            private int firstVisibleItemPosition;
            private int lastVisibleItemPosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                    firstVisibleItemPosition = linearManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                // Reports only a drag that starts away from both ends: with 50 items and rows 10
                // to 19 visible it fires, but with 40 to 49 visible (last row shown) or 0 to 9
                // visible it does not. The stop after a reported drag is reported wherever it ends.
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING
                        && lastVisibleItemPosition < itemCount - 1
                        && firstVisibleItemPosition > 0
                        || newState == RecyclerView.SCROLL_STATE_IDLE && isRecyclerTouchDown)
                        && mLayoutManager.findFirstVisibleItemPosition() >= 0) {
                    //拖動
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isRecyclerTouchDown = true;
                        // Passes the current top visible position and its item, looked up again at
                        // this moment rather than taken from the cached value.
                        iListener.OnTopItemChange(mLayoutManager.findFirstVisibleItemPosition(), ITEM_CHANGE_TYPE.TOUCH_DOWN.getValue(), getItemDataByPosition(mLayoutManager.findFirstVisibleItemPosition()));
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isRecyclerTouchDown = false;
                        iListener.OnTopItemChange(mLayoutManager.findFirstVisibleItemPosition(), ITEM_CHANGE_TYPE.TOUCH_UP.getValue(), getItemDataByPosition(mLayoutManager.findFirstVisibleItemPosition()));
                    }
                }
            }
        });
    }

    public void addMsg(ChatroomMsgListAdapter.ItemData added) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unsuffixed types are other users' messages and the +1000 types are the user's own; each
        // pair differs only in layout and holder class.
        if (viewType == ChatroomController.ITEM_MSG_TYPE.IMAGE_MSG.getValue()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chatroom_othermsg_img, parent, false);
            return new OtherImageViewHolder(view);
        } else if (viewType == ChatroomController.ITEM_MSG_TYPE.IMAGE_MSG.getValue() + ItemData.MYSEND_TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chatroom_mymsg_img, parent, false);
            return new MyImageViewHolder(view);
        } else if (viewType == ChatroomController.ITEM_MSG_TYPE.TEXT_MSG.getValue()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chatroom_othermsg_text, parent, false);
            return new OtherTextViewHolder(view);
        } else if (viewType == ChatroomController.ITEM_MSG_TYPE.TEXT_MSG.getValue() + ItemData.MYSEND_TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chatroom_mymsg_text, parent, false);
            return new MyTextViewHolder(view);
        } else if (viewType == ChatroomController.ITEM_MSG_TYPE.LIVESHOW_MSG.getValue()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chatroom_othermsg_liveshow, parent, false);
            return new OtherLiveshowViewHolder(view);
        } else if (viewType == ChatroomController.ITEM_MSG_TYPE.LIVESHOW_MSG.getValue() + ItemData.MYSEND_TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chatroom_mymsg_liveshow, parent, false);
            return new MyLiveshowViewHolder(view);
        } else {
            //不會出現的資料類型
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chatroom_othermsg_none, parent, false);
            // Unknown types still get an OtherMsgBase holder, so binding sets the sender avatar
            // and name even though there is no content view.
            return new OtherNoneViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Runs on every bind of row 0, including rebinds, so the host may be told repeatedly while
        // the top row comes back into view.
        if (position == 0) {
            iListener.onMessageAdapterScrollTop();
        }
        if (position < 0)
            return;
        // Returns null for any position outside both lists, leaving the recycled holder with
        // whatever it showed before.
        final ItemData itemData = getItemDataByPosition(position);
        if (itemData == null)
            return;
        // True when the position falls in the dataClientList segment; decides below whether the
        // time is shown.
        final boolean isClientMsg = getIsClientMsg(position);
        // Text rows show msg, image rows load the host's emoticon for iconMsgID, and live-show
        // rows show a fixed invite label; for other users' invites getNickName is applied to msg,
        // so there msg carries a member id rather than display text.
        if (holder instanceof MyTextViewHolder) {
            ((MyTextViewHolder) holder).item_chatroom_msg_text.setText(itemData.msg);
        } else if (holder instanceof OtherTextViewHolder) {
            ((OtherTextViewHolder) holder).item_chatroom_msg_text.setText(itemData.msg);
        } else if (holder instanceof MyImageViewHolder) {
            GlideTool.displayDrawable(((MyImageViewHolder) holder).mImg_emoticon, iListener.getEmoticonMsgBitmap(itemData.iconMsgID));
        } else if (holder instanceof OtherImageViewHolder) {
            GlideTool.displayDrawable(((OtherImageViewHolder) holder).mImg_emoticon, iListener.getEmoticonMsgBitmap(itemData.iconMsgID));
        } else if (holder instanceof MyLiveshowViewHolder) {
            ((MyLiveshowViewHolder) holder).item_chatroom_msg_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up again by the position captured at bind time when tapped.
                    iListener.OnLiveMsgClick(getItemDataByPosition(position));
                }
            });
            ((MyLiveshowViewHolder) holder).item_chatroom_msg_text.setText("我的直播邀請");
        } else if (holder instanceof OtherLiveshowViewHolder) {
            ((OtherLiveshowViewHolder) holder).item_chatroom_msg_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iListener.OnLiveMsgClick(getItemDataByPosition(position));
                }
            });
            ((OtherLiveshowViewHolder) holder).item_chatroom_msg_text.setText(iListener.getNickName(itemData.msg) + "的直播邀請");
        }
        // Other users' rows first reset the recycled avatar to the default friend image, then load
        // the host's avatar URL with that same image as placeholder and error fallback.
        if (holder instanceof OtherMsgBase) {
            GlideTool.displayDrawable(((OtherMsgBase) holder).item_chatroom_msg_icon, ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT));
            ((OtherMsgBase) holder).item_chatroom_msg_name.setText(iListener.getNickName(itemData.senderMid));
            GlideOption options = new GlideOption();
            options.errorImage = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT);
            options.placeHolder = ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT);
            options.url = iListener.getHeadIconPath(itemData.senderMid);
            GlideTool.displayOptions(((OtherMsgBase) holder).item_chatroom_msg_icon, options);
            ((OtherMsgBase) holder).item_chatroom_msg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar taps report the sender's member id captured from this bind.
                    iListener.clickPlayer(itemData.senderMid);
                }
            });
        }
        // msgTime is treated as epoch milliseconds.
        final Date nowDate = new Date(itemData.msgTime);
        if (position != 0) {

            final Date upDate = new Date(getItemDataByPosition(position - 1).msgTime);
            SimpleDateFormat upDateOYYFormat = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat nowDateOYYFormat = new SimpleDateFormat("yyyy/MM/dd");
            upDateOYYFormat.format(upDate).equals(nowDateOYYFormat.format(nowDate));
        }
        // For example, a dataList message whose msgTime falls at 14:05 in the device's default
        // time zone shows "14:05"; client rows hide the time view entirely.
        if (isClientMsg) {
            ((BaseViewHolder) holder).item_chatroom_msg_time.setVisibility(View.GONE);
        } else {
            SimpleDateFormat dateAYYFormat = new SimpleDateFormat("HH:mm");
            ((BaseViewHolder) holder).item_chatroom_msg_time.setText(dateAYYFormat.format(nowDate));
            ((BaseViewHolder) holder).item_chatroom_msg_time.setVisibility(View.VISIBLE);
        }
        ((BaseViewHolder) holder).item_chatroom_msg_datebar.setVisibility(position == 0 ? View.INVISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // Only valid adapter positions work here; anything else gets null from the lookup and
        // throws.
        return getItemDataByPosition(position).getMsgViewType();
    }

    @Override
    public int getItemCount() {
        return dataList.size() + dataClientList.size();
    }

    public ItemData getItemDataByPosition(int position) {
        // Example with 3 dataList items and 2 dataClientList items: position 2 reads
        // dataList.get(2), position 4 reads dataClientList.get(1), and position 5 yields null.
        return checkPositionExist(position) ? dataList.get(position) :
                (getIsClientMsg(position) ? dataClientList.get(position - dataList.size()) : null);
    }

    public boolean getIsClientMsg(int position) {
        return position < (dataList.size() + dataClientList.size()) && position >= dataList.size();
    }

    /**
     * Keeps the given lists by reference and sends no change notification, so the caller must
     * notify the adapter itself, and later edits to those lists show up on the next bind.
     */
    public void changeDataList(List<ItemData> dataList, List<ItemData> dataClientList) {
        this.dataList = dataList;
        this.dataClientList = dataClientList;
    }

    private boolean checkPositionExist(int position) {
        return position >= 0 && position < dataList.size();
    }

    /**
     * Every row layout must contain the date bar and time views, because onBindViewHolder sets
     * both on every holder; a tap anywhere on the row goes to onClickMessage.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView item_chatroom_msg_datebar, item_chatroom_msg_time;

        public BaseViewHolder(View view) {
            super(view);
            mView = view;

            item_chatroom_msg_datebar = view.findViewById(R.id.item_chatroom_msg_datebar);
            item_chatroom_msg_time = view.findViewById(R.id.item_chatroom_msg_time);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iListener.onClickMessage(v);
                }
            });
        }
    }

    public class MyMsgBase extends BaseViewHolder {
        public MyMsgBase(View view) {
            super(view);
        }
    }

    /**
     * Adds the avatar and name views that only other users' rows carry.
     */
    public class OtherMsgBase extends BaseViewHolder {
        public final ImageView item_chatroom_msg_icon;
        public final TextView item_chatroom_msg_name;

        public OtherMsgBase(View view) {
            super(view);
            item_chatroom_msg_icon = view.findViewById(R.id.item_chatroom_msg_icon);
            item_chatroom_msg_name = view.findViewById(R.id.item_chatroom_msg_name);
        }
    }

    public class OtherTextViewHolder extends OtherMsgBase {
        public final TextView item_chatroom_msg_text;

        public OtherTextViewHolder(View view) {
            super(view);
            item_chatroom_msg_text = view.findViewById(R.id.item_chatroom_msg_text);
            // Selectable text lets the user select and copy message text.
            item_chatroom_msg_text.setTextIsSelectable(true);
        }
    }

    public class MyTextViewHolder extends MyMsgBase {
        public final TextView item_chatroom_msg_text;

        public MyTextViewHolder(View view) {
            super(view);
            item_chatroom_msg_text = view.findViewById(R.id.item_chatroom_msg_text);
            item_chatroom_msg_text.setTextIsSelectable(true);
        }
    }

    public class OtherImageViewHolder extends OtherMsgBase {
        public final ImageView mImg_emoticon;

        public OtherImageViewHolder(View view) {
            super(view);
            // Both image holders use the item_chatroom_msg_img id, so their two layouts must
            // define it.
            mImg_emoticon = view.findViewById(R.id.item_chatroom_msg_img);
        }
    }

    public class MyImageViewHolder extends MyMsgBase {
        public final ImageView mImg_emoticon;

        public MyImageViewHolder(View view) {
            super(view);
            mImg_emoticon = view.findViewById(R.id.item_chatroom_msg_img);
        }
    }


    public class OtherLiveshowViewHolder extends OtherMsgBase {
        public final TextView item_chatroom_msg_text;
        public final View item_chatroom_msg_bg;

        public OtherLiveshowViewHolder(View view) {
            super(view);
            // The bubble background, not the whole row, is the tap target for the live-show
            // invite.
            item_chatroom_msg_bg = view.findViewById(R.id.item_chatroom_msg_bg);
            item_chatroom_msg_text = view.findViewById(R.id.item_chatroom_msg_text);
        }
    }

    public class MyLiveshowViewHolder extends MyMsgBase {
        public final TextView item_chatroom_msg_text;
        public final View item_chatroom_msg_bg;

        public MyLiveshowViewHolder(View view) {
            super(view);
            item_chatroom_msg_bg = view.findViewById(R.id.item_chatroom_msg_bg);
            item_chatroom_msg_text = view.findViewById(R.id.item_chatroom_msg_text);
        }
    }


    /**
     * Holder for unknown types; it only gets the shared base views.
     */
    public class OtherNoneViewHolder extends OtherMsgBase {
        public OtherNoneViewHolder(View view) {
            super(view);

        }
    }

}
