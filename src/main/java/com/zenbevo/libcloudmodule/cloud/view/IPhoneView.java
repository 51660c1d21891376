/*
 * Receives only the phone code list, as the fallback after ICloudView.
 */
package com.zenbevo.libcloudmodule.cloud.view;

import com.zenbevo.libcloudmodule.cloud.result.PhoneCodeResult;

public interface IPhoneView extends IView {
    public void getCodes(PhoneCodeResult result);
}
