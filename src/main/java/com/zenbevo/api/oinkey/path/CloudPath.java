/*
 * Provides the base path for the cloud profile and special calls. It draws from two numbered
 * variants of the TEMP_PATH_OCLOUD format, and formatPath gives the CloudType suffix.
 */
package com.zenbevo.api.oinkey.path;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenbevo.api.oinkey.types.CloudType;
import com.zenbevo.oinkey.R;

public final class CloudPath extends PathProvider<CloudType> {

    public CloudPath(@NonNull Context context) {
        super(context);
    }

    @Override
    final int getPathNameRes() {
        return R.string.TEMP_PATH_OCLOUD;
    }

    @Override
    final int getPathCount() {
        // With 2, the format is filled with "1" and then "2", so two picks in a row give both
        // variants before either one repeats.
        return 2;
    }

    @Override
    public final String formatPath(CloudType type) {
        return type.getApi();
    }
}
