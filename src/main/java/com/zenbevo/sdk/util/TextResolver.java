package com.zenbevo.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.oinkey.enums.OinKeyLanguage;
import com.zenbevo.singletons.OinKeyConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文字工具，取得多語系文字、建立有顏色的文字與格式化日期。
 */
final public class TextResolver
{
    /**
     * Get text with mapping config language locale.
     * <br/>
     * 使用和對應 Config 語言含義的 locale 來顯示文字字串。
     *
     * @param stringID target string id.
     *
     * @return the difference locale's string.
     */
    static public
    String getString(int stringID)
    {
        // Resources are resolved for the configured SDK language, not the device locale.
        Context oldContext = ApiManager.getContext();

        // Look for the locale.
        Context newContext = LocaleContextWrapper.wrap(oldContext,
                OinKeyLanguage.findLocaleByValue(OinKeyConfig.getInstance().getLanguage()));

        if (null != newContext)
        {
            try
            {
                return newContext.getString( stringID );
            }
            catch (Resources.NotFoundException notFound)
            {
                // A missing resource yields an empty string rather than an exception.
                return "";
            }
        }//end if

        return "";
    }

    /**
     * 建立一個有顏色對比的 SpannableStringBuilder。
     * <br/>
     * Generates a SpannableStringBuilder with color comparison.
     *
     * @param items         欲建立對比文字的字串陣列。<br/>
     *                      The string array that wants to create a comparison text.
     * @param colorResID    對應的顏色 id，也是 items 的對比顏色。<br/>
     *                      The corresponding color id, also the contrast color of items.
     *
     * @return 形成一個有顏色對比的 SpannableStringBuilder。<br/>
     *         Forms a SpannableStringBuilder with color contrast.
     */
    static public
    SpannableStringBuilder buildColoredText(String[] items, @ColorRes int[] colorResID)
    {
        SpannableStringBuilder spanBuilder;

        Context context = ApiManager.getContext();

        if (null == context)
        {
            throw new IllegalArgumentException("context can not be null");
        }

        // The colorResID and stringsR must make a pair.
        if ( 2 != colorResID.length )
        {
            // Only colorResID is checked; items must also hold at least two entries or indexing
            // throws.
            throw new IllegalArgumentException("Both must be the same length");
        }

        spanBuilder = null;

        // Exactly two segments: the first in colorResID[0], the rest in colorResID[1].
        for (int i = 0; i < 2; i++)
        {
            if (null == items[i] || items[i].equals(""))
            {
                // An empty first item returns null; an empty second leaves only the first colored.
                break;
            }

            if ( 0 == i )
            {
                spanBuilder = new SpannableStringBuilder( items[0] );
                spanBuilder.setSpan(
                        new ForegroundColorSpan(
                            ContextCompat.getColor(context, colorResID[0]) ),
                        0, items[0].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                spanBuilder.append( items[i] );
                spanBuilder.setSpan(
                        new ForegroundColorSpan(
                            ContextCompat.getColor(context, colorResID[1])),
                        items[0].length(), spanBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }//end for

        return spanBuilder;
    }

    /**
     * 將日期字串轉換成我們需要的歷史時間。
     *
     * @param iso8601Date "yyyy/MM/dd HH:mm:ss +08:00" 格式的日期。
     * @return 轉換後日期格式字串，失敗時為空字串。
     */
    static public String formatDate(String iso8601Date)
    {
        String dateFormat = "";

        if (iso8601Date == null)
        {
            return dateFormat;
        }

        try
        {
            // Convert the date string to date object.
            SimpleDateFormat iso8601DateDataFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss '+08:00'");
            Date date = iso8601DateDataFormat.parse(iso8601Date);

            // Format the time to yyyy/MM/dd HH:mm.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // Drops seconds, e.g. "2020/01/02 03:04:05 +08:00" becomes "2020/01/02 03:04".
            dateFormat = simpleDateFormat.format(date);

        }
        catch (ParseException e)
        {
            dateFormat = "";
        }

        return dateFormat;
    }
}
