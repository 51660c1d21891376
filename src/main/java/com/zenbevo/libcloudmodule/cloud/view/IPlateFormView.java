/*
 * Receives only platform results, and is preferred over ICloudView.
 */
package com.zenbevo.libcloudmodule.cloud.view;

import com.zenbevo.libcloudmodule.cloud.result.PlatformResult;

public interface IPlateFormView extends IView {
    public void getPlatFormResult(PlatformResult result);
}
