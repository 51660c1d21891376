/*
 * Receives commands from the chat page's scripts and routes them to a WebChatBridge or to
 * SdkManager. The page calls webToMobile with a JSON string. ChatJsonBuilder extracts a numeric
 * command from it, and each case parses the part it needs from the same string before passing it
 * on.
 */
package com.zenbevo.Chat;

import android.webkit.JavascriptInterface;

import com.zenbevo.json.ChatJsonBuilder;
import com.zenbevo.oinkey.SdkManager;

public class ChatJsBridge
{
    private WebChatBridge callback = null;

    /**
     * Package-private; WebPageFragment builds it in setCallback and registers it with the WebView.
     */
    ChatJsBridge(WebChatBridge callback)
    {
        this.callback = callback;
    }

    /**
     * Called by page scripts through the ChatRoom interface, on a WebView background thread rather
     * than the UI thread. Unknown command codes are ignored.
     */
    @JavascriptInterface
    public void webToMobile(String data)
    {
        switch (ChatJsonBuilder.parseCommand(data))
        {
            // 101 and 102 report the page as shown or closed; 301 and 302 subscribe or unsubscribe
            // a member by mid.
            case 101:
                callback.handleWebState(true);
                break;
            case 102:
                callback.handleWebState(false);
                break;
            case 203:
                callback.setBlackList(ChatJsonBuilder.parseMidArray(data));
                break;
            case 301:
            {
                String mid = ChatJsonBuilder.parseParamsMid(data);
                SdkManager.getInstance().subscribeMember(mid);
                break;
            }
            case 302:
            {
                String mid = ChatJsonBuilder.parseParamsMid(data);
                SdkManager.getInstance().unsubscribeMember(mid);
                break;
            }
            case 401:
            {
                String cid = ChatJsonBuilder.parseChatChannelName(data);
                callback.sendMessage(cid);
                break;
            }
            // 501, 502 and 503 all parse a UserInfo but pass it to different callback methods.
            case 501:
                {
                UserInfo info = ChatJsonBuilder.parsePrivateMessageData(data);
                callback.sendPrivateMessage(info);
                break;
            }
            case 502:
            {
                UserInfo info = ChatJsonBuilder.parseGroupMessageData(data);
                callback.sendChatMessage(info);
                break;
            }
            case 503:
            {
                UserInfo info = ChatJsonBuilder.parseChannelMessageData(data);
                callback.sendSystemMessage(info);
                break;
            }
            case 505:
            {
                // 505 passes the parsed history query on with a fixed true flag.
                MessageQuery query = ChatJsonBuilder.parseHistoryRequest(data);
                callback.requestHistory(query, true);
                break;
            }
            default:
                break;
        }
    }
}
