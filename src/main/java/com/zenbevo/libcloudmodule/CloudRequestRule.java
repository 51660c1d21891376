/*
 * Builds the endpoint URLs used for every cloud request type. init loads URL templates from the
 * Activity's string resources, fills a pool with two base URLs, and lets randomCloudPath format
 * every template with one randomly drawn base. getPostPath then maps a PostType to its URL. All
 * state is static, so the chosen base is shared across the process, and each randomCloudPath call
 * moves every endpoint together to a newly drawn base.
 */
package com.zenbevo.libcloudmodule;

import android.app.Activity;
import android.util.Log;

import com.zenbevo.oinkey.R;

import java.util.ArrayList;
import java.util.List;

public class CloudRequestRule {
    public static final String KEY_CN = "cn";
    public static final String KEY_GN = "gn";
    public static final String KEY_CMD = "cmd";
    public static final String KEY_MID = "mid";
    public static final String KEY_DATA = "data";
    public static final String KEY_NAME = "name";
    public static final String KEY_LAN = "lan";

    public static final String KEY_UP_TYPE = "upType";
    public static final String KEY_DATA_TYPE = "dataType";
    public static final String KEY_VOICE_UPTYPE = "datatype";
    public static final String KEY_VOICE_DATAS = "datas";

    public static final String KEY_MIDS = "midArray";

    /**
     * GET_BLACK, ADD_BLACK and DELETE_BLACK share one URL in getPostPath; callers tell them apart
     * by the cmd form field.
     */
    public enum PostType {
        UPLOAD_PROFILE, GET_PROFILE, GET_PROFILES,
        GET_BLACK, ADD_BLACK, DELETE_BLACK,
        VOICE, GET_CODE, GET_PLATFORM_DATA
    }

    /**
     * Blocks a second init and keeps randomCloudPath a no-op until the templates are loaded.
     */
    private static boolean isInit = false;
    // Base server URLs not yet used; one is picked at random and removed
    private static List<String> unusedBasePaths = new ArrayList<>();

    /**
     * Used as String.format patterns with one argument each: TEMP_BASE_PATH receives a server
     * index, and the rest receive the formatted base.
     */
    private static String TEMP_PATH_UPLOAD_PROFILE = "";
    private static String TEMP_PATH_GET_PROFILE = "";
    private static String TEMP_PATH_BLACK = "";
    private static String TEMP_PATH_VOICE = "";
    private static String TEMP_BASE_PATH = "";
    private static String TEMP_PATH_GET_CODE = "";
    private static String TEMP_PATH_GET_PLATFORM_DATA = "";
    private static String TEMP_PATH_GET_PROFILES = "";


    private static String PATH_UPLOAD_PROFILE = "";
    private static String PATH_GET_PROFILE = "";
    private static String PATH_BLACK = "";
    private static String PATH_VOICE = "";
    private static String PATH_GET_CODE = "";
    private static String PATH_GET_PLATFORM_DATA = "";
    private static String PATH_GET_PROFILES = "";


    /**
     * isInit must be true before randomCloudPath runs, because that method returns early
     * otherwise. The templates must also be loaded before resetBasePaths formats TEMP_BASE_PATH.
     */
    public static void init(Activity activity) {
        if (isInit) {
            return;
        }

        isInit = true;
        resetCloudUrl(activity);
        resetBasePaths();
        randomCloudPath();
    }

    private static void resetCloudUrl(Activity activity) {
        TEMP_PATH_UPLOAD_PROFILE = activity.getString(R.string.TEMP_PATH_UPLOAD_PROFILE);
        TEMP_PATH_GET_PROFILE = activity.getString(R.string.TEMP_PATH_GET_PROFILE);
        TEMP_PATH_BLACK = activity.getString(R.string.TEMP_PATH_BLACK);
        TEMP_PATH_VOICE = activity.getString(R.string.TEMP_PATH_VOICE);
        TEMP_BASE_PATH = activity.getString(R.string.TEMP_PATH_OCLOUD);
        TEMP_PATH_GET_CODE = activity.getString(R.string.TEMP_PATH_GET_CODE);
        TEMP_PATH_GET_PLATFORM_DATA = activity.getString(R.string.TEMP_PATH_GET_PLATFORM_DATA);
        TEMP_PATH_GET_PROFILES = activity.getString(R.string.TEMP_PATH_GET_PROFILES);
    }


    public static void randomCloudPath() {
        if (!isInit) {
            return;
        }

        if (unusedBasePaths.size() == 0) {
            resetBasePaths();
        }
        // Math.random() is below 1, so the index always stays in range; with two entries, a draw
        // of 0.7 gives index 1. Removing the pick makes the next call use the other base before
        // the pool is refilled.
        final int index = (int) (Math.random() * unusedBasePaths.size());
        String basePath = unusedBasePaths.remove(index);
        Log.d("Oinkey", "<=========== CloudRequestApi ( " + getServerName(basePath) + " )==========>");

        PATH_UPLOAD_PROFILE = String.format(TEMP_PATH_UPLOAD_PROFILE, basePath);
        PATH_GET_PROFILE = String.format(TEMP_PATH_GET_PROFILE, basePath);
        PATH_BLACK = String.format(TEMP_PATH_BLACK, basePath);
        PATH_VOICE = String.format(TEMP_PATH_VOICE, basePath);
        PATH_GET_CODE = String.format(TEMP_PATH_GET_CODE, basePath);
        PATH_GET_PLATFORM_DATA = String.format(TEMP_PATH_GET_PLATFORM_DATA, basePath);
        PATH_GET_PROFILES = String.format(TEMP_PATH_GET_PROFILES, basePath);

    }

    private static void resetBasePaths() {
        unusedBasePaths.clear();
        // i takes the values 1 and 2, so the pool always holds exactly two bases; clearing first
        // keeps repeat calls from piling up entries.
        for(int i = 1; i < 3; i++){
            unusedBasePaths.add(String.format(TEMP_BASE_PATH, String.valueOf(i)));
        }
    }

    /**
     * A null or unlisted type matches none of the == checks and yields the empty string instead of
     * throwing.
     */
    public static String getPostPath(PostType type) {
        String path = "";
        if (type == PostType.UPLOAD_PROFILE) {
            path = PATH_UPLOAD_PROFILE;
        } else if (type == PostType.GET_PROFILE) {
            path = PATH_GET_PROFILE;
        } else if (type == PostType.GET_BLACK || type == PostType.ADD_BLACK || type == PostType.DELETE_BLACK) {
            path = PATH_BLACK;
        } else if (type == PostType.VOICE) {
            path = PATH_VOICE;
        } else if (type == PostType.GET_CODE) {
            path = PATH_GET_CODE;
        } else if (type == PostType.GET_PLATFORM_DATA) {
            path = PATH_GET_PLATFORM_DATA;
        } else if (type == PostType.GET_PROFILES) {
            path = PATH_GET_PROFILES;
        }
        return path;

    }

    /**
     * Extracts the text between the first "//" and the first "." for the debug log only. If no "."
     * exists or it comes before the "//", substring throws and the empty string is returned.
     */
    private static String getServerName(String basePath) {
        try {
            return basePath.substring(basePath.indexOf("//") + 2, basePath.indexOf("."));
        } catch (Exception e) {
            return "";
        }
    }
}
