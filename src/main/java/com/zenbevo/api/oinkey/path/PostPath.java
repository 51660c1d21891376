/*
 * Provides the base path for the login and account calls. It rotates randomly through eight
 * numbered variants of TEMP_PATH_OLOGIN, and formatPath gives the PostType suffix.
 */
package com.zenbevo.api.oinkey.path;

import android.content.Context;

import com.zenbevo.api.oinkey.types.PostType;
import com.zenbevo.oinkey.R;

/**
 * 登入路徑
 */
public final class PostPath extends PathProvider<PostType> {

    public PostPath(Context context) {
        super(context);
    }

    @Override
    final int getPathNameRes() {
        return R.string.TEMP_PATH_OLOGIN;
    }

    @Override
    final int getPathCount() {
        // This yields eight entries, numbered 1 through 8, and each is used once per round before
        // the pool is rebuilt.
        return 8;
    }

    @Override
    public final String formatPath(PostType type) {
        return type.getApi();
    }
}
