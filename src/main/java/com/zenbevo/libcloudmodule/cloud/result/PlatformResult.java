/*
 * Platform list response. Both lookups scan data in order and return the first entry whose number
 * equals the code.
 */
package com.zenbevo.libcloudmodule.cloud.result;

import java.util.List;

public class PlatformResult extends AbstractDataResult<List<PlatForm>> {

    public String getPlatformName(int code) {
        for (PlatForm item : data) {
            if (item.number == code) {
                return item.name;
            }
        }
        // No match yields an empty name; getPlatForm returns null instead.
        return "";
    }

    public PlatForm getPlatForm(int code) {
        for (PlatForm item : data) {
            if (item.number == code) {
                return item;
            }
        }
        return null;
    }
}
