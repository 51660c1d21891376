package com.zenbevo.sdks.dialog;

/**
 * 功能说明： 对话框类型
 */
public enum DialogType {
    /**
     * The constant order is the ordinal order; the fragment switches on these values.
     */
    OK,//纯文本对话框（只有一个提交按钮）
    OK_CANCEL,//纯文本对话框（有取消和提交按钮）
    WAIT_TIME,//计时对话框（倒计时结束后自动关闭）
    PHONENUMBER,//电话号码对话框
    EDITTEXT_INPUT,//输入对话框
    EDITTEXT_INPUT_NO_TITLE_TEXT,//输入对话框(无副标题)
    VERIFY_CODE,//验证码对话框
}
