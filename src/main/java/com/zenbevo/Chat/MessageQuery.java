/*
 * The page's history request (505): channel, baseTime and amount, the same shape as the native
 * room's C2M_GetHistroyMessage.ChannelObj.
 */
package com.zenbevo.Chat;

import com.zenbevo.chat.liboinkeychatroom.ProtocolManager;

public class MessageQuery extends ProtocolManager.C2M_GetHistroyMessage.ChannelObj
{
}
