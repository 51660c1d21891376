/*
 * Full view receiving every result type. The presenter checks it first for black-list and
 * phone-code results, but only after IProfileVIew and IPlateFormView for profile and platform
 * results.
 */
package com.zenbevo.libcloudmodule.cloud.view;

import com.zenbevo.libcloudmodule.cloud.result.BlackResult;
import com.zenbevo.libcloudmodule.cloud.result.PhoneCodeResult;
import com.zenbevo.libcloudmodule.cloud.result.PlatformResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileListResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileResult;

public interface ICloudView extends IView {
    public void getProfile(ProfileListResult result,boolean isSec);
    public void getProfile(ProfileResult result,boolean isSec);
    public void addBlack(BlackResult result);
    public void deleteBlack(BlackResult result);
    public void getBlack(BlackResult result);
    public void postProfile(ProfileResult result,boolean isSec);
    public void getCodes(PhoneCodeResult result);
    public void getPlatFormResult(PlatformResult result);
}
