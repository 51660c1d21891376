/*
 * Hands out one lazily created login provider per LoginType and can stop every provider except the
 * one in use. getHandler builds a provider the first time its type is asked for and caches it in a
 * field, so later calls return the same object. releaseOtherHandlers walks those same fields by
 * reflection instead of naming them.
 */
package com.zenbevo.singletons;

import androidx.annotation.NonNull;

import com.zenbevo.login.provider.AppleLoginProvider;
import com.zenbevo.login.provider.FacebookLoginProvider;
import com.zenbevo.login.provider.GoogleLoginProvider;
import com.zenbevo.login.provider.GuestLoginProvider;
import com.zenbevo.login.provider.PhoneLoginProvider;
import com.zenbevo.login.provider.TwitterLoginProvider;
import com.zenbevo.login.method.base.LoginMethod;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.sdk.util.Logger;

import java.lang.reflect.Field;

public class LoginHandlerFactory {
    private static volatile LoginHandlerFactory instance = null;

    private FacebookLoginProvider facebookHandler = null;
    private GoogleLoginProvider googleHandler = null;
    private TwitterLoginProvider twitterHandler = null;
    private PhoneLoginProvider phoneNumberHandler = null;
    private GuestLoginProvider immediatelyHandler = null;
    private AppleLoginProvider appleHandler = null;

    // single for handler list
    public static synchronized LoginHandlerFactory getInstance() {
        if (instance == null)
            synchronized (LoginHandlerFactory.class) {
                if (instance == null)
                    instance = new LoginHandlerFactory();
            }
        return instance;
    }

    private LoginHandlerFactory() { }

    /**
     * NONE and any other type without a case return null, so callers must check the result before
     * use.
     */
    final public LoginMethod getHandler(LoginType type) {
        switch (type) {
            case FACEBOOK:
                if (facebookHandler == null)
                    facebookHandler = new FacebookLoginProvider();

                return facebookHandler;
            case GOOGLE:
                if (googleHandler == null)
                    googleHandler = new GoogleLoginProvider();

                return googleHandler;
            case TWITTER:
                if (twitterHandler == null)
                    twitterHandler = new TwitterLoginProvider();

                return twitterHandler;
            case PHONE_NUMBER:
                if (phoneNumberHandler == null)
                    phoneNumberHandler = new PhoneLoginProvider();

                return phoneNumberHandler;
            case IMMEDIATELY:
                if (immediatelyHandler == null)
                    immediatelyHandler = new GuestLoginProvider();

                return immediatelyHandler;
            case APPLE:
                if (appleHandler == null)
                    appleHandler = new AppleLoginProvider();

                return appleHandler;

            default:
                return null;
        }
    }

    /**
     * Stops every provider whose getLoginType differs from type. For example, with GOOGLE the
     * Facebook, Twitter, phone, guest and Apple providers are stopped and the Google one is left
     * alone.
     */
    final public void releaseOtherHandlers(@NonNull LoginType type) {
        final Class<?> clazz = getClass();
        final Field[] fields = clazz.getDeclaredFields();
        LoginMethod provider;

        for (final Field field : fields) {
            field.setAccessible(true);

            // Only fields whose declared type directly extends LoginMethod match. The static
            // instance field and any provider with a deeper class hierarchy are therefore skipped.
            if (LoginMethod.class.equals(field.getType().getSuperclass())) {
                provider = null;

                try {
                    provider = (LoginMethod) field.get(this);
                    if (provider == null) {
                        // A provider never requested through getHandler is built here only to call
                        // stop on it. It is not stored, so a later getHandler call creates another
                        // one.
                        provider = (LoginMethod) field.getType().newInstance();
                    }
                } catch (Exception e) {
                    // A failed read or construction is logged and provider stays null, so that
                    // field is skipped.
                    Logger.log(e.getMessage());
                }

                if (provider != null && provider.getLoginType() != type) {
                    provider.stop();
                }
            }
        }
    }
}
