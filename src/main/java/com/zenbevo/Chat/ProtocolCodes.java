/*
 * Integer codes exchanged with the chat page and Unity. MessageType values identify a message kind
 * and ReadyState values a readiness step, each read through getValue.
 */
package com.zenbevo.Chat;

public class ProtocolCodes
{
    public enum MessageType
    {
        /**
         * 101 and 102 are the load and close codes that WebPageFragment sends. ChatJsBridge
         * matches the same numbers literally when they come from the page.
         */
        PAGE_LOAD(101),
        PAGE_CLOSE(102),

        UPDATE_USER(3),
        UPDATE_CHANNEL_LIST(4),
        UPDATE_CHANNEL_STATUS(5),
        JOIN_CHANNEL(6),
        LEAVE_CHANNEL(7),
        ADD_MESSAGE(8),
        RECEIVE_MEASSAGE(9),
        HISTROY_MESSAGE(10);

        private int mValue = 0;

        MessageType(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }

    public enum ReadyState
    {
        READY(1), READY_FINISH(2);

        private int mValue = 0;

        ReadyState(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }
}
