/*
 * Drives phone-number login through SDK dialogs that use this class as their filter. login reuses
 * a stored machine code as the token when one is present; otherwise requestSmsCode shows a
 * countdown or asks SdkManager for an SMS code. A code-4 dialog delivers a phone number, which is
 * validated, formatted to E.164, kept in formattedPhone and sent. The code-9 verify dialog from
 * showVerifyCode then resends the number or sends it together with the typed code. formattedPhone
 * must be set by the code-4 step before code 9 can send anything.
 */
package com.zenbevo.Login.platform;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zenbevo.Login.platform.base.LoginProvider;
import com.zenbevo.dialog.DialogConfig;
import com.zenbevo.dialog.DialogFilter;
import com.zenbevo.dialog.DialogInfo;
import com.zenbevo.helper.AccountUtils;
import com.zenbevo.helper.ActivityStack;
import com.zenbevo.helper.DialogManager;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.helper.TimeUtils;
import com.zenbevo.json.CloudJsonBuilder;
import com.zenbevo.libcloudmodule.cloud.result.PhoneCodeData;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.oinkey.SessionManager;
import com.zenbevo.types.DialogType;
import com.zenbevo.types.LoginType;

public class PhoneLogin extends LoginProvider implements DialogFilter {

    /**
     * Empty until a code-4 dialog is accepted; showVerifyCode displays it and the code-9 branch
     * checks it.
     */
    private String formattedPhone="";
    @Override
    public LoginType getPlatform() {
        return LoginType.PHONE_NUMBER;
    }

    @Override
    public void login() {
        String ioMachineCode = SessionManager.getInstance().getIoMachineCode();
        // Both null and an empty string count as no stored code.
        if (ioMachineCode == null || ioMachineCode.equals("")) {
            requestSmsCode();
        } else {
            SdkManager.getInstance().sendLoginToken(ioMachineCode, LoginType.PHONE_NUMBER);
        }
    }

    @Override
    public void logout() {
    }

    @Override
    public String getAuthPayload() {
        return CloudJsonBuilder.buildThirdPartyTokenJson(1,LoginType.PHONE_NUMBER.getValue(),null);
    }

    @Override
    public boolean isVisible(DialogInfo dialogInfo) {
        // Code-4 dialog messages hold phone-code JSON. An invalid number shows a format error and
        // returns false; any other case returns true.
        if(dialogInfo.getCode()== 4){
            PhoneCodeData phoneCodeData=CloudJsonBuilder.parsePhoneCodeData(dialogInfo.getMessage());
            boolean isValidNumber =phoneCodeData.isValidNumber();
            if(!isValidNumber){
                DialogManager.showErrorMessage(ActivityStack.getInstance().getTopActivity(),
                        TextHelper.getString(R.string.PhoneNumberFormatError));
            }
            return  isValidNumber;
        }
        return true;
    }

    @Override
    public boolean accepts(DialogInfo dialogInfo) {
        if(dialogInfo.getCode()== 4){
            PhoneCodeData phoneCodeData=CloudJsonBuilder.parsePhoneCodeData(dialogInfo.getMessage());
            PhoneNumberUtil phoneNumberUtil=PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phoneNumber=null;
            try {
                phoneNumber = phoneNumberUtil.parse(phoneCodeData.phoneNumber, phoneCodeData.countryCode);
            } catch (NumberParseException e) {
                System.err.println("NumberParseException was thrown: " + e.toString());
            }
            // E.164 is the international form: a plus sign followed by the country code and the
            // number, with no spaces or punctuation.
            formattedPhone = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            SdkManager.getInstance().sendPhoneNumber(formattedPhone);
            return true;
        }
        if(dialogInfo.getCode()== 9)
        {
            if(!formattedPhone.equals("")){
                // An empty message resends only the number; otherwise the typed code is sent with
                // the number and the Bluetooth device name.
                if (TextUtils.isEmpty(dialogInfo.getMessage())) {
                    SdkManager.getInstance().sendPhoneNumber(formattedPhone);
                } else {
                    SdkManager.getInstance().sendPhoneAndCode(formattedPhone, dialogInfo.getMessage(), AccountUtils.getBluetoothName());
                }
            }
            // Code-9 dialogs return false here even after sending, unlike every other code.
            return false;
        }
        return true;
    }

    @Override
    public void apply(DialogInfo dialogInfo) {
        if (dialogInfo.getCode() == 9) {
            // Stores a future time derived from the dialog's level. requestSmsCode later sees this
            // positive time and shows the countdown instead of requesting a new code.
            SessionManager.getInstance().setLoginCodeCooldownEnd(TimeUtils.getFutureTimeMillis(dialogInfo.getLevel()));
        }
    }

    @Override
    public boolean isDismissible(DialogInfo dialogInfo) {
        return true;
    }

    public void requestSmsCode() {
        long cooldown = SessionManager.getInstance().getLoginCodeCooldown();
        // Any positive stored time shows the countdown; only 0 or less asks for a new SMS code.
        if (cooldown > 0) {
            SdkManager.getInstance().showCountdown(cooldown);
        } else {
            SdkManager.getInstance().sendSmsCode(this);
        }
    }

    public void showVerifyCode() {
        DialogConfig config = new DialogConfig.Builder()
                .setTitle(TextHelper.getString(R.string.VerificationCodeSetTitle))
                .setContent(String.format(TextHelper.getString(R.string.VerificationCodeContent), "\n"+formattedPhone))
                .setStyle(DialogType.VERIFY_CODE)
                .setTip("smsVerify")
                .setResultCode(9)
                .setHint(TextHelper.getString(R.string.VerificationCodeSetContent))
                .setCountdownEnabled(true)
                .setListener(this)
                .build();
        SdkManager.getInstance().showDialog(config);
    }

}
