/*
 * Holds the one process-wide LoginPresenter, created on the first getInstance call. The method is
 * synchronized, so the inner block repeats a guard already held.
 */
package com.zenbevo.singletons;

import com.zenbevo.login.handler.LoginPresenter;

public class LoginManagerSingleton {
    private static volatile LoginPresenter instance = null;

    public static synchronized LoginPresenter getInstance() {
        if (instance == null) {
            synchronized (LoginManagerSingleton.class) {
                if (instance == null) {
                    instance = new LoginPresenter();
                }
            }
        }

        return instance;
    }
}
