/*
 * Builds endpoint URLs from a group key and an API key, taking the debug or release base from
 * Store's debug flag.
 */
package com.bravovia;

import java.util.HashMap;

class HttpUtils {
    private static final String DEBUG_URL = "http://127.0.0.1:47011/tracking/";
    private static final String RELEASE_URL = "https://api.service.example/api/";

    /**
     * Keys are the lower-camel names callers pass; values are URL path segments.
     */
    private static final HashMap<String, String> API_GROUP_HASH = new HashMap<String, String>() {{
        put("dataCollection", "DataCollection");
    }};

    private static final HashMap<String, String> API_HASH = new HashMap<String, String>() {{
        put("registerRecord", "RegisterRecord");
        put("installRecord", "InstallRecord");
        put("activityRecord", "ActivityRecord");
        put("errorRecord", "ErrorRecord");
        put("transactionRecord", "TransactionRecord");

    }};

    /**
     * Example: (dataCollection, errorRecord) yields the base plus DataCollection/ErrorRecord; an
     * unknown key puts the text null in the path.
     */
    static String getAbsoluteUrl(String apiGroup, String api) {
        if (Store.getIsDebug()) {
            return DEBUG_URL + API_GROUP_HASH.get(apiGroup) + "/" + API_HASH.get(api);
        } else {
            return RELEASE_URL + API_GROUP_HASH.get(apiGroup) + "/" + API_HASH.get(api);
        }
    }
}
