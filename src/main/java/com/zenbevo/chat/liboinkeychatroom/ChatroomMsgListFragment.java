/*
 * Runs a full-screen chat room dialog with a message list, a side panel of chat lists (channel,
 * friend, secret and block tabs plus search results), an emoticon grid and a text input bar. All
 * data and actions go through one static controller set by setController, which must be in place
 * before the fragment is shown. onCreateView binds views and listeners, and onActivityCreated
 * builds the adapters from the controller's lists and hands the fragment to the controller via
 * OnFragmentStandBy. Half a second later it refreshes the red dots and opens the chat named by the
 * OPEN_MID argument. After that the controller drives the screen through RenewChat, the notify
 * methods and refreshListReddot, each of which pulls the lists from the controller again.
 */
package com.zenbevo.chat.liboinkeychatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevo.chat.Utils.ChatAnimationUtils;
import com.zenbevo.chat.Utils.ChatRoomUtils;
import com.zenbevo.chat.Utils.GlideOption;
import com.zenbevo.chat.Utils.GlideTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Also acts as the callback target of its three adapters; most callbacks forward straight to the
 * static controller, so they assume it is set.
 */
public class ChatroomMsgListFragment extends DialogFragment implements ChatroomChatListAdapter.iChatroomChatListAdapter, ChatroomEmoticonListAdapter.iChatroomEmoticonListAdapter, ChatroomMsgListAdapter.iChatroomMsgListAdapter {
    public Context mContext;
    public ChatroomMsgListAdapter mChatroomMsgListAdapter;
    private ImageView img_chatroom_titleicon;
    private TextView txt_chatroom_titlename;
    private RecyclerView rv_chatroom_msglist;
    private ImageView btn_chatroom_chatlist_shower;
    private ImageView img_shower_reddot;
    private EditText input_chatroom_textmsg;
    private ImageView btn_chatroom_emoticon_shower;
    private ImageView btn_chatroom_msg_sender;
    private ImageView btn_chatroom_voice_sender;
    private FrameLayout panel_chatlist;
    private EditText input_chatroom_chatlist_search;
    private ImageView btn_chatroom_chatlist_search_clear;
    private ImageView btn_chatroom_chatchannellist;
    private ImageView btn_chatroom_friendchatlist;
    private ImageView btn_chatroom_secretchatlist;
    private ImageView btn_chatroom_blockchatlist;
    private ImageView btn_chatroom_back;

    /**
     * Holds the four tab buttons in channel, friend, secret, block order; touchButtonEvent
     * deselects all of them before selecting the touched one, so at most one tab is selected. The
     * back button is not in this list.
     */
    List<ImageView> mChatListChangeTabBuffer;
    private RecyclerView rv_chatroom_chatlist;
    private RecyclerView rv_chatroom_search_chatlist;
    /**
     * The tab chosen last by touchButtonEvent; RenewChat reads it to pick the placeholder text for
     * an empty chat.
     */
    private ChatroomController.ITEM_CHAT_TYPE selectChatType = ChatroomController.ITEM_CHAT_TYPE.None;
    /**
     * Whichever of the four tab adapters rv_chatroom_chatlist shows now; checkGoSecret and
     * touchButtonEvent read their first or matching items from it.
     */
    public ChatroomChatListAdapter mCurrentChatListAdapter;
    /**
     * The channel, friend, secret and block adapters all share rv_chatroom_chatlist and are
     * swapped in with setAdapter; only the search adapter has its own RecyclerView.
     */
    public ChatroomChatListAdapter mChatroomChannelListAdapter;
    public ChatroomChatListAdapter mChatroomFriendListAdapter;
    public ChatroomChatListAdapter mChatroomSecretListAdapter;
    public ChatroomChatListAdapter mChatroomSearchListAdapter;
    public ChatroomChatListAdapter mChatroomBlackListAdapter;

    private LinearLayout panel_emoticonlist;
    private RecyclerView rv_chatroom_emoticonlist;
    public ChatroomEmoticonListAdapter mChatroomEmoticonListAdapter;

    private ImageView btn_chatroom_add_remove_friend;
    private ImageView btn_chatroom_add_remove_block;
    private ImageView img_chatroom_chatchannellist_reddot;
    private ImageView img_chatroom_friendchatlist_reddot;
    private ImageView img_chatroom_secretchatlist_reddot;

    private View layoutTitleMessage;
    private ImageView img_titleMessage_background;
    private TextView text_titleMessage_content;
    private TextView text_chatroom_scroll_datebar;
    Timer datebarGonetimer = new Timer();
    Handler countdownDateHandler;
    HandlerThread countdowndateThread;
    /**
     * Static, so every instance of this fragment shares one controller; setController replaces it
     * for all of them.
     */
    private static iChatroomMsgListFragment iListen;

    /**
     * Must run before the fragment is shown: without a controller onCreateView returns no view and
     * onActivityCreated dismisses the dialog.
     */
    public static void setController(iChatroomMsgListFragment new_iListen){
        iListen=new_iListen;
    }
    /**
     * The bundle must carry the string "OPEN_MID" and may carry "Anim_Type" (int) and "Anim_Time"
     * (float); all three are read later from getArguments().
     */
    public static ChatroomMsgListFragment newInstance(Context context,Bundle bundle) {
        ChatroomMsgListFragment mChatroomMsgList = new ChatroomMsgListFragment();
        // Gives a borderless translucent full-screen theme; onStart also stretches the dialog
        // window to MATCH_PARENT in both directions.
        mChatroomMsgList.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mChatroomMsgList.setArguments(bundle);
        return mChatroomMsgList;
    }

