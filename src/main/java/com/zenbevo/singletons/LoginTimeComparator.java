package com.zenbevo.singletons;

import com.zenbevo.serializables.AccountData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
        Date firstLogin = parse(firstAccount.loginTime);
        // Equal login times return -1, never 0, so the order among ties depends on the sort
        // algorithm.
        return firstLogin.getTime() < parse(secondAccount.loginTime).getTime() ? 1 : -1;
    }

    // The server's "yyyy/MM/dd HH:mm:ss +08:00"; an account with no login time yet sorts last.
    private static Date parse(String loginTime) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss XXX").parse(loginTime);
        } catch (ParseException e) {
            return new Date(0L);
        }
    }
}
