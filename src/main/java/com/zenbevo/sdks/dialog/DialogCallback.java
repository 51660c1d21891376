package com.zenbevo.sdks.dialog;

/**
 * 功能说明： 对话框回调
 */
public interface DialogCallback {

    /**
     * 点击确认回调
     * @param result result
     * @return 处理结果
     */
    boolean onConfirm(final DialogResult result);

    /**
     * 校验结果
     * @param result result
     * @return 处理结果
     */
    boolean onValidate(final DialogResult result);

    /**
     * 点击取消回调
     * @param result result
     * @return 处理结果
     */
    boolean onCancel(final DialogResult result);

    /**
     * 计时取消回调
     * @param result result
     */
    void onCountdownCancel(final DialogResult result);

}