    /**
     * Opens the chat for the mid passed as OPEN_MID. It opens the side panel, selects the friend
     * tab if the mid is in the controller's friend list or else the secret tab, then 50 ms later
     * scans the current tab for that mid and clicks the match.
     */
    private void checkGoSecret(){
        final String OPEN_MID = getArguments().getString("OPEN_MID");
        Log.e("chatroom", "OPEN_MID = " + OPEN_MID);
        // An empty OPEN_MID means no chat should be opened, so the panel stays as it is.
        if (!OPEN_MID.equals("")) {
            ShowHideChatListPanel(true);
            touchButtonEvent(checkIsFriend(OPEN_MID) ? btn_chatroom_friendchatlist : btn_chatroom_secretchatlist);

            new Handler().postDelayed(new Runnable(){
                public void run() {
                    // isSecret becomes true only when the mid is found in the list and is not a
                    // friend. For a friend, or for a mid not in the list, the code below asks the
                    // controller for the item by mid and scans again after refreshing. Example: a
                    // friend's mid is clicked once in the first loop and once more in the second.
                    boolean isSecret = false;
                    for (int i=0; i<mCurrentChatListAdapter.getDataList().size(); i++)
                        if (mCurrentChatListAdapter.getDataList().get(i).mid.equals(OPEN_MID)) {
                            if (!checkIsFriend(OPEN_MID)) isSecret = true;
                            mCurrentChatListAdapter.clickItemGoPostion(i);
                        }
                    if (!isSecret) {
                        clickPlayer(OPEN_MID);
                        mCurrentChatListAdapter.notifyDataSetChanged();
                        for (int i=0; i<mCurrentChatListAdapter.getDataList().size(); i++) {
                            if (mCurrentChatListAdapter.getDataList().get(i).mid.equals(OPEN_MID))
                                mCurrentChatListAdapter.clickItemGoPostion(i);
                        }
                    }
                }
            }, 50);
        }
    }

