/*
 * The chat page's link to the game. WebPageFragment registers itself here while it is shown, and
 * the page's add and remove friend commands (301, 302) go to the game through its reply path in
 * the native chat room's form, {"command":301,"param":{"mid":...}}.
 */
package com.zenbevo.oinkey;

import com.google.gson.Gson;
import com.zenbevo.Chat.WebPageFragment;
import com.zenbevo.chat.liboinkeychatroom.ProtocolManager;
import com.zenbevo.sdk.util.ReplyMessages;

public class SdkManager
{
    private static SdkManager instance = null;

    /** The chat page being shown, or null. */
    private WebPageFragment webPage = null;

    public static synchronized SdkManager getInstance()
    {
        if (instance == null) instance = new SdkManager();
        return instance;
    }

    public void setWebPage(WebPageFragment webPage)
    {
        this.webPage = webPage;
    }

    /** 301: add the member as a friend. */
    public void subscribeMember(String mid)
    {
        ProtocolManager.C2M_AddFriend command = new ProtocolManager.C2M_AddFriend();
        command.param.mid = mid;
        ReplyMessages.sendMessage(new Gson().toJson(command));
    }

    /** 302: remove the member from the friends. */
    public void unsubscribeMember(String mid)
    {
        ProtocolManager.C2M_DeleteFriend command = new ProtocolManager.C2M_DeleteFriend();
        command.param.mid = mid;
        ReplyMessages.sendMessage(new Gson().toJson(command));
    }
}
