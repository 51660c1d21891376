/*
 * Contract for a login platform: its type, login, logout and auth payload, plus an activity-result
 * hook that defaults to doing nothing.
 */
package com.zenbevo.Login.base;

import android.content.Intent;

import com.zenbevo.oinkey.enums.LoginType;

public abstract class LoginProvider {
    public abstract LoginType getPlatform();
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public abstract void login();
    public abstract void logout();
    public abstract String getAuthPayload();
}
