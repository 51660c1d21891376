/*
 * Error-capable view that is told which login type to display.
 */
package com.zenbevo.login.views;

import com.zenbevo.oinkey.enums.LoginType;

public interface LoginTypeView extends ErrorView {
    void showLoginType(LoginType loginType);
}
