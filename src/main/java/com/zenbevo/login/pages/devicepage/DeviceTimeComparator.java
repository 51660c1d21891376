package com.zenbevo.login.pages.devicepage;

import com.zenbevo.serializables.DeviceData;

import java.util.Comparator;

/**
 * Orders DeviceData newest login first by comparing parseLoginTime results: a later time returns
 * -1 and sorts ahead, and equal times return 0. Unparsable times all parse to 0, so they tie with
 * each other and fall behind every valid time.
 */
final class DeviceTimeComparator implements Comparator {

    final DeviceAdapter deviceAdapter;

    DeviceTimeComparator(DeviceAdapter deviceAdapter) {
        this.deviceAdapter = deviceAdapter;
    }


    @Override
    public final int compare(Object o1, Object o2) {
        DeviceData aDevice1 = (DeviceData) o1;
        DeviceData aDevice2 = (DeviceData) o2;
        if (DeviceAdapter.parseLoginTime(aDevice1.loginTime) > DeviceAdapter.parseLoginTime(aDevice2.loginTime)) {
            return -1;
        } else if (DeviceAdapter.parseLoginTime(aDevice1.loginTime) == DeviceAdapter.parseLoginTime(aDevice2.loginTime)) {
            return 0;
        } else {
            return 1;
        }
    }
}
