/*
 * Handles the confirm button. It builds the result text from the input widgets according to the
 * dialog type and stores it in the shared DialogResult. It then closes the dialog unless the
 * callback turns it down through onValidate or onConfirm.
 */
package com.zenbevo.sdks.dialog;

import android.view.View;

import com.google.gson.Gson;
import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.serializables.PhoneCodeData;

/**
 * 功能说明： 提交事件
 */
final class ConfirmClickListener extends DebouncedClickListener {

    final OinkeyDialogFragment dialog;

    ConfirmClickListener(OinkeyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottledClick(View v) {
        if (dialog.params == null) {
            dialog.dismiss();
            return;
        }

        String result = "";
        // For phone-number dialogs the result is a JSON object holding the selected country code
        // and the trimmed number. The spinner position indexes countryCodes, so that list has to
        // be filled for this type.
        if (dialog.params.getType() == DialogType.PHONENUMBER) {
            /* 获取电话号码与国家码 */
            String phoneNumber = dialog.inputEdit.getText().toString().trim();
            String code = dialog.countryCodes.get(dialog.countrySpinner.getSelectedItemPosition()).countryCode;

            Gson gson = new Gson();
            PhoneCodeData phoneCodeData = new PhoneCodeData();
            phoneCodeData.countryCode = code;
            phoneCodeData.phoneNumber = phoneNumber;
            result = gson.toJson(phoneCodeData);
        } else if (dialog.params.getType() == DialogType.EDITTEXT_INPUT || dialog.params.getType() == DialogType.VERIFY_CODE
                || dialog.params.getType() == DialogType.EDITTEXT_INPUT_NO_TITLE_TEXT) {
            result = dialog.inputEdit.getText().toString().trim();
        }

        dialog.result.setResultText(result);
        /* 项目自定义回调,如果没有则视为接受 */
        if (dialog.params.getCallback() != null) {
            // onValidate runs only while the input field is visible. A false from either callback
            // returns early and keeps the dialog open so the user can change the input.
            if (dialog.inputEdit.isShown()) {
                if (!dialog.params.getCallback().onValidate(dialog.result)) {
                    return;
                }
            }
            if (!dialog.params.getCallback().onConfirm(dialog.result)) {
                return;
            }
        }

        dialog.dismiss();
    }

}
