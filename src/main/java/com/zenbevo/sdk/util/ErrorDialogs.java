/*
 * Shows OK-only error dialogs through DialogManager, each titled with the localized OccurError
 * string from TextResolver: one for free text, one for cloud error numbers and one for general
 * error codes. The two numeric methods map each known code to a localized string resource and
 * differ in what they do with codes outside their table.
 */
package com.zenbevo.sdk.util;

import android.app.Activity;

import com.zenbevo.oinkey.R;
import com.zenbevo.sdks.dialog.DialogManager;
import com.zenbevo.sdks.dialog.DialogType;

/**
 * 本身錯誤的 Dialog。
 */
public final class ErrorDialogs
{
    /**
     * 顯示錯誤的文字 msg。
     * @param message 錯誤主旨
     */
    public static void showErrorMessage(Activity activity, String message)
    {
        // Tagged "Error", the same tag showErrorCode uses.
        DialogManager.create(activity)
                .setTitle(TextResolver.getString(R.string.OccurError))
                .setMessage(message).setType(DialogType.OK).setTag("Error").show();
    }

    /**
     * 顯示不同的雲端錯誤訊息。
     *
     * @param error 錯誤數字
     */
    public static void showCloudError(Activity activity, int error)
    {
        // Stays empty for code 0 and for any code the switch does not list.
        String msg = "";

        switch (error)
        {

            case 0:
            {

            }
            break;

            case 1:
                msg = TextResolver.getString(R.string.ErrorCloudNumber1);
                break;

            case 2:
                msg = TextResolver.getString(R.string.ErrorCloudNumber2);
                break;

            case 3:
                msg = TextResolver.getString(R.string.ErrorCloudNumber3);
                break;

            case 4://無資料
                msg = TextResolver.getString(R.string.ErrorNodata);
                break;

            case 5://連線問題
                msg = TextResolver.getString(R.string.CheckNetWorkError);
                break;
        }

        // Only codes below 6 open a dialog, so 6 and above are dropped silently while 0 and
        // negative codes still show a dialog with an empty message; e.g. 7 shows nothing and -3
        // shows a blank error.
        if (error < 6)
        {
            DialogManager.create(activity)
                    .setTitle(TextResolver.getString(R.string.OccurError))
                    .setMessage(msg)
                    .setType(DialogType.OK).setTag("CloudError").show();
        }
    }

    /**
     * 顯示錯誤的代碼 Num。
     *
     * @param errorCode 錯誤代碼。
     */
    public static void showErrorCode(Activity activity, int errorCode)
    {
        String errorString;

        // -1 shares the network-check text with cloud error 5; 1 to 8, 10 to 17, 254 and 255 each
        // have their own string.
        if (errorCode == -1)
        {
            errorString = TextResolver.getString(R.string.CheckNetWorkError);
        }
        else if (errorCode == 1)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber1);
        }
        else if (errorCode == 2)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber2);
        }
        else if (errorCode == 3)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber3);
        }
        else if (errorCode == 4)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber4);
        }
        else if (errorCode == 5)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber5);
        }
        else if (errorCode == 6)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber6);
        }
        else if (errorCode == 7)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber7);
        }
        else if (errorCode == 8)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber8);
        }
        else if (errorCode == 10)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber10);
        }
        else if (errorCode == 11)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber11);
        }
        else if (errorCode == 12)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber12);
        }
        else if (errorCode == 13)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber13);
        }
        else if (errorCode == 14)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber14);
        }
        else if (errorCode == 15)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber15);
        }
        else if (errorCode == 16)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber16);
        }
        else if (errorCode == 17)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber17);
        }
        else if (errorCode == 254)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber254);
        }
        else if (errorCode == 255)
        {
            errorString = TextResolver.getString(R.string.ErrorNumber255);
        }
        else
        {
            // Any other code, such as 0 or 9, falls back to the raw number, e.g. "Error Code : 9".
            errorString = "Error Code : " + errorCode;
        }

        // Unlike showCloudError, this shows a dialog for every code.
        DialogManager.create(activity)
                .setTitle(TextResolver.getString(R.string.OccurError))
                .setMessage(errorString)
                .setType(DialogType.OK).setTag("Error").show();
    }
}
