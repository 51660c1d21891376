/*
 * Receives black-list add, delete and fetch results for views that need nothing else.
 */
package com.zenbevo.libcloudmodule.cloud.view;

import com.zenbevo.libcloudmodule.cloud.result.BlackResult;

public interface IBlackView extends IView {
   public void addBlack(BlackResult result);
    public void deleteBlack(BlackResult result);
    public void getBlack(BlackResult result);
}
