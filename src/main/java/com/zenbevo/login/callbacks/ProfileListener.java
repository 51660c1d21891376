package com.zenbevo.login.callbacks;

import com.zenbevo.serializables.PhoneCodeResult;
import com.zenbevo.serializables.PlatformResult;
import com.zenbevo.serializables.ProfileListResult;
import com.zenbevo.serializables.ProfileResult;

/**
 * Only onNetworkError and onDataError must be implemented; the other hooks default to doing nothing, so
 * unused results are dropped silently.
 */
public abstract class ProfileListener {
    public abstract void onNetworkError();
    public abstract void onDataError(int code);

    public void onErrorCode(int code) {}
    public void onUploadError(int code) {}
    public void onProfile(ProfileResult result) {}
    public void onProfileSaved(ProfileResult result) {}
    public void onProfileList(ProfileListResult result) {}
    public void onPlatformData(PlatformResult result) {}
    public void onPhoneCode(PhoneCodeResult result) {}
}
