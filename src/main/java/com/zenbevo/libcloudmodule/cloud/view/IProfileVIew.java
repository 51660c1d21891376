/*
 * Profile-only view. The presenter prefers it over ICloudView for both single-profile and
 * list-profile results and for post replies.
 */
package com.zenbevo.libcloudmodule.cloud.view;

import com.zenbevo.libcloudmodule.cloud.result.ProfileListResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileResult;

public interface IProfileVIew extends IView {
    public void getProfile(ProfileListResult result,boolean isSec);
    public void getProfile(ProfileResult result,boolean isSec);
    public void postProfile(ProfileResult result,boolean isSec);
}
