package com.zenbevo.sdk.util;

public final class TimeUtils
{
    /**
     * 尋找未來日期的 timestamp
     *
     * @param second 秒數
     * @return 未來的 timestamp
     */
    static public
    long futureTimeMillis(int second)
    {
        long current  = System.currentTimeMillis();

        return current + second * 1000L;
    }

    /**
     * 計算目標時間距離現在時間的秒數。
     *
     * @param time unix timeStamp
     * @return 秒數
     */
    static public
    long secondsUntil(long time)
    {
        long current = System.currentTimeMillis();

        // Integer division truncates, e.g. 1999 ms remaining gives 1.
        long remain = (time - current) / 1000;

        if (remain > 0)
        {
            // The int cast wraps for spans beyond about 68 years.
            return (int)remain;
        }
        else
        {
            return 0;
        }
    }
}