    /**
     * Linear scan of the controller's friend list by mid; the list is fetched from the controller
     * again on every iteration.
     */
    private boolean checkIsFriend(String OPEN_MID) {
        for (int i=0; i<iListen.getFrinedList().size(); i++)
            if (iListen.getFrinedList().get(i).mid.equals(OPEN_MID)) return true;
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a controller no view is built; onActivityCreated then sees the same null and
        // dismisses.
        if (iListen==null) return null;

        View rootView = null;
        // The controller's orientation picks the layout; in the landscape layout some views can be
        // absent, which is why btn_chatroom_back is null-checked below.
        if (iListen.getIsPortrait()) rootView = inflater.inflate(R.layout.fragment_chatroom_msglist,container,false);
        else rootView = inflater.inflate(R.layout.fragment_chatroom_msglist_land,container,false);

        img_chatroom_titleicon = rootView.findViewById(R.id.img_chatroom_titleicon);
        txt_chatroom_titlename = rootView.findViewById(R.id.txt_chatroom_titlename);

        text_chatroom_scroll_datebar = rootView.findViewById(R.id.text_chatroom_scroll_datebar);

        rv_chatroom_msglist = rootView.findViewById(R.id.rv_chatroom_msglist);
        btn_chatroom_chatlist_shower = rootView.findViewById(R.id.btn_chatroom_chatlist_shower);
        // The button's selected state records whether the chat list panel is open, so each press
        // toggles it. Acting only on ACTION_DOWN and returning true consumes the whole gesture, so
        // no click listener would fire.
        btn_chatroom_chatlist_shower.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent )
            {
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    hideSoftInput(view);
                    hidePanelEmoticon();
                    ShowHideChatListPanel(!view.isSelected());
                }
                return true;
            }
        });

        img_shower_reddot = rootView.findViewById(R.id.img_shower_reddot);

        input_chatroom_textmsg = rootView.findViewById(R.id.input_chatroom_textmsg);
        // Returns false, so the EditText still takes focus and opens the keyboard after the
        // emoticon panel is hidden.
        input_chatroom_textmsg.setOnTouchListener(OnTouchEdittext);

        btn_chatroom_emoticon_shower = rootView.findViewById(R.id.btn_chatroom_emoticon_shower);
        btn_chatroom_emoticon_shower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v);
                // In portrait the chat list panel and the emoticon panel never show together; in
                // landscape the chat list stays open.
                if (iListen.getIsPortrait()) ShowHideChatListPanel(false);
                if (panel_emoticonlist.getVisibility() == View.GONE)
                    panel_emoticonlist.setVisibility(View.VISIBLE);
                else
                    panel_emoticonlist.setVisibility(View.GONE);
                // Also pulls every list from the controller again and scrolls the message list to
                // its last item.
                msgListNotifydatasetchanged();
            }
        });

        btn_chatroom_msg_sender = rootView.findViewById(R.id.btn_chatroom_msg_sender);
        btn_chatroom_msg_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subData = input_chatroom_textmsg.getText().toString();
                // Whitespace-only text is never sent, but the field is cleared either way.
                if (checkSendTextLegitimate(subData))
                    iListen.sendTextMessage(subData);
                input_chatroom_textmsg.setText("");
            }
        });
        // A long press swaps the send button for the live-show button, and the matching long press
        // below swaps back, so exactly one of the two is visible.
        btn_chatroom_msg_sender.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                btn_chatroom_voice_sender.setVisibility(View.VISIBLE);
                btn_chatroom_msg_sender.setVisibility(View.GONE);
                return true;
            }
        });

        btn_chatroom_voice_sender = rootView.findViewById(R.id.btn_chatroom_voice_sender);
        btn_chatroom_voice_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends no text from the input field; the message content comes from the
                // controller.
                iListen.sendLiveShowMessage();
            }
        });
        btn_chatroom_voice_sender.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                btn_chatroom_voice_sender.setVisibility(View.GONE);
                btn_chatroom_msg_sender.setVisibility(View.VISIBLE);
                return true;
            }
        });

        panel_chatlist = rootView.findViewById(R.id.panel_chatlist);
        input_chatroom_chatlist_search = rootView.findViewById(R.id.input_chatroom_chatlist_search);
        input_chatroom_chatlist_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // Runs on every edit, including the setText("") calls in touchButtonEvent and the
            // clear button. A non-empty query shows the search results list in place of the tab
            // list, and an empty one restores the tab list. The controller is told of every change
            // so it can rebuild its search list.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean hasText = input_chatroom_chatlist_search.getText().length()>0;
                btn_chatroom_chatlist_search_clear.setVisibility(hasText ? View.VISIBLE : View.GONE);
                String searchText = s.toString();
                iListen.onSearchChannelTextChange(hasText, searchText);
                if (hasText) {
                    rv_chatroom_chatlist.setVisibility(View.GONE);
                    rv_chatroom_search_chatlist.setVisibility(View.VISIBLE);
                }
                else {
                    rv_chatroom_chatlist.setVisibility(View.VISIBLE);
                    rv_chatroom_search_chatlist.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input_chatroom_chatlist_search.setOnTouchListener(OnTouchEdittext);

        input_chatroom_chatlist_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard; both cases only hide the
                // keyboard, since the search already ran while typing. mContext is set in
                // onActivityCreated, so this relies on that having run.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL)) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    return true;
                }
                return false;
            }
        });
        btn_chatroom_chatlist_search_clear = rootView.findViewById(R.id.btn_chatroom_chatlist_search_clear);
        btn_chatroom_chatlist_search_clear.setOnTouchListener(onTouchSearchClear);

        // Tabs are added in the order channel, friend, secret, block; only membership matters to
        // touchButtonEvent.
        mChatListChangeTabBuffer =  new ArrayList<ImageView>();
        btn_chatroom_chatchannellist = rootView.findViewById(R.id.btn_chatroom_chatchannellist);
        img_chatroom_chatchannellist_reddot = rootView.findViewById(R.id.img_chatchannellist_reddot);
        mChatListChangeTabBuffer.add(btn_chatroom_chatchannellist);
        btn_chatroom_chatchannellist.setOnTouchListener(OnChatListTabTouchListener);
        // Starts selected to match the channel adapter attached in onActivityCreated; because
        // touchButtonEvent ignores an already selected tab, touching the channel tab first does
        // nothing.
        btn_chatroom_chatchannellist.setSelected(true);

        btn_chatroom_friendchatlist = rootView.findViewById(R.id.btn_chatroom_friendchatlist);
        img_chatroom_friendchatlist_reddot = rootView.findViewById(R.id.img_friendchatlist_reddot);
        mChatListChangeTabBuffer.add(btn_chatroom_friendchatlist);
        btn_chatroom_friendchatlist.setOnTouchListener(OnChatListTabTouchListener);

        btn_chatroom_secretchatlist = rootView.findViewById(R.id.btn_chatroom_secretchatlist);
        img_chatroom_secretchatlist_reddot = rootView.findViewById(R.id.img_secretchatlist_reddot);
        mChatListChangeTabBuffer.add(btn_chatroom_secretchatlist);
        btn_chatroom_secretchatlist.setOnTouchListener(OnChatListTabTouchListener);

        btn_chatroom_blockchatlist = rootView.findViewById(R.id.btn_chatroom_blockchatlist);
        mChatListChangeTabBuffer.add(btn_chatroom_blockchatlist);
        btn_chatroom_blockchatlist.setOnTouchListener(OnChatListTabTouchListener);

        btn_chatroom_back = rootView.findViewById((R.id.btn_chatroom_back));
        // Shares the tab listener, so touchButtonEvent handles it like a tab; because it is not in
        // the tab list, selecting it leaves all four tabs deselected.
        if (btn_chatroom_back!=null) btn_chatroom_back.setOnTouchListener(OnChatListTabTouchListener);

        rv_chatroom_chatlist = rootView.findViewById(R.id.rv_chatroom_chatlist);
        rv_chatroom_search_chatlist = rootView.findViewById(R.id.rv_chatroom_search_chatlist);
        panel_emoticonlist = rootView.findViewById(R.id.panel_emoticonlist);
        rv_chatroom_emoticonlist = rootView.findViewById(R.id.rv_chatroom_emoticonlist);
        btn_chatroom_add_remove_friend = rootView.findViewById(R.id.btn_chatroom_friend);
        btn_chatroom_add_remove_friend.setOnTouchListener(OnFriendBlockTouchListener);
        btn_chatroom_add_remove_block = rootView.findViewById(R.id.btn_chatroom_block);
        btn_chatroom_add_remove_block.setOnTouchListener(OnFriendBlockTouchListener);

        // Touching the title background or the message list hides the keyboard and the emoticon
        // panel; the listener returns false so scrolling still works.
        rootView.findViewById(R.id.panel_title_background).setOnTouchListener(onTouchPanelBackground);

        layoutTitleMessage = rootView.findViewById(R.id.chatroom_titleMessage_Layout);
        img_titleMessage_background = rootView.findViewById(R.id.chatroom_titleMessage_background);
        text_titleMessage_content = rootView.findViewById(R.id.chatroom_titleMessage_text);

        rv_chatroom_msglist.setOnTouchListener(onTouchPanelBackground);

        // Starts a background thread with its own looper, and a Handler bound to it; onDestroyView
        // quits it.
        countdowndateThread = new HandlerThread("countdowndatebar");
        countdowndateThread.start();
        countdownDateHandler = new Handler(countdowndateThread.getLooper());

        Bundle bundle = getArguments();
        // Bundle.getInt and getFloat return 0 when the key is missing.
        int AnimType = bundle.getInt("Anim_Type");
        float AnimTime = bundle.getFloat("Anim_Time");
        ChatAnimationUtils.startAnimation(rootView, AnimType, AnimTime);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countdowndateThread.quit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (iListen==null) {
            dismiss();
            return;
        }

        // All keyboard, color and animation helpers use mContext, so they must not run before this
        // line.
        mContext = getActivity();
        rv_chatroom_msglist.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mChatroomMsgListAdapter = new ChatroomMsgListAdapter(mContext, rv_chatroom_msglist, this);
        mChatroomMsgListAdapter.changeDataList(iListen.getMsgList(), iListen.getClientMsgList());
        rv_chatroom_msglist.setAdapter(mChatroomMsgListAdapter);
        // Starts the message list at its newest, last item.
        rv_chatroom_msglist.scrollToPosition(rv_chatroom_msglist.getAdapter().getItemCount()-1);

        rv_chatroom_chatlist.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // All four tab adapters render into the same RecyclerView; only the channel adapter is
        // attached until a tab is switched.
        mChatroomChannelListAdapter = new ChatroomChatListAdapter(mContext, rv_chatroom_chatlist, this);
        mChatroomChannelListAdapter.changeDataList(iListen.getChannelList());

        mChatroomFriendListAdapter = new ChatroomChatListAdapter(mContext, rv_chatroom_chatlist, this);
        mChatroomFriendListAdapter.changeDataList(iListen.getFrinedList());

        mChatroomSecretListAdapter = new ChatroomChatListAdapter(mContext, rv_chatroom_chatlist, this);
        mChatroomSecretListAdapter.changeDataList(iListen.getSecretList());

        mChatroomBlackListAdapter = new ChatroomChatListAdapter(mContext, rv_chatroom_chatlist, this);
        mChatroomBlackListAdapter.changeDataList(iListen.getBlockList());

        rv_chatroom_chatlist.setAdapter(mChatroomChannelListAdapter);
        rv_chatroom_chatlist.scrollToPosition(0);
        rv_chatroom_chatlist.setOnTouchListener(onTouchPanelBackground);
        mCurrentChatListAdapter = mChatroomChannelListAdapter;

        rv_chatroom_search_chatlist.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mChatroomSearchListAdapter = new ChatroomChatListAdapter(mContext, rv_chatroom_search_chatlist, this);
        mChatroomSearchListAdapter.changeDataList(iListen.getSearchList());
        rv_chatroom_search_chatlist.setAdapter(mChatroomSearchListAdapter);
        rv_chatroom_search_chatlist.setOnTouchListener(onTouchPanelBackground);

        // The emoticon grid has seven columns.
        rv_chatroom_emoticonlist.setLayoutManager(new GridLayoutManager(mContext, 7));
        mChatroomEmoticonListAdapter = new ChatroomEmoticonListAdapter(mContext, rv_chatroom_emoticonlist, this);
        mChatroomEmoticonListAdapter.changeDataList(iListen.getEmoticonList());
        rv_chatroom_emoticonlist.setAdapter(mChatroomEmoticonListAdapter);
        rv_chatroom_emoticonlist.scrollToPosition(0);
        // Hands this fragment to the controller once every adapter exists, so the controller's
        // later calls into the notify methods find them set.
        if (iListen!=null) iListen.OnFragmentStandBy(this);

        // Deferred half a second and run on the main looper; the red dots are refreshed before the
        // OPEN_MID chat is opened.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                refreshReddotLast();
                checkGoSecret();
            }
        }, 500);
    }

    /**
     * Re-applies the current panel state in portrait only, which recomputes the shower red dot
     * without opening or closing anything.
     */
    public void checkShowerReddot() {
        if (iListen.getIsPortrait())
            ShowHideChatListPanel(btn_chatroom_chatlist_shower.isSelected());
    }

    private void ShowHideChatListPanel(boolean isShow) {
        btn_chatroom_chatlist_shower.setSelected(isShow);
        panel_chatlist.setVisibility(isShow ? View.VISIBLE : View.GONE);
        boolean hasNews = iListen.getIsNowNews();
        // The shower dot shows only when the controller reports news and the panel is closed;
        // opening the panel always hides it.
        img_shower_reddot.setVisibility(hasNews & !isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the side panel to a tab. It does nothing if the tab is already selected. Otherwise
     * it attaches that tab's adapter, sets selectChatType and the search hint, scrolls to the top,
     * selects the tab and clears the search text, which restores the tab list through the
     * TextWatcher.
     */
    private void touchButtonEvent(View tabView) {
        if (!tabView.isSelected()) {
            for(ImageView subTab : mChatListChangeTabBuffer) subTab.setSelected(false);
            selectChatType = ChatroomController.ITEM_CHAT_TYPE.None;
            // Default hint for the person tabs; the channel and back branches overwrite it.
            input_chatroom_chatlist_search.setHint(iListen.getResoureString("enterusername"));
            if (tabView.getId()==R.id.btn_chatroom_chatchannellist) {
                rv_chatroom_chatlist.setAdapter(mChatroomChannelListAdapter);
                mCurrentChatListAdapter = mChatroomChannelListAdapter;
                input_chatroom_chatlist_search.setHint(iListen.getResoureString("enteragroup"));
                selectChatType = ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT;
            }
            else if (tabView.getId()==R.id.btn_chatroom_friendchatlist) {
                rv_chatroom_chatlist.setAdapter(mChatroomFriendListAdapter);
                mCurrentChatListAdapter = mChatroomFriendListAdapter;
                selectChatType = ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT;
            }
            else if (tabView.getId()==R.id.btn_chatroom_secretchatlist) {
                rv_chatroom_chatlist.setAdapter(mChatroomSecretListAdapter);
                mCurrentChatListAdapter = mChatroomSecretListAdapter;
                selectChatType = ChatroomController.ITEM_CHAT_TYPE.SECRET_CHAT;
            }
            else if (tabView.getId()==R.id.btn_chatroom_blockchatlist) {
                rv_chatroom_chatlist.setAdapter(mChatroomBlackListAdapter);
                mCurrentChatListAdapter = mChatroomBlackListAdapter;
                selectChatType = ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT;
            }
            else if (tabView.getId()==R.id.btn_chatroom_back) {
                rv_chatroom_chatlist.setAdapter(mChatroomChannelListAdapter);
                mCurrentChatListAdapter = mChatroomChannelListAdapter;
                input_chatroom_chatlist_search.setHint(iListen.getResoureString("enteragroup"));
                selectChatType = ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT;

                // The back button also closes the dialog 250 ms later and then tells the
                // controller to return to the game.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        dismiss();
                        iListen.onClickBackToGame();
                    }
                }, 250);
            }

            rv_chatroom_chatlist.scrollToPosition(0);
            tabView.setSelected(true);
            input_chatroom_chatlist_search.setText("");

            // Moves the chat to the tab's first item only when its chatType differs from the
            // controller's current type. Example: going from a channel chat to the friend tab
            // switches to the first friend, while a tab whose first item has the current type
            // leaves the chat unchanged. An empty tab asks the controller for the empty chat.
            if (mCurrentChatListAdapter.getItemCount() > 0) {
                ChatroomChatListAdapter.ItemData selectItem = mCurrentChatListAdapter.getDataList().get(0);
                if (selectItem.chatType!=iListen.getNowChatType()) iListen.OnChangeChat(selectItem);
            }
            else iListen.onChangeEmptyChat();
        }
    }

    public View.OnTouchListener OnChatListTabTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch( final View view, MotionEvent motionEvent)
        {
            // Only ACTION_DOWN acts, and returning true consumes the rest of the gesture.
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                hideSoftInput(view);
                hidePanelEmoticon();
                touchButtonEvent(view);
            }
            return true;
        }
    };

    /**
     * Also clears focus from both input fields; the null checks let it run before those fields are
     * bound.
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        if (input_chatroom_chatlist_search!=null) input_chatroom_chatlist_search.clearFocus();
        if (input_chatroom_textmsg!=null) input_chatroom_textmsg.clearFocus();
    }

    private void hidePanelEmoticon() {
        panel_emoticonlist.setVisibility(View.GONE);
    }

    public View.OnTouchListener OnTouchEdittext = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returns false so the touched EditText still handles the touch and gains focus.
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
                hidePanelEmoticon();
            return false;
        }
    };

    public View.OnTouchListener onTouchPanelBackground = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View view, MotionEvent motionEvent) {
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                hideSoftInput(view);
                hidePanelEmoticon();
            }
            return false;
        }
    };

    /**
     * Toggles the current chat's status. In a friend chat the friend button asks the controller to
     * remove the friend, and in any other chat to add one. The block button does the same for
     * BLOCK_CHAT. Returning false leaves the touch to the view.
     */
    public View.OnTouchListener OnFriendBlockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch( View view, MotionEvent motionEvent)
        {
            ChatroomChatListAdapter.ItemData selectItem = iListen.getNowSelect();
            if (view.getId()==R.id.btn_chatroom_friend) {
                boolean isFriend = (selectItem.chatType==ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal());
                iListen.onFriendStatusChange(selectItem.mid, !isFriend);
            }
            else if (view.getId()==R.id.btn_chatroom_block) {
                boolean isBlock = (selectItem.chatType==ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal());
                iListen.onBlackStatusChange(selectItem.mid, !isBlock);
            }

            return false;
        }
    };

    /**
     * Clearing the text fires the search TextWatcher, which tells the controller the query is
     * empty and shows the tab list again.
     */
    public View.OnTouchListener onTouchSearchClear = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                input_chatroom_chatlist_search.setText("");
                view.setVisibility(View.GONE);
            }
            return true;
        }
    };

    /**
     * Example: "  hi " trims to length 2 and passes; "   " trims to length 0 and is rejected, and
     * null is rejected before trimming.
     */
    private boolean checkSendTextLegitimate(String subData) {
        if(subData==null) return false;

        return subData.trim().length() > 0;
    }

    /**
     * A blocked chat gets the black background at half alpha with half-transparent "blacklisttop"
     * text; any other chat gets the normal background at 0.85 alpha with fully opaque
     * "savedforonly7days" text.
     */
    public void showTitleMessage(boolean is_block_type){
        if (is_block_type) {
            img_titleMessage_background.setBackgroundColor(mContext.getResources().getColor(R.color.chat_title_message_title_black_background));
            img_titleMessage_background.setAlpha(0.5f);
            text_titleMessage_content.setText(iListen.getResoureString("blacklisttop"));
            text_titleMessage_content.setAlpha(0.5f);
        }else {
            img_titleMessage_background.setBackgroundColor(mContext.getResources().getColor(R.color.chat_title_message_title_background));
            img_titleMessage_background.setAlpha(0.85f);
            text_titleMessage_content.setText(iListen.getResoureString("savedforonly7days"));
            text_titleMessage_content.setAlpha(1f);
        }
        layoutTitleMessage.setVisibility(View.VISIBLE);
    }

    public void hideTitleMessage(){
        layoutTitleMessage.setVisibility(View.GONE);
    }

    /**
     * nowChatType is compared with enum ordinals; block and other types have no tab dot and are
     * ignored. Any exception, such as a null view before onCreateView has bound it, is caught and
     * ignored.
     */
    public void refreshListReddot(int nowChatType, boolean isShow) {
        try {
            if (nowChatType == ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal()) {
                img_chatroom_chatchannellist_reddot.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            else if (nowChatType == ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()) {
                img_chatroom_friendchatlist_reddot.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            else if (nowChatType == ChatroomController.ITEM_CHAT_TYPE.SECRET_CHAT.ordinal()) {
                img_chatroom_secretchatlist_reddot.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
        catch (Exception e){}
    }

    /**
     * Only plays the hide animation; callers set the bar to GONE themselves 500 ms later.
     */
    public void translateDatebar(){
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.text_chatroom_scroll_datebar_gone);
        text_chatroom_scroll_datebar.setAnimation(anim);
        text_chatroom_scroll_datebar.startAnimation(anim);
    }

    /**
     * Recomputes the channel, friend and secret tab dots from each list's isNowNews flags and
     * shows the shower dot if any of them has news; the block list has no dot.
     */
    private void refreshReddotLast() {
        boolean hasNewsChannel = checkRedDot(iListen.getChannelList(), img_chatroom_chatchannellist_reddot);
        boolean hasNewsFriend = checkRedDot(iListen.getFrinedList(), img_chatroom_friendchatlist_reddot);
        boolean hasNewsSecret = checkRedDot(iListen.getSecretList(), img_chatroom_secretchatlist_reddot);
        boolean hasNews = (hasNewsChannel || hasNewsFriend || hasNewsSecret);
        if (hasNews) img_shower_reddot.setVisibility(View.VISIBLE);
        else  img_shower_reddot.setVisibility(View.GONE);
    }

    /**
     * Shows the dot and returns true on the first item with isNowNews. An empty list hides the
     * dot; a non-empty list without news returns false and leaves the dot as it was.
     */
    private boolean checkRedDot(List<ChatroomChatListAdapter.ItemData> dataList, ImageView listReddot) {
        if (dataList.size() == 0) {
            listReddot.setVisibility(View.GONE);
            return false;
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isNowNews) {
                    listReddot.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ChatroomChatListAdapter.ItemData getNowSelect() {
        // Returns null when no controller is set.
        if (iListen!=null) return iListen.getNowSelect();
        return null;
    }

    @Override
    public void setNowSelect(ChatroomChatListAdapter.ItemData nowSelect) {
        if (iListen!=null) {
            iListen.OnChangeChat(nowSelect);
            if(nowSelect.chatType == ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal())
                showTitleMessage(true);

        }
    }

    @Override
    public String getChatHeadIconPath(String mid) {
        // Same lookup as getHeadIconPath below.
        return iListen.getHeadIconPath(mid);
    }

    @Override
    public String getHeadIconPath(String mid) {
        return iListen.getHeadIconPath(mid);
    }

    @Override
    public String getNickName(String mid) {
        return iListen.getNickName(mid);
    }

    /**
     * Lets a chat be opened by mid alone; when the controller finds no item for the mid, nothing
     * changes.
     */
    @Override
    public void clickPlayer(String mid) {
        ChatroomChatListAdapter.ItemData itemData = iListen.getMidSearchItemData(mid);
        if (itemData!=null) iListen.OnChangeChat(itemData);
    }

    @Override
    public void onClickMessage(View v){
        hidePanelEmoticon();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    @Override
    public void OnTopItemChange(int position, int itemChangeType, final ChatroomMsgListAdapter.ItemData nowTopItem){
        if (nowTopItem == null) return;
        if (itemChangeType == ChatroomMsgListAdapter.ITEM_CHANGE_TYPE.TOUCH_DOWN.getValue()) {
            Date dateObject = new Date(nowTopItem.msgTime);
            // "MM/dd E" uses the default locale, so it yields month/day plus a short weekday such
            // as "03/05 Tue" in English.
            String datePlusDay = new SimpleDateFormat("MM/dd E").format(dateObject);
            text_chatroom_scroll_datebar.setText(datePlusDay);
            text_chatroom_scroll_datebar.setVisibility(View.VISIBLE);
            datebarGonetimer.cancel();
        }
        else if(itemChangeType == ChatroomMsgListAdapter.ITEM_CHANGE_TYPE.TOUCH_UP.getValue()) {
            // Acts only if the bar is showing, so a TOUCH_UP without a prior TOUCH_DOWN changes
            // nothing.
            if (text_chatroom_scroll_datebar.getVisibility() == View.VISIBLE){
                translateDatebar();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked when the delayed task runs, because another call may
                                // have hidden the bar in the meantime.
                                if (text_chatroom_scroll_datebar.getVisibility() == View.VISIBLE) {
                                    text_chatroom_scroll_datebar.clearAnimation();
                                    text_chatroom_scroll_datebar.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }, 500);
            }
        }else if(itemChangeType == ChatroomMsgListAdapter.ITEM_CHANGE_TYPE.SCROLL.getValue()){
            Date dateObject = new Date(nowTopItem.msgTime);
            String datePlusDay = new SimpleDateFormat("MM/dd E").format(dateObject);
            text_chatroom_scroll_datebar.setText(datePlusDay);
        }
        // Fade out the date bar a few seconds after the last change
        new Handler().postDelayed(new Runnable() {
            // Each call posts its own delayed task and earlier ones are not removed, so the
            // visibility checks keep overlapping tasks from replaying the fade on an already
            // hidden bar.
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text_chatroom_scroll_datebar.getVisibility() == View.VISIBLE) {

                            translateDatebar();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (text_chatroom_scroll_datebar.getVisibility() == View.VISIBLE) {
                                                text_chatroom_scroll_datebar.clearAnimation();
                                                text_chatroom_scroll_datebar.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            }, 500);

                        }
                    }
                });
            }
        }, 3000);
    }

    @Override
    public void OnLiveMsgClick(ChatroomMsgListAdapter.ItemData data) {
        iListen.OnLiveShowMsgClick(data.msg);
    }

    @Override
    public void onMessageAdapterScrollTop(){
        iListen.onMessageAdapterScrollTop();
    }

    @Override
    public int getEmoticonBitmap(String emoticonID){
        return iListen.getEmoticonBitmap(emoticonID);
    }

    @Override
    public void OnEmoticonClick(ChatroomEmoticonListAdapter.ItemData itemData) {
        iListen.sendEmoticonMessage(itemData.emoticonID);
    }

    @Override
    public int getEmoticonMsgBitmap(String msgData){
        return iListen.getEmoticonBitmap(msgData);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * canScrollVertically(1) is false when the list cannot move further down, which also holds
     * when all items fit on screen.
     */
    public boolean isScrollBottom(){
        return !rv_chatroom_msglist.canScrollVertically(1);
    }

    /**
     * The default image for the chat type serves as both drawable and placeholder while the head
     * icon loads from the controller's path, and the title shows the nickname for the mid.
     */
    public void refreshIconData(String chatMid,int nowChatType){
        GlideOption glideOption = new GlideOption();
        glideOption.drawableID = ChatRoomUtils.getDefaultImage(nowChatType);
        glideOption.placeHolder = ChatRoomUtils.getDefaultImage(nowChatType);
        glideOption.url = getHeadIconPath(chatMid);
        GlideTool.displayOptions(img_chatroom_titleicon,glideOption);
        txt_chatroom_titlename.setText(getNickName(chatMid));
    }

    /**
     * Does nothing before onActivityCreated has created the adapters; otherwise every list is
     * pulled from the controller again and the shown tab is redrawn.
     */
    public void nowChatListNotifydatasetchanged() {
        if(mCurrentChatListAdapter != null) {
            NotifydatasetchangedAllChannel();
            mCurrentChatListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes everything and always jumps to the newest message.
     */
    public void msgListNotifydatasetchanged() {
        NotifydatasetchangedAllChannel();
        mChatroomMsgListAdapter.notifyDataSetChanged();
        rv_chatroom_msglist.scrollToPosition(rv_chatroom_msglist.getAdapter().getItemCount()-1);
    }

    /**
     * Same as above, but keeps the scroll position unless needReset is true.
     */
    public void msgListNotifydatasetchanged(boolean needReset) {
        NotifydatasetchangedAllChannel();
        mChatroomMsgListAdapter.notifyDataSetChanged();
        if (needReset) rv_chatroom_msglist.scrollToPosition(rv_chatroom_msglist.getAdapter().getItemCount()-1);
    }

    /**
     * Clamps the target to the last item. Example: with 10 items an index of 15 scrolls to 9,
     * while an index of 3 scrolls to 3.
     */
    public void msgListNotifydatasetchanged(int scrolltoIndex) {
        NotifydatasetchangedAllChannel();
        mChatroomMsgListAdapter.notifyDataSetChanged();
        int scrollTo = (scrolltoIndex>rv_chatroom_msglist.getAdapter().getItemCount()-1) ? rv_chatroom_msglist.getAdapter().getItemCount()-1 : scrolltoIndex;
        rv_chatroom_msglist.scrollToPosition(scrollTo);
    }

    /**
     * Replaces the data of the four tab adapters with the controller's current lists, with
     * duplicates removed, and reloads the message adapter with both message lists. The search
     * adapter is not reloaded here.
     */
    private void NotifydatasetchangedAllChannel(){
        mChatroomChannelListAdapter.changeDataList(deletSameObj(iListen.getChannelList()));
        mChatroomChannelListAdapter.notifyDataSetChanged();

        mChatroomFriendListAdapter.changeDataList(deletSameObj(iListen.getFrinedList()));
        mChatroomFriendListAdapter.notifyDataSetChanged();

        mChatroomSecretListAdapter.changeDataList(deletSameObj(iListen.getSecretList()));
        mChatroomSecretListAdapter.notifyDataSetChanged();

        mChatroomBlackListAdapter.changeDataList(deletSameObj(iListen.getBlockList()));
        mChatroomBlackListAdapter.notifyDataSetChanged();

        mChatroomMsgListAdapter.changeDataList(iListen.getMsgList(), iListen.getClientMsgList());
        mChatroomMsgListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes duplicates using ItemData's equals and hashCode, keeping the controller's order of
     * first occurrence. Example: [A, B, A] becomes [A, B].
     */
    private List<ChatroomChatListAdapter.ItemData> deletSameObj(List<ChatroomChatListAdapter.ItemData> listData){
        Set<ChatroomChatListAdapter.ItemData> set = new LinkedHashSet<>();
        for(ChatroomChatListAdapter.ItemData item:listData){
            set.add(item);
        }
        List<ChatroomChatListAdapter.ItemData> newListData = new ArrayList<>();
        Object[] forNewListDataAddArray = set.toArray();
        for(int i=0;i<forNewListDataAddArray.length;i++){
            ChatroomChatListAdapter.ItemData itemData = (ChatroomChatListAdapter.ItemData) forNewListDataAddArray[i];
            newListData.add(itemData);
        }
        return newListData;

    }

    public void searchChatListNotifydatasetchanged() {
        // Only redraws the search adapter; its data is not pulled from the controller again here.
        mChatroomSearchListAdapter.notifyDataSetChanged();
        rv_chatroom_search_chatlist.scrollToPosition(0);
    }

    /**
     * Rebuilds the screen for the controller's current chat: title icon and name, all lists, the
     * friend/block buttons and the input bar. It runs checkFriendAndBlackStatus before setting the
     * input state, so any tab switch that triggers happens first.
     */
    public void RenewChat(){
        ChatroomChatListAdapter.ItemData nowItemData = iListen.getNowSelect();
        if(nowItemData.chatType == ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT.ordinal())
            GlideTool.displayDrawable(img_chatroom_titleicon,ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.CHANNEL_CHAT));
        else
            GlideTool.displayDrawable(img_chatroom_titleicon,ChatRoomUtils.getDefaultImage(ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT));


        // The mid "empty" marks the empty chat; the icon and title are then cleared instead of
        // loaded.
        if(nowItemData.mid.equals("empty")) {
            img_chatroom_titleicon.setImageResource(0);
            txt_chatroom_titlename.setText("");
        }else {
            GlideOption glideOption = new GlideOption();
            glideOption.placeHolder = ChatRoomUtils.getDefaultImage(nowItemData.chatType);
            glideOption.errorImage = ChatRoomUtils.getDefaultImage(nowItemData.chatType);
            glideOption.url = getHeadIconPath(nowItemData.mid);
            GlideTool.displayOptions(img_chatroom_titleicon, glideOption);
            txt_chatroom_titlename.setText(getNickName(nowItemData.mid));
        }

        nowChatListNotifydatasetchanged();
        mChatroomMsgListAdapter.notifyDataSetChanged();
        checkFriendAndBlackStatus();

        // Block and empty chats disable sending and show a disabled-colour notice in the input
        // field. A blocked chat explains how to unblock; an empty chat shows a block-specific
        // notice when the block tab is selected and a general one otherwise, and hides the title
        // banner.
        if(nowItemData.chatType == ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal() || nowItemData.chatType == ChatroomController.ITEM_CHAT_TYPE.EMPTY_CHAT.ordinal()) {
            input_chatroom_textmsg.setEnabled(false);
            btn_chatroom_emoticon_shower.setEnabled(false);
            btn_chatroom_msg_sender.setEnabled(false);
            btn_chatroom_voice_sender.setEnabled(false);
            if(nowItemData.chatType == ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal())
                input_chatroom_textmsg.setText(iListen.getResoureString("blacklistremove"));
            else if(selectChatType == ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT) {
                input_chatroom_textmsg.setText(iListen.getResoureString("blackchannelempty"));
                hideTitleMessage();
            }
            else {
                input_chatroom_textmsg.setText(iListen.getResoureString("channelempty"));
                hideTitleMessage();
            }

            input_chatroom_textmsg.setTextColor(mContext.getResources().getColor(R.color.chat_input_disable));
        }else {
            input_chatroom_textmsg.setEnabled(true);
            btn_chatroom_emoticon_shower.setEnabled(true);
            btn_chatroom_msg_sender.setEnabled(true);
            btn_chatroom_voice_sender.setEnabled(true);
            // Clears any notice text left from a blocked or empty chat when sending is enabled
            // again.
            input_chatroom_textmsg.setText("");
            input_chatroom_textmsg.setTextColor(mContext.getResources().getColor(R.color.chat_input_text));
        }
    }

    /**
     * Sets up the friend and block buttons for the current chat. An item with an empty channelID
     * hides both buttons. A blocked chat hides only the friend button, and other chats show it
     * again; the block button is always shown past the first check.
     */
    public void checkFriendAndBlackStatus(){
        ChatroomChatListAdapter.ItemData nowItemData = iListen.getNowSelect();
        if(nowItemData.channelID.equals("")) {
            btn_chatroom_add_remove_friend.setVisibility(View.GONE);
            btn_chatroom_add_remove_block.setVisibility(View.GONE);
            return;
        }else if(nowItemData.chatType == ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()){
            btn_chatroom_add_remove_friend.setVisibility(View.GONE);
        }else if(btn_chatroom_add_remove_friend.getVisibility() == View.GONE){
            btn_chatroom_add_remove_friend.setVisibility(View.VISIBLE);
        }

        if(btn_chatroom_add_remove_block.getVisibility() == View.GONE)
            btn_chatroom_add_remove_block.setVisibility(View.VISIBLE);

        // Picks icons that match the toggle in OnFriendBlockTouchListener and selects the matching
        // tab. Example: in a secret chat the friend button shows "add", the block button shows
        // "block", and the secret tab is selected. touchButtonEvent ignores an already selected
        // tab, and it switches chats only if the tab's first item has a different type. Channel
        // chats keep their icons and tab.
        if(nowItemData.chatType == ChatroomController.ITEM_CHAT_TYPE.FRIEND_CHAT.ordinal()) {
            GlideTool.displayDrawable(btn_chatroom_add_remove_friend, R.drawable.icon_del_friend);
            GlideTool.displayDrawable(btn_chatroom_add_remove_block, R.drawable.icon_block_friend);
            touchButtonEvent(btn_chatroom_friendchatlist);
        }else if(nowItemData.chatType == ChatroomController.ITEM_CHAT_TYPE.SECRET_CHAT.ordinal()) {
            GlideTool.displayDrawable(btn_chatroom_add_remove_friend, R.drawable.icon_add_friend);
            GlideTool.displayDrawable(btn_chatroom_add_remove_block, R.drawable.icon_block_friend);
            touchButtonEvent(btn_chatroom_secretchatlist);
        }else if(nowItemData.chatType == ChatroomController.ITEM_CHAT_TYPE.BLOCK_CHAT.ordinal()) {
            GlideTool.displayDrawable(btn_chatroom_add_remove_friend, R.drawable.icon_add_friend);
            GlideTool.displayDrawable(btn_chatroom_add_remove_block, R.drawable.icon_block_open);
            touchButtonEvent(btn_chatroom_blockchatlist);
        }
    }
    /**
     * The controller contract. List getters are called again on every refresh, so the fragment
     * keeps no lasting copy of the controller's data beyond what the adapters hold.
     */
    public interface iChatroomMsgListFragment{
        List<ChatroomChatListAdapter.ItemData> getSearchList();
        /**
         * May return null; clickPlayer then leaves the chat unchanged.
         */
        ChatroomChatListAdapter.ItemData getMidSearchItemData(String mid);
        List<ChatroomChatListAdapter.ItemData> getChannelList();
        List<ChatroomChatListAdapter.ItemData> getFrinedList();
        List<ChatroomChatListAdapter.ItemData> getSecretList();
        List<ChatroomChatListAdapter.ItemData> getBlockList();
        List<ChatroomMsgListAdapter.ItemData> getMsgList();
        List<ChatroomMsgListAdapter.ItemData> getClientMsgList();
        /**
         * Compared with ItemData.chatType, which holds ITEM_CHAT_TYPE ordinals.
         */
        int getNowChatType();
        /**
         * Decides the shower red dot when ShowHideChatListPanel runs.
         */
        boolean getIsNowNews();
        ChatroomChatListAdapter.ItemData getNowSelect();
        List<ChatroomEmoticonListAdapter.ItemData> getEmoticonList();

        String getNickName(String mid);
        String getHeadIconPath(String mid);

        /**
         * Called with keys such as "enterusername", "enteragroup", "blacklisttop",
         * "savedforonly7days", "blacklistremove", "blackchannelempty" and "channelempty".
         */
        String getResoureString(String stringID);
        int getEmoticonBitmap(String emoticonID);

        void OnLiveShowMsgClick(String content);
        void onChangeEmptyChat();
        /**
         * hasText is false when the search field is emptied, including by a tab switch or the
         * clear button.
         */
        void onSearchChannelTextChange(boolean hasText,String SearchText);

        void OnChangeChat(ChatroomChatListAdapter.ItemData item);
        /**
         * isFriend is the requested new state, the opposite of the current one.
         */
        void onFriendStatusChange(String mid,boolean isFriend);
        /**
         * isBlack is likewise the requested new state.
         */
        void onBlackStatusChange(String mid,boolean isBlack);
        void sendTextMessage(String textData);
        void sendLiveShowMessage();
        void sendEmoticonMessage(String emotionID);

        /**
         * Called once from onActivityCreated, after all adapters are built.
         */
        void OnFragmentStandBy(ChatroomMsgListFragment fragment);
        /**
         * Chooses the layout and whether the chat list and emoticon panels close each other.
         */
        boolean getIsPortrait();

        /**
         * Called 250 ms after the back button is touched, right after the dialog is dismissed.
         */
        void onClickBackToGame();
        void onMessageAdapterScrollTop();
    }
}
