/*
 * Plain mutable holder for one chat message's fields, each starting empty, zero or null.
 */
package com.zenbevo.Chat;

import org.json.JSONObject;

public class MessagePacket {
    public String text = "";
    public char marker = '\0';
    public boolean flag = false;
    public int code = 0;
    public String mid = "";
    public String msg = "";
    public long timestamp = 0;
    public JSONObject payload = null;
}
