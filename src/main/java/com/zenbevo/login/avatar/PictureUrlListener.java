package com.zenbevo.login.avatar;

/**
 * on picture url ready
 */

public interface PictureUrlListener {
    /**
     * Receives the picture url, which may be empty when none is found.
     */
    void onUrlReady(String url);
}
