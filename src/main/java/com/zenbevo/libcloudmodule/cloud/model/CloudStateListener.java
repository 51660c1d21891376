/*
 * Receives the outcomes of CloudModel requests. The success hooks are empty, so a subclass
 * overrides only the ones it needs. onStart, onResponseFailed and onError are abstract because
 * every request routes through them. getBlackError follows onResponseFailed or onError only for
 * blacklist reads.
 */
package com.zenbevo.libcloudmodule.cloud.model;

import com.zenbevo.libcloudmodule.cloud.result.BlackResult;
import com.zenbevo.libcloudmodule.cloud.result.PhoneCodeResult;
import com.zenbevo.libcloudmodule.cloud.result.PlatformResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileListResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileResult;

public abstract class CloudStateListener {
    public void getProfile(ProfileResult profileResult, boolean isGroup) {

    }
    public void postProfile(ProfileResult profileResult, boolean isGroup) {

    }
    public void getBlack(BlackResult blackResult) {

    }
    public void addBlack(BlackResult blackResult) {

    }
    public void deleteBlack(BlackResult blackResult) {

    }
    public void getBlackError() {

    }
    public void getPlatFormResult(PlatformResult result) {

    }
    public void getCodes(PhoneCodeResult phoneCodeResult) {

    }
    /**
     * Batch counterpart of getProfile, receiving the ProfileListResult of a multi-id lookup.
     */
    public void getProfile(ProfileListResult profileListResult, boolean isGroup){

    }
    public abstract void onResponseFailed();
    public abstract void onError(int errorCode);
    public abstract void onStart();
}
