/*
 * Settings for one OinKeyDialog, assembled step by step with the nested Builder and read back
 * through getters. The Builder holds the defaults, and each setter returns the Builder so calls
 * can chain. build copies the current values into a new DialogConfig through the private
 * constructor. style stays a public field that the dialog reads directly; every other field is
 * private and exposed only through its getter.
 */
package com.zenbevo.dialog;

import android.text.InputType;

import com.zenbevo.helper.TextHelper;
import com.zenbevo.oinkey.R;
import com.zenbevo.types.DialogType;

public class DialogConfig {
    public DialogType style;                // Dialog 的型式(樣式)
    private int resultCode;                 // Dialog 的代碼
    private String title;                   // Dialog 的標題
    private String content;                 // Dialog 的內容
    private String cancelText;              // 取消鍵的名稱
    private String confirmText;             // 確認鍵的名稱
    private String hint;                    // 輸入文字類型 Dialog 時的預設文字
    private int inputType;                  // 輸入文字類型 Dialog 額外的型式 (可以設定成合法的手機號碼或合法的電子郵件....etc)
    private String inputText;               // 輸入文字類型 Dialog 初始文字
    private String tip;                     // 提示文字
    private boolean countdownEnabled;       // 是否啟動點擊確認的倒數機制
    private long countdownSeconds;          // 重新發送訊息的倒數秒數
    private DialogFilter listener;          // 點擊後的處理機制


    /**
     * The constructor is private, so a DialogConfig only comes from Builder.build. Every value is
     * copied at that moment, so later Builder changes do not reach configs already built.
     */
    private DialogConfig (Builder builder) {
        this.title = builder.title;
        this.content = builder.content;
        confirmText = builder.confirmText;
        cancelText = builder.cancelText;
        this.style = builder.style;
        this.tip = builder.tip;
        this.resultCode = builder.resultCode;
        this.hint = builder.hint;
        this.inputType = builder.inputType;
        this.listener = builder.listener;
        this.inputText = builder.inputText;
        this.countdownEnabled = builder.countdownEnabled;
        this.countdownSeconds = builder.countdownSeconds;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getHint() {
        return hint;
    }

    public String getInputText() {
        return inputText;
    }

    public String getTip() {
        return tip;
    }

    public boolean isCountdownEnabled() {
        return countdownEnabled;
    }

    public int getInputType() {
        return inputType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getCountdownSeconds() {
        return countdownSeconds;
    }

    /**
     * This is null when setListener was never called; OinKeyDialog then dismisses on either button
     * without further checks.
     */
    public DialogFilter getListener() {
        return listener;
    }

    public static class Builder {
        /**
         * Defaults are an OK_CANCEL dialog, result code 0, null title, content and tip, empty hint
         * and input text, and no countdown. The countdown length is 60 seconds if enabled, and the
         * keyboard is the phone-number type.
         */
        private DialogType style = DialogType.OK_CANCEL;
        private int resultCode;
        private String title;
        private String content;
        /**
         * These resource strings are looked up when the Builder is created, so TextHelper must be
         * able to resolve resources by then. The Builder has no setter for cancelText, so it
         * always keeps this value.
         */
        private String confirmText = TextHelper.getString(R.string.Confirm);
        private String cancelText = TextHelper.getString(R.string.Cancel);
        private String hint = "";
        private String inputText = "";
        private String tip;
        private boolean countdownEnabled = false;
        private long countdownSeconds = 60;
        private int inputType = InputType.TYPE_CLASS_PHONE;
        private DialogFilter listener;

        /**
         * When enabled, OinKeyDialog starts the countdown as soon as it sets up its buttons. OK
         * then stays disabled until the countdown ends or the user types.
         */
        public Builder setCountdownEnabled(boolean countdownEnabled) {
            this.countdownEnabled = countdownEnabled;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        /**
         * Takes an android.text.InputType flag combination, which is passed unchanged to
         * EditText.setInputType.
         */
        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setStyle(DialogType style) {
            this.style = style;
            return this;
        }

        /**
         * No range check is made here; the value goes unchanged to
         * CountdownTextView.setCountDownSecond.
         */
        public Builder setCountdownSeconds(long countdownSecond) {
            this.countdownSeconds = countdownSecond;
            return this;
        }

        public Builder setListener(DialogFilter listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a separate DialogConfig, so one Builder can produce several configs.
         */
        public DialogConfig build() {
            return new DialogConfig(this);
        }
    }
}
