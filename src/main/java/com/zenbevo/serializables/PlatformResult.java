/*
 * Platform list held in the inherited data field, with lookups by number. Both methods scan data
 * in order and return the first entry whose number matches. When nothing matches, getPlatformName
 * returns an empty string and getPlatForm returns null.
 */
package com.zenbevo.serializables;

import java.util.List;

public class PlatformResult extends AbstractDataResult<List<PlatForm>> {

    public String getPlatformName(int number) {
        // data must already be set, because the loop iterates it directly.
        for (PlatForm p : data) {
            if (p.number == number) {
                return p.name;
            }
        }

        return "";
    }

    public PlatForm getPlatForm(int number) {
        for (PlatForm p : data) {
            if (p.number == number) {
                return p;
            }
        }

        return null;
    }
}
