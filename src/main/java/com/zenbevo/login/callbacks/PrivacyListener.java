/*
 * Receives the outcome of PrivacyManager.requestPrivacy: either accepted, or an update to the
 * given newer version.
 */
package com.zenbevo.login.callbacks;

public interface PrivacyListener {
    void onPrivacyAccepted();
    void onPrivacyUpdateRequired(long newVersion);
}
