/*
 * Plain data holder for a chat room's id, name and member ids.
 */
package com.zenbevo.Chat;

public class ChannelInfo
{
    public String roomId;
    public String roomName;
    public long[] memberIds;
}
