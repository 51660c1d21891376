/*
 * Base class for a login method. Subclasses supply its type, token, start and stop; isSupported
 * checks AccountHelper.isLoggedInWith for this type, and onActivityResult and share are empty
 * hooks.
 */
package com.zenbevo.login.method.base;

import android.content.Intent;

import com.zenbevo.sdk.util.AccountHelper;
import com.zenbevo.oinkey.enums.LoginType;

public abstract class LoginMethod {

    public boolean isSupported() {
        return AccountHelper.isLoggedInWith(getLoginType());
    }

    public abstract LoginType getLoginType();

    public abstract String getToken();

    public abstract void start();

    public abstract void stop();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void share(String title, String url) {
    }
}
