package com.zenbevo.sdks.callback;

import com.zenbevo.sdks.verify.VerifyResult;

/**
 * 功能说明： 结果回调
 */

public interface ResultCallback {

    /**
     * 结果回调
     *
     * @param result 校验结果
     */
    void onResult(VerifyResult result);

}
