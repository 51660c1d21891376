/*
 * Collects the settings for one dialog through chained setters and hands itself to the shared
 * DialogStack, which creates the fragment. The fragment then reads the values back through the
 * package-private getters when it builds its view. The constructor's defaults give an OK_CANCEL
 * dialog with localized Cancel and Confirm labels, a phone-keypad input type, and a 60-second
 * countdown that stays off until enableCountdown is called.
 */
package com.zenbevo.sdks.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.InputType;

import com.zenbevo.oinkey.R;

/**
 * 功能说明： 对话框参数类
 */
public final class DialogBuilder {

    /**
     * Held only to reach a FragmentManager when the dialog is shown.
     */
    private Activity activity;

    /* 对话框栈 */
    private DialogStack stack;

    /* 对话框唯一标识 */
    private String tag;

    /* 标题内容 */
    private String title;
    /* 信息内容 */
    private String message;

    /* 确定按钮文案 */
    private String confirmText;
    /* 取消按钮文案*/
    private String cancelText;

    /* 编辑框提示 */
    private String hint;
    /* 编辑框内容 */
    private String inputText;

    /* 编辑框输入类型 */
    private int inputType;

    /* 倒计时显示开关 */
    private boolean countdownEnabled;
    /* 倒计时秒数 */
    private long countdownSeconds;

    /* 请求码 */
    private int requestCode;

    /* 返回结果 */
    private Intent resultIntent;

    /* 项目自定义回调 */
    private DialogCallback callback;
    private DialogType type;
    /* 內容對齊 (0 = layout default) */
    int gravity;

    /* package */
    DialogBuilder(DialogStack stack, Activity activity) {
        // Reads the default labels from the activity, so the constructor needs a non-null
        // activity.
        countdownSeconds = 60;
        cancelText = activity.getString(R.string.Cancel);
        confirmText = activity.getString(R.string.Confirm);
        inputType = InputType.TYPE_CLASS_PHONE;
        type = DialogType.OK_CANCEL;

        this.stack = stack;
        this.activity = activity;
    }

    /**
     * Turns the countdown on; its length comes from setCountdown or the 60-second default. While
     * it runs, the fragment starts the confirm button disabled for every type except WAIT_TIME.
     */
    public final DialogBuilder enableCountdown() {
        countdownEnabled = true;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title title
     * @return DialogBuilder
     */
    public final DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置内容
     *
     * @param message message
     * @return DialogBuilder
     */
    public final DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置确定按钮文案
     *
     * @param confirmText confirmText
     * @return DialogBuilder
     */
    public final DialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * 设置编辑框的提示内容
     *
     * @param hint hint
     * @return DialogBuilder
     */
    public final DialogBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * 设置编辑框的初始填充内容
     *
     * @param inputText inputText
     * @return DialogBuilder
     */
    public final DialogBuilder setInputText(String inputText) {
        this.inputText = inputText;
        return this;
    }

    /**
     * 设置编辑框为文本输入
     *
     * @return DialogBuilder
     */
    public final DialogBuilder editable() {
        // Replaces the phone-keypad default with plain text input for the edit field.
        this.inputType = InputType.TYPE_CLASS_TEXT;
        return this;
    }

    /**
     * 设置请求码
     *
     * @param requestCode requestCode
     * @return DialogBuilder
     */
    public final DialogBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 设置返回结果, 以及请求码
     *
     * @param requestCode requestCode
     * @param resultIntent resultIntent
     * @return DialogBuilder
     */
    public final DialogBuilder setRequestCode(int requestCode, final Intent resultIntent) {
        // The fragment copies the intent into DialogResult.setData when it builds its view, and
        // the request code becomes the result code.
        this.requestCode = requestCode;
        this.resultIntent = resultIntent;
        return this;
    }

    /**
     * 设置唯一标识
     *
     * @param tag tag
     * @return DialogBuilder
     */
    public final DialogBuilder setTag(String tag) {
        // The tag names the fragment in the FragmentManager. DialogStack compares it with the top
        // dialog's tag, so showing a builder whose tag matches the current top does nothing.
        this.tag = tag;
        return this;
    }

    /**
     * 设置对话框类型
     *
     * @param type type
     * @return DialogBuilder
     */
    public final DialogBuilder setType(DialogType type) {
        this.type = type;
        return this;
    }

    /**
     * 设置倒计时 时长(秒)
     *
     * @param seconds seconds
     * @return DialogBuilder
     */
    public final DialogBuilder setCountdown(long seconds) {
        this.countdownSeconds = seconds;
        return this;
    }

    /**
     * 设置回调
     *
     * @param callback callback
     * @return DialogBuilder
     */
    public final DialogBuilder setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Zero, the field's default, leaves the content text with the layout's own gravity; any other
     * value is passed to setGravity on the content view.
     */
    public final DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    final DialogType getType() {
        return type;
    }

    final String getTitle() {
        return title;
    }

    final String getMessage() {
        return message;
    }

    final String getConfirmText() {
        return confirmText;
    }

    final String getCancelText() {
        return cancelText;
    }

    final String getHint() {
        return hint;
    }

    final String getInputText() {
        return inputText;
    }

    final String getTag() {
        return tag;
    }

    final boolean isCountdownEnabled() {
        return countdownEnabled;
    }

    final int getInputType() {
        return inputType;
    }

    final int getRequestCode() {
        return requestCode;
    }

    public final Intent getResultIntent() {
        return resultIntent;
    }

    final long getCountdownSeconds() {
        return countdownSeconds;
    }

    final DialogCallback getCallback() {
        return callback;
    }

    /**
     * Returns null when no activity is held; DialogStack passes the result straight to
     * DialogFragment.show.
     */
    final FragmentManager getFragmentManager() {
        return activity != null ? activity.getFragmentManager() : null;
    }

    /**
     * 展示一个对话框
     */
    public final void show() {
        // Goes through DialogStack.show, which ignores the request if the top dialog already has
        // this tag.
        stack.show(this);
    }

    /**
     * If the top dialog shows an input field, this builder's message appears as an error in that
     * dialog and its confirm button is disabled; no second dialog opens. Otherwise this behaves
     * like show.
     */
    public final void showIfAbsent() {
        OinkeyDialogFragment dialog = stack.peek();
        // 校验对话框只存在一个
        if(dialog != null && dialog.hasParams() && dialog.isInputShown()) {
            dialog.showError(message);
        } else {
            stack.show(this);
        }
    }

}
