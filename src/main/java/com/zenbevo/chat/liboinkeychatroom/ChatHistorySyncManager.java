/*
 * Runs queued chat-history syncs one user ID at a time on a dedicated HandlerThread. AddSyncData
 * enqueues an ID and posts message 1, and the handler moves the next ID into currentMission only
 * when none is active. The caller must pass that ID to RemoveSyncData when its sync finishes; this
 * frees the slot and posts either the next start or, when the queue is empty, message 2. Listener
 * callbacks therefore run on the HandlerThread, not on the caller's thread.
 */
package com.zenbevo.chat.liboinkeychatroom;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ChatHistorySyncManager {

    public ConcurrentLinkedQueue<String> syncList = new ConcurrentLinkedQueue<String>();

    Handler mHandler;
    HandlerThread handlerThread;
    public String currentMission = null;

    public interface iChatHistorySync {
        void OnStartSync(String UserID);
        void OnAllEnd();
    }
    iChatHistorySync iListen;

    public ChatHistorySyncManager(iChatHistorySync listen) {
        iListen = listen;

        handlerThread = new HandlerThread("ChatHistorySync");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        // Extra type-1 messages do nothing while a mission is active, and
                        // RemoveSyncData posts another one when the slot frees up.
                        synchronized (ChatHistorySyncManager.this) {
                            if (!syncList.isEmpty() && currentMission == null) {
                                currentMission = syncList.poll();
                                if (currentMission != null && iListen != null) {
                                    iListen.OnStartSync(currentMission);
                                }
                            }
                        }
                    }
                    break;
                    case 2:
                    {
                        if (iListen != null) {
                            iListen.OnAllEnd();
                        }
                    }
                    break;
                }
            }
        };
    }

    public synchronized void AddSyncData(String UserID) {
        // The contains check covers only IDs still waiting. The ID currently syncing has already
        // been polled out, so it can be queued again.
        if (!syncList.contains(UserID)) {
            syncList.add(UserID);
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Removing an ID that is queued but not current only drops it and posts nothing. OnAllEnd is
     * therefore sent only when the active sync ends with an empty queue.
     */
    public synchronized void RemoveSyncData(String UserID) {

        // Drop it from the pending list if still queued; an ID queued again while it is the
        // current sync stays queued for its next run
        if (syncList.contains(UserID) && !UserID.equals(currentMission)) {
            syncList.remove(UserID);
        }

        // Check if it is current sync mission
        if (currentMission != null && currentMission.equals(UserID)) {
            currentMission = null;

            // Check if still have data , request next sync
            if (!syncList.isEmpty()) {
                mHandler.sendEmptyMessage(1);
            } else {
                // means sync task is end
                mHandler.sendEmptyMessage(2);
            }
        }
    }
}
