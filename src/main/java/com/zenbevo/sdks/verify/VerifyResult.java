package com.zenbevo.sdks.verify;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 功能说明： 校验结果
 */
public final class VerifyResult {

    /**
     * 返回码
     */
    private int code;
    /**
     * 各校验类型状态
     */
    private Map<String, VerifyState> statuses;

    /**
     * The map is kept as given, so later changes by the caller show up in isAllGranted and
     * getStatus.
     */
    public VerifyResult(int resultCode, Map<String, VerifyState> resultStatuses) {
        code = resultCode;
        this.statuses = resultStatuses;
    }

    /**
     * 返回码
     *
     * @return 返回码
     */
    public final int getCode() {
        return code;
    }

    /**
     * 是否全部校验通过
     *
     * @return 是否全部校验通过
     */
    public final boolean isAllGranted() {
        // A null map counts as not verified, and so does a null state for any key. An empty map
        // returns true because no entry fails.
        if (statuses != null) {
            for (String type : statuses.keySet()) {
                VerifyState state = statuses.get(type);
                if (state == null || !state.isGranted()) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 获取指定校验类型的校验状态
     *
     * @param type 校验类型
     * @return VerifyState
     */
    public final VerifyState getStatus(@NonNull String type) {
        // type.contains(type) is always true for a non-null type, so this only guards against a
        // null map; a key that is absent gives null from get.
        if (statuses != null && type.contains(type)) {
            return statuses.get(type);
        } else {
            return null;
        }
    }
}
