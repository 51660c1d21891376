/*
 * Caches a fixed set of localized UI strings under keys that mirror their string resource names,
 * so chat code can look them up by a plain string key. init must run first. It resolves every
 * entry once through the given Context, so the values follow that Context's locale at that moment.
 * After a locale change, init must be called again, and it overwrites the same keys.
 */
package com.zenbevo.chat.liboinkeychatroom;

import android.content.Context;

import java.util.HashMap;

public class ChatStringData {

    /**
     * Empty until init runs, and only init writes to it.
     */
    private HashMap<String, String> stringData = new HashMap<>();

    public void init(Context context) {
        stringData.put("Public", context.getString(R.string.Public));
        stringData.put("Group", context.getString(R.string.Group));
        stringData.put("emojis", context.getString(R.string.emojis));
        stringData.put("setting", context.getString(R.string.setting));
        stringData.put("deletemessage", context.getString(R.string.deletemessage));
        stringData.put("speaktopublic", context.getString(R.string.speaktopublic));
        stringData.put("speaktogroup", context.getString(R.string.speaktogroup));
        stringData.put("privatemessage", context.getString(R.string.privatemessage));
        stringData.put("stickers", context.getString(R.string.stickers));
        stringData.put("designedstickers", context.getString(R.string.designedstickers));
        stringData.put("sound", context.getString(R.string.sound));
        stringData.put("autoplay", context.getString(R.string.autoplay));
        stringData.put("friends", context.getString(R.string.friends));
        stringData.put("enterusername", context.getString(R.string.enterusername));
        stringData.put("enteragroup", context.getString(R.string.enteragroup));
        stringData.put("sentsticker", context.getString(R.string.sentsticker));
        stringData.put("sentemoji", context.getString(R.string.sentemoji));
        stringData.put("blacklisttop", context.getString(R.string.blacklisttop));
        stringData.put("blacklistremove", context.getString(R.string.blacklistremove));
        stringData.put("savedforonly7days", context.getString(R.string.savedforonly7days));
        stringData.put("Monday", context.getString(R.string.Monday));
        stringData.put("Tuesday", context.getString(R.string.Tuesday));
        stringData.put("Wednesday", context.getString(R.string.Wednesday));
        stringData.put("Thursday", context.getString(R.string.Thursday));
        stringData.put("Friday", context.getString(R.string.Friday));
        stringData.put("Saturday", context.getString(R.string.Saturday));
        stringData.put("Sunday", context.getString(R.string.Sunday));
        stringData.put("channelempty", context.getString(R.string.channelempty));
        stringData.put("blackchannelempty", context.getString(R.string.blackchannelempty));
    }

    /**
     * Returns "" for any key never stored. This covers every lookup made before init and any
     * misspelt key, since keys are case-sensitive; for example, "monday" does not match "Monday".
     */
    public String getResourceString(String key) {
        if (stringData.containsKey(key))
            return stringData.get(key);
        else
            return "";
    }
}
