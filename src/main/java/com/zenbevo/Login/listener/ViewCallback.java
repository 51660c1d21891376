/*
 * Adds a close request to the loading toggle that every screen callback shares.
 */
package com.zenbevo.Login.listener;

public interface ViewCallback extends Refreshable {
    void onCloseRequested();
}
