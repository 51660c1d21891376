/*
 * Root of the screen callbacks: turns a screen's loading indicator on or off.
 */
package com.zenbevo.Login.listener;

public interface Refreshable {
    void setLoading(final boolean isLoading);
}
