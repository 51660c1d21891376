/*
 * Reads the chat page's commands and builds the state reply for the game. The page speaks the
 * chat room's envelope {"command":N,"param":...} (liboinkeychatroom/ProtocolManager), so the
 * parse helpers read the command number and fields of param.
 */
package com.zenbevo.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zenbevo.Chat.MessageQuery;
import com.zenbevo.Chat.UserInfo;
import com.zenbevo.chat.liboinkeychatroom.ProtocolManager;

import java.util.List;

public class ChatJsonBuilder
{
    public static int parseCommand(String data)
    {
        return ProtocolManager.getProtocolCommad(data).command;
    }

    /** 203: param is the array of blocked mids. */
    public static List<String> parseMidArray(String data)
    {
        return new Gson().fromJson(param(data), new TypeToken<List<String>>(){}.getType());
    }

    /** 301, 302: param.mid. */
    public static String parseParamsMid(String data)
    {
        return param(data).getAsJsonObject().get("mid").getAsString();
    }

    /** 401: param.channel. */
    public static String parseChatChannelName(String data)
    {
        return param(data).getAsJsonObject().get("channel").getAsString();
    }

    /** 501: param {mid, nickname, avatar}; the peer's mid is the user id. */
    public static UserInfo parsePrivateMessageData(String data)
    {
        return parseUserInfo(data, "mid");
    }

    /** 502: param {group, nickname, avatar}. */
    public static UserInfo parseGroupMessageData(String data)
    {
        return parseUserInfo(data, "group");
    }

    /** 503: param {channel, nickname, avatar}. */
    public static UserInfo parseChannelMessageData(String data)
    {
        return parseUserInfo(data, "channel");
    }

    /** 505: param {channel, baseTime, amount}, as the native room's history request. */
    public static MessageQuery parseHistoryRequest(String data)
    {
        return new Gson().fromJson(param(data), MessageQuery.class);
    }

    /** The state reply to the game, e.g. {"command":101,"param":{"state":2}}. */
    public static String buildWebStateJson(int code, int state)
    {
        JsonObject param = new JsonObject();
        param.addProperty("state", state);
        JsonObject json = new JsonObject();
        json.addProperty("command", code);
        json.add("param", param);
        return json.toString();
    }

    private static UserInfo parseUserInfo(String data, String idKey)
    {
        JsonObject param = param(data).getAsJsonObject();
        UserInfo info = new Gson().fromJson(param, UserInfo.class);
        if (param.has(idKey)) info.userId = param.get(idKey).getAsString();
        return info;
    }

    private static JsonElement param(String data)
    {
        return JsonParser.parseString(data).getAsJsonObject().get("param");
    }
}
