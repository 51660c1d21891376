/*
 * Turns each cloud operation into a form-encoded POST and relays the outcome to one
 * CloudStateListener. Each method builds the form through the createDefaultBody overloads, adds
 * its own parts, and picks a CloudRequestRule.PostType. It then attaches a ResourceSubscriber
 * whose onStart, onResponseFailed and onError pass straight to the listener's matching callbacks.
 * onFinish hands the parsed result to the operation's own listener method, sometimes after
 * stamping an id on it. CloudRequestRule.getPostPath maps those types to URLs that stay empty
 * until its init has run.
 */
package com.zenbevo.libcloudmodule.cloud.model;

import androidx.annotation.NonNull;

import com.zenbevo.libcloudmodule.CloudRequestRule;
import com.zenbevo.libcloudmodule.cloud.result.BlackResult;
import com.zenbevo.libcloudmodule.cloud.result.PhoneCodeResult;
import com.zenbevo.libcloudmodule.cloud.result.PlatformResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileListResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileResult;
import com.zenbevo.libcloudmodule.https.CloudRequestApi;
import com.zenbevo.libcloudmodule.https.ResourceSubscriber;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

public class CloudModel implements ICloudModel {
    private CloudStateListener listener;

    public CloudModel(@NonNull CloudStateListener listener){
        this.listener = listener;
    }

    /**
     * The overloads build on each other, so the form always starts with cn, gn and cmd in that
     * order, followed by mid and then upType. Each call returns a fresh builder that the caller
     * keeps adding to.
     */
    private FormBody.Builder createDefaultBody(String cn, String gn, String cmd, String mid, String upType) {
        FormBody.Builder builder = createDefaultBody(cn, gn, cmd, mid);
        builder.add(CloudRequestRule.KEY_UP_TYPE, upType);
        return builder;
    }

    private FormBody.Builder createDefaultBody(String cn, String gn, String cmd, String mid) {
        FormBody.Builder builder = createDefaultBody(cn, gn, cmd);
        builder.add(CloudRequestRule.KEY_MID, mid);
        return builder;
    }

