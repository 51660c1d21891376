/*
 * Holds a pool of base-path variants, built from a string resource and a count that each subclass
 * supplies. It hands them out in random order without repeats. The constructor builds the pool and
 * picks at once, so getCurrentPath is never null after construction. Each pickRandomPath removes
 * one entry, and when the pool runs empty it is refilled.
 */
package com.zenbevo.api.oinkey.path;

import android.content.Context;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

public abstract class PathProvider<T> {

    /**
     * 路徑字串欲替換數字的格式
     */
    String pathFormat;

    /**
     * 每回合路徑洗牌（確保每回合路徑不同）
     */
    List<String> pendingPaths;

    /**
     * 現階段使用的路徑
     */
    String currentPath;

    /**
     * 是否強制路徑為單一資料
     */
    boolean forceSingle = false;

    /**
     * Calls the abstract methods from the superclass constructor, so subclasses must return
     * constants that do not depend on their own fields.
     */
    PathProvider(Context context) {
        pathFormat = context.getString(getPathNameRes());
        pendingPaths = buildPaths();
        pickRandomPath();
    }

    private List<String> buildPaths() {
        List<String> paths = new ArrayList<>();
        // forceSingle is still false here, because field initializers run before this constructor
        // body; only a count of 0 gives the single raw format.
        if(forceSingle || getPathCount() == 0) {
            paths.add(0, pathFormat);
        } else {
            for(int i = 1; i <= getPathCount(); i++) {
                // The resource format must accept a string argument, for example the variants
                // "...1" through "...8" for a count of 8.
                paths.add(String.format(pathFormat, String.valueOf(i)));
            }
        }
        return paths;
    }

    @StringRes
    abstract int getPathNameRes();

    abstract int getPathCount();

    public abstract String formatPath(T t);

    public final void pickRandomPath() {
        if(pendingPaths.size() == 0) {
            pendingPaths = buildPaths();
        }
        // The index runs from 0 to size minus 1. With a count of 2 the picks run, for example,
        // "2", "1", then a refill and another random pick.
        currentPath = pendingPaths.remove((int) (Math.random() * pendingPaths.size()));
    }

    public final String getCurrentPath() {
        return currentPath;
    }
}
