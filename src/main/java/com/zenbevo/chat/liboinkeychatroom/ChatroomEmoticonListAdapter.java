/*
 * Shows emoticon images as RecyclerView rows and reports taps to a listener. Binding asks the
 * iChatroomEmoticonListAdapter listener for the drawable resource of each item's emoticonID and
 * loads it through GlideTool. A tap resolves the row's adapter position, checks it against
 * dataList and hands the item to OnEmoticonClick. The list is swapped by reference through
 * changeDataList, without any notify call.
 */
package com.zenbevo.chat.liboinkeychatroom;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbevo.chat.Utils.GlideOption;
import com.zenbevo.chat.Utils.GlideTool;

import java.util.ArrayList;
import java.util.List;

public class ChatroomEmoticonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ItemData> dataList = new ArrayList<>();

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Must be non-null when rows bind, since getEmoticonBitmap is called on it directly. The click
     * handler does check it for null.
     */
    iChatroomEmoticonListAdapter iListener;

    public ChatroomEmoticonListAdapter(Context mContext, RecyclerView mRecyclerView, iChatroomEmoticonListAdapter iListener){
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.iListener = iListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chatroom_emoticon, parent, false);
        return new EmoticonViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so all holders share one recycling pool and one layout.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(checkPositionExist(position) == false) return;

        if (holder instanceof EmoticonViewHolder) {
            EmoticonViewHolder emoticonHolder = (EmoticonViewHolder) holder;

            GlideOption option = new GlideOption();
            // The image resource comes from the listener's lookup by emoticonID, not from the
            // item's own drawableID field.
            option.drawableID = iListener.getEmoticonBitmap(dataList.get(position).emoticonID);
            GlideTool.displayOptions(emoticonHolder.item_chatroom_emoticon_img, option);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }



//-----#My Function------------------------------------------------------------------------------
    //draw----
    public void changeDataList(List<ItemData> dataList){
        // Stores the caller's list by reference and calls no notify method, so the caller must
        // refresh the adapter afterwards.
        this.dataList = dataList;
    }

    //checking----
    private boolean checkPositionExist(int position){
        // Used by both binding and the click handler. It rejects the -1 that
        // getChildAdapterPosition returns for a view no longer in the adapter.
        if(position >= 0 && position < dataList.size()) return true;
        return false;
    }

//-----------------------------------------------------------------------------------------------
//-----#interface------------------------------------------------------------------------------
    public interface iChatroomEmoticonListAdapter{
        /** [Get] 取得Emoticon影像 */
        int getEmoticonBitmap(String id);

        /** [Action] Emoticon觸發 */
        void OnEmoticonClick(ItemData data);
    }
//-----------------------------------------------------------------------------------------------

//-----#viewHolder-----------------------------------------------------------------------------
    public class EmoticonViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final ImageView item_chatroom_emoticon_img;

        public EmoticonViewHolder(View view) {
            super(view);
            mView = view;

            item_chatroom_emoticon_img = mView.findViewById(R.id.item_chatroom_emoticon_img);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(iListener != null){
                        // The position is read when the click happens, so the reported item
                        // matches the current list even after rows have shifted.
                        int position = mRecyclerView.getChildAdapterPosition(v);
                        if(checkPositionExist(position) == true){
                            iListener.OnEmoticonClick(dataList.get(position));
                        }
                    }
                }
            });
        }
    }
//-----------------------------------------------------------------------------------------------
//-----#obj----------------------------------------------------------------------------------------
    public static class ItemData{
        /**
         * Key passed to getEmoticonBitmap to find the image resource.
         */
        String emoticonID;
        int drawableID;
    }
//-----------------------------------------------------------------------------------------------
}