    private FormBody.Builder createDefaultBody(String cn, String gn, String cmd) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add(CloudRequestRule.KEY_CN, cn);
        builder.add(CloudRequestRule.KEY_GN, gn);
        builder.add(CloudRequestRule.KEY_CMD, cmd);
        return builder;
    }

    @Override
    public void getProfile(@NonNull String cn, @NonNull String gn, @NonNull final String upType, @NonNull final String mid) {
        // Single-member lookup: the default part carries cmd "get" plus mid and upType, and the
        // request goes to the GET_PROFILE endpoint.
        new CloudRequestApi.Builder<ProfileResult>()
                .addDefaultPart(createDefaultBody(cn, gn,"get", mid, upType))
                .postType(CloudRequestRule.PostType.GET_PROFILE)
                .subscribeWith(new ResourceSubscriber<ProfileResult>() {
                    @Override
                    public void onFinish(ProfileResult profileResult) {
                        // Stamps the requested mid onto the result so the listener knows which
                        // member it belongs to; mid and upType are final so the anonymous
                        // subscriber can capture them.
                        profileResult.setMid(mid);
                        // isGroup is true only when upType is exactly "g"; any other value,
                        // including "G", counts as false.
                        listener.getProfile(profileResult, upType.equals("g"));
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.onResponseFailed();
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }
                })
                .build()
                .post();
    }

    /**
     * Wraps the ids in one JSON object whose midArray value is the list's toString() text, not a
     * JSON array. For an ArrayList of a and b that text is "[a, b]", giving {"midArray":"[a, b]"}.
     */
    private String midListToJson(List<String> midList){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CloudRequestRule.KEY_MIDS, midList.toString());
            return jsonObject.toString();
        }catch (Exception e){

        }
        // Reached only when building the object throws; the caller then adds the empty string as
        // the midArray part.
        return "";
    }

    @Override
    public void getProfile(@NonNull String cn, @NonNull String gn, @NonNull final String upType, @NonNull List<String> mids) {
        // Batch lookup: the default part holds only cn, gn and cmd. upType and the JSON-wrapped
        // ids go in as separate form-data parts, and the request goes to the GET_PROFILES
        // endpoint.
        new CloudRequestApi.Builder<ProfileListResult>()
                .addDefaultPart(createDefaultBody(cn, gn,"get"))
                .addFormDataPart(CloudRequestRule.KEY_UP_TYPE, upType)
                .addFormDataPart(CloudRequestRule.KEY_MIDS, midListToJson(mids))
                .postType(CloudRequestRule.PostType.GET_PROFILES)
                .subscribeWith(new ResourceSubscriber<ProfileListResult>() {
                    @Override
                    public void onFinish(ProfileListResult result) {
                        // Unlike the single lookup, no mid is stamped here; the list result goes
                        // to the ProfileListResult overload of getProfile.
                        listener.getProfile(result, upType.equals("g"));
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.onResponseFailed();
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }
                })
                .build()
                .post();
    }

    @Override
    public void addBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull final String blackID) {
        // mid is the member whose blacklist changes and travels in the default part with cmd
        // "add"; blackID, the id being added, goes under the data key.
        new CloudRequestApi.Builder<BlackResult>()
                .addDefaultPart(createDefaultBody(cn, gn, "add", mid))
                .addFormDataPart(CloudRequestRule.KEY_DATA, blackID)
                .postType(CloudRequestRule.PostType.ADD_BLACK)
                .subscribeWith(new ResourceSubscriber<BlackResult>() {
                    @Override
                    public void onFinish(BlackResult blackResult) {
                        // Overwrites the result's mid with blackID, so the listener sees the added
                        // id rather than the requester's mid.
                        blackResult.mid = blackID;
                        listener.addBlack(blackResult);
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.onResponseFailed();
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }
                })
                .build()
                .post();
    }

    @Override
    public void deleteBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull final String blackID) {
        // Uses the same blacklist endpoint and body shape as addBlack; only cmd "del" and the
        // DELETE_BLACK type differ, and the result's mid is likewise replaced by blackID.
        new CloudRequestApi.Builder<BlackResult>()
                .addDefaultPart(createDefaultBody(cn, gn, "del", mid))
                .addFormDataPart(CloudRequestRule.KEY_DATA, blackID)
                .postType(CloudRequestRule.PostType.DELETE_BLACK)
                .subscribeWith(new ResourceSubscriber<BlackResult>() {
                    @Override
                    public void onFinish(BlackResult blackResult) {
                        blackResult.mid = blackID;
                        listener.deleteBlack(blackResult);
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.onResponseFailed();
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }
                })
                .build()
                .post();
    }

    @Override
    public void getBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid) {
        // Reads the blacklist of mid with cmd "get"; no data part is added.
        new CloudRequestApi.Builder<BlackResult>()
                .addDefaultPart(createDefaultBody(cn, gn, "get", mid))
                .postType(CloudRequestRule.PostType.GET_BLACK)
                .subscribeWith(new ResourceSubscriber<BlackResult>() {
                    @Override
                    public void onFinish(BlackResult blackResult) {
                        listener.getBlack(blackResult);
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.onResponseFailed();
                        // Runs after the generic callback, so listeners get both the shared
                        // failure signal and a blacklist-specific one; onError below does the
                        // same.
                        listener.getBlackError();
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onError(errorCode);
                        listener.getBlackError();
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }
                })
                .build()
                .post();
    }

    @Override
    public void postImage(@NonNull String cn, @NonNull String gn, @NonNull final String mid, @NonNull String data, @NonNull final String upType) {
        // A profile write with cmd "set" to the UPLOAD_PROFILE endpoint; the fixed dataType label
        // marks the data part as the image. postName differs only in that label.
        new CloudRequestApi.Builder<ProfileResult>()
                .addDefaultPart(createDefaultBody(cn, gn, "set", mid, upType))
                .addFormDataPart(CloudRequestRule.KEY_DATA_TYPE, "頭貼")
                .addFormDataPart(CloudRequestRule.KEY_DATA, data)
                .postType(CloudRequestRule.PostType.UPLOAD_PROFILE)
                .subscribeWith(new ResourceSubscriber<ProfileResult>() {
                    @Override
                    public void onFinish(ProfileResult profileResult) {
                        profileResult.setMid(mid);
                        // The result goes to postProfile with mid stamped and isGroup derived from
                        // upType, as in getProfile.
                        listener.postProfile(profileResult, upType.equals("g"));
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.onResponseFailed();
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }
                })
                .build()
                .post();
    }

    @Override
    public void postName(@NonNull String cn, @NonNull String gn, final @NonNull String mid, @NonNull String data, @NonNull final String upType) {
        // Same request as postImage except for the dataType label, which marks data as the name;
        // both send their results to postProfile on success.
        new CloudRequestApi.Builder<ProfileResult>()
                .addDefaultPart(createDefaultBody(cn, gn, "set", mid, upType))
                .addFormDataPart(CloudRequestRule.KEY_DATA_TYPE, "暱稱")
                .addFormDataPart(CloudRequestRule.KEY_DATA, data)
                .postType(CloudRequestRule.PostType.UPLOAD_PROFILE)
                .subscribeWith(new ResourceSubscriber<ProfileResult>() {
                    @Override
                    public void onFinish(ProfileResult profileResult) {
                        profileResult.setMid(mid);
                        listener.postProfile(profileResult, upType.equals("g"));
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.onResponseFailed();
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }
                })
                .build()
                .post();
    }

    @Override
    public void getCodes(String gn, String lan) {
        // Skips createDefaultBody, so no cn, cmd or mid is added here; only gn and lan form the
        // body.
        new CloudRequestApi.Builder<PhoneCodeResult>()
                .addFormDataPart(CloudRequestRule.KEY_GN, gn)
                .addFormDataPart(CloudRequestRule.KEY_LAN, lan)
                .postType(CloudRequestRule.PostType.GET_CODE)
                .subscribeWith(new ResourceSubscriber<PhoneCodeResult>() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.onResponseFailed();
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onFinish(PhoneCodeResult result) {
                        listener.getCodes(result);
                    }
                })
                .build()
                .post();
    }

    @Override
    public void getPlatFormResult(String lan) {
        // Carries only lan, with no gn, cn or mid, and the result goes to getPlatFormResult.
        new CloudRequestApi.Builder<PlatformResult>()
                .addFormDataPart(CloudRequestRule.KEY_LAN, lan)
                .postType(CloudRequestRule.PostType.GET_PLATFORM_DATA)
                .subscribeWith(new ResourceSubscriber<PlatformResult>() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.onResponseFailed();
                    }

                    @Override
                    public void onError(int errorCode) {
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onFinish(PlatformResult result) {
                        listener.getPlatFormResult(result);
                    }
                })
                .build()
                .post();
    }
}
