/*
 * Provides the base path for the analysis web service. getPathCount returns 0, so the
 * TEMP_PATH_ANALYSIS string is used as one unformatted path and every pick returns that same path.
 */
package com.zenbevo.api.oinkey.path;

import android.content.Context;

import com.zenbevo.api.oinkey.types.WebServiceType;
import com.zenbevo.oinkey.R;

public final class AnalysisPath extends PathProvider<WebServiceType> {

    public AnalysisPath(Context context) {
        super(context);
    }

    @Override
    final int getPathNameRes() {
        return R.string.TEMP_PATH_ANALYSIS;
    }

    @Override
    final int getPathCount() {
        return 0;
    }

    @Override
    public final String formatPath(WebServiceType type) {
        // Gives only the api suffix of the WebServiceType; it does not include currentPath.
        return type.getApi();
    }
}
