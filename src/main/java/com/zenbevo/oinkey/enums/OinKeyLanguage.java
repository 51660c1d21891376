package com.zenbevo.oinkey.enums;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 有 OinKey App 所設定的語系
 */
public enum OinKeyLanguage {

    /**
     * 繁體中文
     */
    TRADITIONAL_CHINESE(1),

    /**
     * 簡體中文
     */
    SIMPLIFIED_CHINESE(2),

    /**
     * 英文
     */
    ENGLISH(3),

    /**
     * 日文
     */
    JAPANESE(4),

    /**
     * 越南文
     */
    VIETNAMESE(5)

    ;


    /**
     * this value is the value used to look up the language
     */
    private int mValue;

    /**
     * private constructor，初始化資料
     */
    OinKeyLanguage(int value){
        this.mValue = value;
    }


    /**
     * @return value of language
     */
    public final int getValue(){
        return this.mValue;
    }


    /**
     * 根據 value 找到 OinKeyLanguage enum
     *
     * @param value the value of language
     *
     * @return OinKeyLanguage enum
     */
    public static OinKeyLanguage findLanguageByValue(int value) {
        // Linear scan over the five languages; returns null for an unknown value, so callers must
        // check before use.
        for (OinKeyLanguage temp : OinKeyLanguage.values()) {
            if (temp.mValue == value) {
                return temp;
            }
        }

        return null;
    }


    /**
     * 根據 OinKey language value，找到裝置對應使用的語系
     *
     * @return 裝置應該使用的系統語系
     */
    public static Locale findLocaleByValue(int value) {
        // 1. 當 OinKey language 為「英文」的時候，應該使用英文系統
        if (value == ENGLISH.getValue())
            return Locale.ENGLISH;

        // 2. 當 OinKey language 為「繁體中文」的時候，應該使用中文繁體系統
        if (value == TRADITIONAL_CHINESE.getValue())
            return Locale.TRADITIONAL_CHINESE;

        // 3. 當 OinKey language 為「日文」的時候，應該使用日文系統
        if (value == JAPANESE.getValue())
            return Locale.JAPAN;

        // 4. 當 OinKey language 為「越南文」的時候，應該使用越南文系統
        if (value == VIETNAMESE.getValue())
            return new Locale("VI", "VN");

        // 5. 當 OinKey language 為「簡體中文」的時候，應該使用中文簡體系統
        if (value == SIMPLIFIED_CHINESE.getValue())
            return Locale.SIMPLIFIED_CHINESE;


        // 6. 處理 default
        // 使用裝置語系當作 default
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N onward the first entry of the user's preferred locale list is used; the list
            // is assumed non-empty.
            return LocaleList.getDefault().get(0);

        } else {
            // Older devices expose only a single default locale.
            return Locale.getDefault();

        }

    }

}
