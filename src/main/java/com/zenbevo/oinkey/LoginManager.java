/*
 * Holds one lazily created login provider per supported platform and logs them out.
 * getLoginHandler() creates a provider on first request and returns the same object afterward.
 * logoutExcept() finds provider fields by reflection and calls logout() on each one whose platform
 * differs from the given type.
 */
package com.zenbevo.oinkey;

import android.support.annotation.NonNull;

import com.zenbevo.Login.platform.base.LoginProvider;
import com.zenbevo.Login.platform.FacebookLogin;
import com.zenbevo.Login.platform.GoogleLogin;
import com.zenbevo.Login.platform.GuestLogin;
import com.zenbevo.Login.platform.PhoneLogin;
import com.zenbevo.Login.platform.TwitterLogin;
import com.zenbevo.Login.platform.ZaloLogin;
import com.zenbevo.types.LoginType;

import java.lang.reflect.Field;

public class LoginManager {

    /**
     * Created on the first getInstance() call; the null check is not synchronized.
     */
    private static LoginManager instance;
    private FacebookLogin facebookLogin = null;
    private GoogleLogin googleLogin = null;
    private TwitterLogin twitterLogin = null;
    private ZaloLogin zaloLogin = null;
    private PhoneLogin phoneNumberLogin = null;
    private GuestLogin immediatelyLogin = null;


    private LoginManager() {}

    /**
     *  get the only instance of LoginManager, single instance
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     *  get login handler by login type
     * @param loginType login account type
     *
     * @return login provider
     */
    public LoginProvider getLoginHandler(LoginType loginType) {
        LoginProvider loginHandler = null;
        // Types without a case here, such as NONE or MOLO, return null; a null loginType makes the
        // switch throw NullPointerException.
        switch (loginType) {
            case FACEBOOK:
                if (facebookLogin == null) {
                    facebookLogin = new FacebookLogin();
                }
                loginHandler = facebookLogin;
                break;
            case GOOGLE:
                if (googleLogin == null) {
                    googleLogin = new GoogleLogin();
                }
                loginHandler = googleLogin;
                break;
            case ZALO:
                if (zaloLogin == null) {
                    zaloLogin = new ZaloLogin();
                }
                loginHandler = zaloLogin;
                break;
            case TWITTER:
                if (twitterLogin == null) {
                    twitterLogin = new TwitterLogin();
                }
                loginHandler = twitterLogin;
                break;
            case PHONE_NUMBER:
                if (phoneNumberLogin == null) {
                    phoneNumberLogin = new PhoneLogin();
                }
                loginHandler = phoneNumberLogin;
                break;
            case IMMEDIATELY:
                if (immediatelyLogin == null) {
                    immediatelyLogin = new GuestLogin();
                }
                loginHandler = immediatelyLogin;
                break;
        }
        return loginHandler;
    }

    /**
     *  log out every login platform except the given one
     * @param loginType login account type
     */
    public void logoutExcept(@NonNull LoginType loginType) {
        // Declared fields include the static instance field, whose type LoginManager has Object as
        // superclass, so it is skipped below.
        Field[] fields = getClass().getDeclaredFields();
        // 遍历自己的所有字段
        for (Field field : fields) {
            field.setAccessible(true); // 保证即使非Public的，get不报错。
            // 判断字段类型的父类型是不是登录平台的基类
            if (LoginProvider.class.equals(field.getType().getSuperclass())) {
                LoginProvider provider = null;
                // 字段对应的值可能为null，此时新建一个同类型的实例
                try {
                    provider = (LoginProvider) field.get(this);
                    if (provider == null) {
                        // A provider never requested is built with its no-argument constructor
                        // just to log out; it is not stored back in the field.
                        provider = (LoginProvider) field.getType().newInstance();
                    }
                } catch (Exception e) {
                    // A reflection or construction failure is only logged; provider stays null and
                    // the field is skipped.
                    LogUtil.debug(e.getMessage());
                }

                // For example, with loginType GOOGLE the Google provider keeps its login and all
                // others log out.
                if (provider != null && provider.getPlatform() != loginType) {
                    provider.logout();
                }
            }
        }
    }

    /**
     *  log out all login platforms
     */
    public void logoutAll() {
        // NONE as the excluded type means every provider whose getPlatform() is not NONE logs out.
        this.logoutExcept(LoginType.NONE);
    }
}
