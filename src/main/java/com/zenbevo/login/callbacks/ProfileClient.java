/*
 * Builds cloud requests through ApiManager.requestCloud. Profile get and upload forms start from
 * cn, gn and cmd, then add mid and upType. upType also becomes the callbacks' mode: "g" routes a
 * reply to ReplyMessages instead of the listener. Phone-code and platform requests skip the form
 * and send only plain params.
 */
package com.zenbevo.login.callbacks;

import androidx.annotation.NonNull;

import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.api.oinkey.types.CloudType;
import com.zenbevo.serializables.PhoneCodeResult;
import com.zenbevo.serializables.PlatformResult;
import com.zenbevo.serializables.ProfileListResult;
import com.zenbevo.serializables.ProfileResult;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * Sends profile and platform requests and routes each reply to the ProfileListener given at
 * construction, through one callback object per request.
 */
public final class ProfileClient {
    /**
     * Receives every reply the callbacks route through owner.listener; it is assigned in the
     * constructor.
     */
    ProfileListener listener;

    public ProfileClient(@NonNull ProfileListener listener) {
        this.listener = listener;
    }

    /**
     * Adds mid and upType after the base fields, so a get or set form holds cn, gn, cmd, mid and
     * upType in that order.
     */
    private static FormBody.Builder getProfileBuilder(String cn, String gn, String cmd, String mid, String upType) {
        FormBody.Builder builder = buildBaseForm(cn, gn, cmd);
        builder.add("mid", mid);
        builder.add("upType", upType);
        return builder;
    }


    /**
     * Returns a new builder per call carrying only cn, gn and cmd. getProfiles uses it directly
     * and sends upType as a separate param.
     */
    private static FormBody.Builder buildBaseForm(String cn, String gn, String cmd) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("cn", cn);
        builder.add("gn", gn);
        builder.add("cmd", cmd); // get / set
        return builder;
    }


    /**
     * upType is sent in the form and also handed to ProfileGetCallback as its mode, where "g"
     * sends the reply to ReplyMessages.
     */
    public final void getProfile(@NonNull String cn, @NonNull String gn, @NonNull String upType, @NonNull String mid) {
        FormBody.Builder builder = getProfileBuilder(cn, gn, "get", mid, upType);

        ApiManager.requestCloud(ProfileResult.class, CloudType.GET_PROFILE)
                .form(builder)
                .listener(new ProfileGetCallback(this, mid, upType))
                .execute();
    }


    /**
     * The list's toString text is stored as a JSON string value, not as a JSON array. For example,
     * mids m1 and m2 give {"midArray":"[m1, m2]"}.
     */
    private static String encodeMidArray(List<String> list) {
        try {
            JSONObject param = new JSONObject();
            param.put("midArray", list.toString());
            return param.toString();
        } catch (Exception e) {
            // Any exception yields an empty string, which getProfiles still sends as midArray.
            return "";
        }
    }


    /**
     * No mid is sent in the form, and ProfileListCallback gets only upType, so the result is not
     * tagged with a mid here.
     */
    public final void getProfiles(@NonNull String cn, @NonNull String gn, @NonNull String upType, @NonNull List<String> mids) {
        ApiManager.requestCloud(ProfileListResult.class, CloudType.GET_PROFILES)
                .form(buildBaseForm(cn, gn, "get"))
                .param("upType", upType)
                .param("midArray", encodeMidArray(mids))
                .listener(new ProfileListCallback(this, upType))
                .execute();
    }


    /**
     * Sends the avatar as data with dataType "頭貼"; replies reach onProfileSaved, or ReplyMessages
     * when upType is "g".
     */
    public final void uploadAvatar(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String avatar, @NonNull String upType) {
        // The cmd is "set" and goes through getProfileBuilder, so the form already holds mid and
        // upType before dataType and data are added.
        FormBody.Builder builder = getProfileBuilder(cn, gn, "set", mid, upType);

        ApiManager.requestCloud(ProfileResult.class, CloudType.UPLOAD_PROFILE)
                .form(builder)
                .param("dataType", "頭貼")
                .param("data", avatar)
                .listener(new ProfileUploadCallback(this, mid, upType))
                .execute();
    }


    /**
     * Same request as uploadAvatar but with dataType "暱稱"; the nickname parameter carries that value
     * as data.
     */
    public final void uploadNickname(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String nickname, @NonNull String upType) {
        FormBody.Builder builder = getProfileBuilder(cn, gn, "set", mid, upType);

        ApiManager.requestCloud(ProfileResult.class, CloudType.UPLOAD_PROFILE)
                .form(builder)
                .param("dataType", "暱稱")
                .param("data", nickname)
                .listener(new NicknameUploadCallback(this, mid, upType))
                .execute();
    }


    /**
     * Uses no form builder: only gn and lan go out as plain params, with no cn or mid.
     */
    public final void getPhoneCode(String gn, String lan) {
        ApiManager.requestCloud(PhoneCodeResult.class,CloudType.GET_CODE)
                .param("gn", gn)
                .param("lan", lan)
                .listener(new PhoneCodeCallback(this))
                .execute();
    }


    /**
     * Only lan is sent. Replies reach onPlatformData, and failures reach onNetworkError or
     * onDataError.
     */
    public final void getPlatformData(String lan) {
        ApiManager.requestCloud(PlatformResult.class,CloudType.GET_PLATFORM_DATA)
                .param("lan", lan)
                .listener(new PlatformDataCallback(this))
                .execute();
    }
}
