/*
 * The callback that the chat page's owner hands to WebPageFragment.setCallback. ChatJsBridge
 * passes the page's commands to it; WebPageFragment also reports a failed load through it.
 */
package com.zenbevo.Chat;

import java.util.List;

public interface WebChatBridge extends WebPageFragment.ErrorListener
{
    /** 101 (true) and 102 (false): the page is shown or closed. */
    void handleWebState(boolean isShown);

    /** 203: the page's blacklist, as mids. */
    void setBlackList(List<String> mids);

    /** 401: join the channel of this name. */
    void sendMessage(String channel);

    /** 501: private message. */
    void sendPrivateMessage(UserInfo info);

    /** 502: group message. */
    void sendChatMessage(UserInfo info);

    /** 503: channel message. */
    void sendSystemMessage(UserInfo info);

    /** 505: history request; the page always passes true. */
    void requestHistory(MessageQuery query, boolean fromPage);
}
