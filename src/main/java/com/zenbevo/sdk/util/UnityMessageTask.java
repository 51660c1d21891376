/*
 * Delivers one reply string, posted by ReplyMessages onto the main thread, first to the listener
 * behind OinKeyConfig.notifyMessage and then to Unity, as a getMessage call on the AndroidResolver
 * object.
 */
package com.zenbevo.sdk.util;

import com.unity3d.player.UnityPlayer;
import com.zenbevo.singletons.OinKeyConfig;

final class UnityMessageTask implements Runnable
{
    final String    message;

    UnityMessageTask(String message)
    {
        this.message = message;
    }

    @Override
    public final void run()
    {
        OinKeyConfig.getInstance().notifyMessage("getMessage", message);
        Logger.release();
        UnityPlayer.UnitySendMessage("AndroidResolver", "getMessage", message);
    }
}
