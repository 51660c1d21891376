/*
 * Caches user profiles by member id in front of CloudModel requests. getProfile returns a cached
 * result when present; on a miss it starts a cloud request and at once returns a new ProfileResult
 * holding only the mid. When the single-profile response arrives, the listener stores it in the
 * cache and forwards it to the view, so later lookups for that mid are answered locally.
 * setUserInfo must be called first, because requests need its companyNo and gameNo.
 */
package com.zenbevo.chat.liboinkeychatroom;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.zenbevo.libcloudmodule.cloud.model.CloudModel;
import com.zenbevo.libcloudmodule.cloud.model.CloudStateListener;
import com.zenbevo.libcloudmodule.cloud.result.ProfileListResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileResult;
import com.zenbevo.libcloudmodule.cloud.view.IProfileVIew;

import java.util.HashMap;

public class ProfileCache{
    private HashMap<String,ProfileResult> cache = new HashMap<>();
    private ChatroomController.UserInfo userInfo;
    private IProfileVIew iProfileVIew;
    /**
     * Forwards every cloud event to the view; only the single-profile response also updates the
     * cache.
     */
    private CloudStateListener cloudStateListener = new CloudStateListener() {
        @Override
        public void onStart() {
            iProfileVIew.onStart();
        }

        @Override
        public void onError(int status) {
            iProfileVIew.onError(status);
        }

        @Override
        public void onResponseFailed() {
            iProfileVIew.onResponseFailed();
        }

        @Override
        public void getProfile(ProfileResult result, boolean isAnnouncer) {
            //更新cache
            cache.put(result.getMid(),result);
            // Stored before forwarding, so a view that calls getProfile again inside this callback
            // already gets the cached entry.
            iProfileVIew.getProfile(result,isAnnouncer);
        }

        @Override
        public void getProfile(ProfileListResult result, boolean isAnnouncer) {
            // List responses are not cached and get only the base class handling.
            super.getProfile(result, isAnnouncer);

        }
    };
    private CloudModel cloudModel;
    public ProfileCache(@NonNull IProfileVIew view){
        cloudModel = new CloudModel(cloudStateListener);
        iProfileVIew = view;
    }
    public void setUserInfo(ChatroomController.UserInfo userInfo){
        this.userInfo = userInfo;
    }
    public boolean isInitial(){
        // Checks the fields the cloud request needs; until setUserInfo has run, userInfo is null
        // and this is false.
        return userInfo != null && !TextUtils.isEmpty(String.valueOf(userInfo.companyNo)) && !TextUtils.isEmpty(String.valueOf(userInfo.gameNo));
    }
    public ProfileResult getProfile(String mid,String profileType){
        ProfileResult result = new ProfileResult();
        result.setMid(mid);
        if(!isInitial()){
            // Reports status 1 to the view when no user info has been set, and still returns a
            // mid-only result.
            iProfileVIew.onError(1);
            return result;
        }
        // A miss sends companyNo and gameNo as strings plus profileType and mid; the full profile
        // arrives later through the listener's getProfile callback.
        if(!cache.containsKey(mid)) {
            cloudModel.getProfile(String.valueOf(userInfo.companyNo),
                    String.valueOf(userInfo.gameNo),
                    profileType,
                    mid);
        }else{
            return cache.get(mid);
        }
        return result;
    }
}
