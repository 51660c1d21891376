/*
 * Static helpers that read account state for the SDK's screens: a device name from the Bluetooth
 * name setting with a build-info fallback, rules on phone binding, SMS lock and the saved login, a
 * display name, and images for an account's login type and avatar. Each method works either on an
 * AccountData passed in or on the OinKeyLoginHelper and OinKeyConfig singletons, and keeps no
 * state of its own. setAvatar either loads a known avatar URL at once or asks OinKeyLoginHelper
 * for one and leaves the finish to AvatarLoadCallback.
 */
package com.zenbevo.sdk.util;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.image.ImageLoader;
import com.zenbevo.image.ImageOptions;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.serializables.AccountData;
import com.zenbevo.serializables.PlatForm;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;

public final class AccountHelper
{
    /**
     * 取得裝置名稱。
     * @return String 裝置名稱
     */
    public static String getDeviceName()
    {
        // Returned as is when the Bluetooth name is read without error but is empty; the
        // build-info fallback runs only when the read throws.
        String name = "unKnown";

		try
		{
			String bluetoothName = Settings.Secure.getString(ApiManager.getContext().getContentResolver(), "bluetooth_name");

            if (!TextUtils.isEmpty(bluetoothName))
            {
                name = bluetoothName;
            }
		}
		catch (Exception e)
		{
			// Fallback when the settings read throws: manufacturer "acme" and model "X1" give
			// "Acme X1", while model "acme X1" already starts with the manufacturer and gives
			// "Acme X1" on its own.
			String manufacturer = Build.MANUFACTURER;
			String model        = Build.MODEL;

			if (model.startsWith(manufacturer))
			{
			    name = capitalizeFirst(model);
			}
			else
			{
			    name = capitalizeFirst(manufacturer) + " " + model;
			}
		}

        return name;
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged, e.g. "acme" becomes
     * "Acme"; null or empty input gives an empty string.
     */
    private static String capitalizeFirst(String text)
    {
        String result = "";

        if (TextUtils.isEmpty(text))
        {
            return result;
        }

        char first = text.charAt(0);
        if (Character.isUpperCase(first))
        {
            result = text;
        }
        else
        {
            result = Character.toUpperCase(first) + text.substring(1);
        }

        return result;
    }

    /**
     * 帳號是否需要綁定手機號碼。
     * <ul>
     *     <li>帳號為 null 則回傳 false。</li>
     *     <li>類型為{@link LoginType#IMMEDIATELY}，尚未綁定手機號碼時回傳 true。</li>
     *     <li>類型為{@link LoginType#PHONE_NUMBER}，回傳 false。</li>
     *     <li>其他類型回傳 true。</li>
     * </ul>
     * @param accountData
     * @return
     */
    public static boolean shouldBindPhone(AccountData accountData)
    {
        if (accountData == null)
        {
            return false;
        }

        // Defaults to true so that every login type other than the two handled below needs a phone
        // bound.
        boolean     ret         = true;
        LoginType   loginType   = LoginType.getLoginType(accountData.thirdParty);

        switch (loginType)
        {
            case IMMEDIATELY:
            {
                // An instant-play account needs binding only while it has no bound phone number.
                if (!TextUtils.isEmpty(accountData.bindPhoneNumber))
                {
                    ret = false;
                }
            } break;
            case PHONE_NUMBER:
            {
                ret = false;
            } break;

            // These named cases fall through to default and need binding just like any unlisted
            // type.
            case FACEBOOK:
            case GOOGLE:
            case TWITTER:
            case GAME_CENTER:
            case APPLE:
            default:
            {
                ret = true;
            }

        }

        return ret;
    }

    /**
     * 是否已經綁定手機號碼。
     * @param info
     * @return
     */
    public static boolean hasBindPhone(@NonNull AccountData info)
    {
        // Null and empty numbers both count as unbound.
        return !TextUtils.isEmpty(info.bindPhoneNumber);
    }

    public static boolean isSmsLocked(@NonNull AccountData info)
    {
        // Only the exact value 255 counts as locked; every other value, including 0, reads as
        // unlocked.
        return 255 == info.smsLock;
    }

    public static boolean isLoggedInWith(LoginType type)
    {
        // The saved type must match and a saved mid must also be present, so a matching type with
        // no saved mid reads as not logged in.
        if (OinKeyLoginHelper.getInstance().getSavedLoginType() == type.getValue())
        {
            return !TextUtils.isEmpty(OinKeyLoginHelper.getInstance().getSavedLoginMid());
        }

        return false;
    }

    public static String getDisplayName(@NonNull AccountData account)
    {
        // account.name is the fallback; a non-empty cloud name on the profile takes precedence.
        String name = account.name;

        if (null != account.profile)
        {
            String cloud = account.profile.getCloudName();

            if (!TextUtils.isEmpty(cloud))
            {
                name = cloud;
            }
        }

        return name;
    }

    /**
     * 設定帳號登入類型的圖標。
     *
     * @param accountData     使用者資訊。
     * @param icon      欲顯示圖標的元件。
     */
    public static void setAccountIcon(AccountData accountData, ImageView icon)
    {
        // Remote Platform 裡面的圖標網址。
        String platformIconPath = "";

        // Known login types map to bundled drawables loaded at 60 by 60; any other type gets -1,
        // which sends it to the remote icon of the matching platform in OinKeyConfig.
        LoginType   loginType   = LoginType.getLoginType(accountData.thirdParty);
        int         iconRes;

        switch (loginType)
        {
            case IMMEDIATELY:
            {
                iconRes = R.drawable.account_status_icon_01_playnow;
            } break;
            case PHONE_NUMBER:
            {
                iconRes = R.drawable.account_status_icon_02_phone;
            } break;
            case FACEBOOK:
            {
                iconRes = R.drawable.account_status_icon_04_facebook;
            } break;
            case GOOGLE:
            {
                iconRes = R.drawable.account_status_icon_05_google;
            } break;
            case TWITTER:
            {
                iconRes = R.drawable.account_status_icon_06_twitter;
            } break;
            case GAME_CENTER:
            {
                iconRes = R.drawable.account_status_icon_07_gamecenter;
            } break;
            case APPLE:
            {
                iconRes = R.drawable.account_status_icon_10_apple;
            } break;
            default:
            {
                iconRes = -1;
            }
        }

        if (iconRes != -1)
        {
            // 圖標可以用特定 res 顯示。
            ImageLoader.loadResource(icon, 60, 60, iconRes);
        }
        else
        {
            // 圖標無法用特定 res 顯示，只能從遠端載。
            PlatForm platForm = OinKeyConfig.getInstance().getPlatForm(accountData.thirdParty);

            // With no platform entry for this third-party value nothing is loaded, and the view
            // keeps whatever image it already had.
            if (platForm != null)
            {
                // 取得遠端網址
                platformIconPath = platForm.icon;
                // The remote request sets only the URL, with no placeholder or error image.
                ImageOptions.Builder request = new ImageOptions.Builder().setModel(platformIconPath);
                ImageLoader.load(icon, request.build());
            }
        }
    }

    /**
     * 設定帳號頭像。
     *
     * @param accountData             使用者資訊。
     * @param avatar            欲顯示圖像的元件。
     */
    public static void setAvatar(AccountData accountData, ImageView avatar)
    {
        // Without a profile there is no avatar path to try, so the default user icon is shown
        // straight away.
        if (accountData.profile == null)
        {
            ImageLoader.loadResource(avatar, -1, -1, R.drawable.setting_user_icon);
            return;
        }

        String cloudPath = accountData.profile.getCloudPath();

        // This one builder serves both paths, so the direct load and AvatarLoadCallback share the
        // same fallback images and the mid signature.
        ImageOptions.Builder request = new ImageOptions.Builder()
                .setErrorRes(  R.drawable.setting_user_icon)    // 當目標載入圖片不成功時要顯示的圖片
                .setPlaceholderRes(R.drawable.setting_user_icon)// 載入完成前顯示的佔位圖片
                .setSignature(accountData.mid);                 // 給相同 url 找出不同圖片的 Key 值。

        // 根據頭像路徑來顯示圖片
        if (!TextUtils.isEmpty(cloudPath))
        {
            //
            // 在有設定過頭像。因此直接載入頭像。
            //
            request.setModel(cloudPath);
            ImageLoader.load(avatar, request.build());
        }
        else
        {
            //
            // 尚未取過頭像。因此向遠端要求頭像網址。
            //
            OinKeyLoginHelper.getInstance().loadPictureUrl(accountData, new AvatarLoadCallback(request, avatar));
        }
    }
}
