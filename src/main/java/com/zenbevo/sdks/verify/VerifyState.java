package com.zenbevo.sdks.verify;

/**
 * 功能说明： 校验状态类
 */
public final class VerifyState {

    /**
     * Stored through setToken; this class exposes no getter for it.
     */
    private String token;

    /**
     * 操作成功标识
     */
    private boolean verified;

    /**
     * 步骤锁定标识
     */
    private boolean locked;

    /**
     * Plain setter; nothing here checks the value or ties it to the verified or locked flags.
     */
    public final void setToken(String verifyToken) {
        token = verifyToken;
    }

    public final void setVerified(boolean success) {
        this.verified = success;
    }

    public final void setLocked(boolean stepLocked) {
        locked = stepLocked;
    }

    /**
     * 是否上锁
     *
     * @return 是否上锁
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * 是否校验通过
     *
     * @return 是否校验通过
     */
    public final boolean isVerified() {
        return verified;
    }

}
