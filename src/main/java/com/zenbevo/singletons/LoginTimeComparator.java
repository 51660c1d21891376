package com.zenbevo.singletons;

import com.zenbevo.serializables.AccountData;

import java.util.Comparator;
import java.util.Date;

// Orders accounts by login time, most recent first.
final class LoginTimeComparator implements Comparator {
    final OinKeyLoginHelper helper;

    LoginTimeComparator(OinKeyLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Arguments must be AccountData instances; any other type throws ClassCastException here.
        AccountData firstAccount = (AccountData) first;
        AccountData secondAccount = (AccountData) second;
        Date firstLogin = new Date(firstAccount.loginTime);
        // Equal login times return -1, never 0, so the order among ties depends on the sort
        // algorithm.
        return firstLogin.getTime() < (new Date(secondAccount.loginTime)).getTime() ? 1 : -1;
    }
}
