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
        // Equal login times return 0, so ties keep their order.
        return Long.compare(parse(secondAccount.loginTime).getTime(), firstLogin.getTime());
    }

    // The server writes "yyyy/MM/dd HH:mm:ss +08:00", the form TextResolver.formatDate reads.
    private static Date parse(String loginTime) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss '+08:00'").parse(loginTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
