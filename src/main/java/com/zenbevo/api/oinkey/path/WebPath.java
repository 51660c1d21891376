/*
 * Provides the base path for general web service calls. A count of 0 keeps the TEMP_PATH_WEB
 * string as the one fixed path, and formatPath gives the WebServiceType suffix.
 */
package com.zenbevo.api.oinkey.path;

import android.content.Context;

import com.zenbevo.api.oinkey.types.WebServiceType;
import com.zenbevo.oinkey.R;

public final class WebPath extends PathProvider<WebServiceType> {

    public WebPath(Context context) {
        super(context);
    }

    @Override
    final int getPathNameRes() {
        return R.string.TEMP_PATH_WEB;
    }

    @Override
    final int getPathCount() {
        return 0;
    }

    @Override
    public final String formatPath(WebServiceType type) {
        return type.getApi();
    }
}
