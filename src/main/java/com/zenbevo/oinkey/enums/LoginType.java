package com.zenbevo.oinkey.enums;

import com.zenbevo.oinkey.R;
import com.zenbevo.sdk.util.TextResolver;

/**
 * Integer codes are not contiguous; each login type keeps a fixed code, so changing one breaks
 * anything that stored or exchanged it.
 */
public enum LoginType {

    FACEBOOK(2),
    IMMEDIATELY(3),
    GOOGLE(6),
    TWITTER(8),
    GAME_CENTER(9),
    APPLE(11),
    PHONE_NUMBER(103),
    NONE(-1);


    /**
     * the value of this login type
     */
    private int mValue;

    /**
     * constructor,
     * private object type enum can not be public
     *
     * @param value value of this login type
     */
    LoginType(int value) {
        this.mValue = value;
    }

    /**
     * @param value integer value of a login type
     * @return enum of login type
     */
    public static LoginType getLoginType(int value) {
        // Any code without a matching type, including -1, falls through to NONE, so callers never
        // receive null.
        if (value == FACEBOOK.getValue()) {
            return FACEBOOK;
        } else if (value == GOOGLE.getValue()) {
            return GOOGLE;
        } else if (value == IMMEDIATELY.getValue()) {
            return IMMEDIATELY;
        } else if (value == TWITTER.getValue()) {
            return TWITTER;
        } else if (value == PHONE_NUMBER.getValue()) {
            return PHONE_NUMBER;
        } else if (value == GAME_CENTER.getValue()) {
            return GAME_CENTER;
        } else if (value == APPLE.getValue()) {
            return APPLE;
        }

        return NONE;
    }

    /**
     * @return integer representing this login type
     */
    public final int getValue() {
        return mValue;
    }


    /**
     * get user readable login type string
     *
     * @return login type string
     */
    public final String getName() {
        // NONE and any type added later without a case here get the literal "unKnown" instead of a
        // resolved string.
        switch (this) {
            case FACEBOOK:
                return (TextResolver.getString(R.string.FacebookState));
            case GAME_CENTER:
                return (TextResolver.getString(R.string.GameCenterState));
            case GOOGLE:
                return (TextResolver.getString(R.string.GoogleState));
            case IMMEDIATELY:
                return (TextResolver.getString(R.string.PlayNowState));
            case TWITTER:
                return (TextResolver.getString(R.string.TwitterState));
            case PHONE_NUMBER:
                return (TextResolver.getString(R.string.PhoneNumberState));
            case APPLE:
                return (TextResolver.getString(R.string.AppleState));
            default:
                return ("unKnown");

        }
    }
}
