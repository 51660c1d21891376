package com.zenbevo.sdks.verify;

/**
 * 功能说明： 校验状态类
 */
public final class VerifyState {

    /**
     * Stored through setPermission; this class exposes no getter for it.
     */
    private String permission;

    /**
     * 操作成功标识
     */
    private boolean granted;

    /**
     * Whether the system would show a rationale for the permission
     */
    private boolean showRationale;

    /**
     * Plain setter; nothing here checks the value or ties it to the granted or rationale flags.
     */
    public final void setPermission(String permission) {
        this.permission = permission;
    }

    public final void setGranted(boolean granted) {
        this.granted = granted;
    }

    public final void setShowRationale(boolean showRationale) {
        this.showRationale = showRationale;
    }

    /**
     * Whether the system would show a rationale
     *
     * @return true when the permission was refused without "don't ask again"
     */
    public final boolean shouldShowRationale() {
        return showRationale;
    }

    /**
     * 是否校验通过
     *
     * @return 是否校验通过
     */
    public final boolean isGranted() {
        return granted;
    }

}
