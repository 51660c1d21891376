/*
 * Connects a view to CloudModel. Each public request method passes its arguments straight to the
 * model, and the model reports back through cloudStateListener, which relays each result to the
 * view. The view is held as a plain IView. The listener picks a target by checking which narrower
 * view interface the view implements, so one presenter serves both full cloud screens and
 * single-purpose screens. onStart, onError and onResponseFailed reach every view.
 */
package com.zenbevo.libcloudmodule.cloud.presenter;

import androidx.annotation.NonNull;

import com.zenbevo.libcloudmodule.cloud.model.CloudModel;
import com.zenbevo.libcloudmodule.cloud.model.CloudStateListener;
import com.zenbevo.libcloudmodule.cloud.result.BlackResult;
import com.zenbevo.libcloudmodule.cloud.result.PhoneCodeResult;
import com.zenbevo.libcloudmodule.cloud.result.PlatformResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileListResult;
import com.zenbevo.libcloudmodule.cloud.result.ProfileResult;
import com.zenbevo.libcloudmodule.cloud.view.IBlackView;
import com.zenbevo.libcloudmodule.cloud.view.ICloudView;
import com.zenbevo.libcloudmodule.cloud.view.IPhoneView;
import com.zenbevo.libcloudmodule.cloud.view.IPlateFormView;
import com.zenbevo.libcloudmodule.cloud.view.IProfileVIew;
import com.zenbevo.libcloudmodule.cloud.view.IView;

import java.util.List;

public class CloudPresenter implements ICloudPresenter {
    private CloudModel cloudModel;
    /**
     * Set once in the constructor; the listener reads it at each callback and casts it to
     * whichever narrower interface it implements.
     */
    private IView iView;
    public CloudPresenter(IView iView){
        this.iView = iView;
        // cloudStateListener is declared below, but as a field initializer it is assigned before
        // this constructor body runs, so the model never receives null here.
        cloudModel = new CloudModel(cloudStateListener);
    }

    /**
     * Routes model callbacks to the view. If a view implements two matching interfaces, only the
     * first branch fires. A view implementing neither silently drops that result.
     */
    private CloudStateListener cloudStateListener = new CloudStateListener() {
        @Override
        public void onStart() {
            iView.onStart();
        }

        @Override
        public void getProfile(ProfileListResult data,boolean isSec) {
            // Profile results prefer IProfileVIew over ICloudView, so a view implementing both
            // gets only the IProfileVIew call; isSec passes through unchanged.
            if(iView instanceof IProfileVIew){
                ((IProfileVIew) iView).getProfile(data,isSec);
            }else if(iView instanceof ICloudView){
                ((ICloudView) iView).getProfile(data,isSec);
            }
        }

        @Override
        public void getProfile(ProfileResult data,boolean isSec) {
            if(iView instanceof IProfileVIew){
                ((IProfileVIew) iView).getProfile(data,isSec);
            }else if(iView instanceof ICloudView){
                ((ICloudView) iView).getProfile(data,isSec);
            }
        }

        @Override
        public void addBlack(BlackResult data) {
            // Black-list results check ICloudView first, the reverse of the profile callbacks. For
            // example, a view implementing both ICloudView and IBlackView receives only the
            // ICloudView method.
            if(iView instanceof ICloudView){
                ((ICloudView) iView).addBlack(data);
            }else if(iView instanceof IBlackView){
                ((IBlackView) iView).addBlack(data);
            }
        }

        @Override
        public void deleteBlack(BlackResult data) {
            if(iView instanceof ICloudView){
                ((ICloudView) iView).deleteBlack(data);
            }else if(iView instanceof IBlackView){
                ((IBlackView) iView).deleteBlack(data);
            }
        }

        @Override
        public void getBlack(BlackResult data) {
            if(iView instanceof ICloudView){
                ((ICloudView) iView).getBlack(data);
            }else if(iView instanceof IBlackView){
                ((IBlackView) iView).getBlack(data);
            }
        }

        @Override
        public void postProfile(ProfileResult data,boolean isSec) {
            if(iView instanceof IProfileVIew){
                ((IProfileVIew) iView).postProfile(data,isSec);
            }else if(iView instanceof ICloudView){
                ((ICloudView) iView).postProfile(data,isSec);
            }
        }

        @Override
        public void getCodes(PhoneCodeResult data) {
            // Uses the same ICloudView-first order as the black-list callbacks, with IPhoneView as
            // the fallback.
            if(iView instanceof ICloudView){
                ((ICloudView) iView).getCodes(data);
            }else if(iView instanceof IPhoneView){
                ((IPhoneView) iView).getCodes(data);
            }
        }

        @Override
        public void getPlatFormResult(PlatformResult data) {
            // Platform results check IPlateFormView first, then ICloudView.
            if(iView instanceof IPlateFormView){
                ((IPlateFormView) iView).getPlatFormResult(data);
            }else if(iView instanceof ICloudView){
                ((ICloudView) iView).getPlatFormResult(data);
            }
        }

        @Override
        public void onError(int code) {
            // Errors and failures need no cast, because every view implements IView.
            iView.onError(code);
        }

        @Override
        public void onResponseFailed() {
            iView.onResponseFailed();
        }

    };

    /**
     * Request methods do no work of their own and return nothing; results arrive only through
     * cloudStateListener.
     */
    @Override
    public void getProfile(@NonNull String cn, @NonNull String gn, @NonNull String upType, @NonNull String mid) {
        cloudModel.getProfile(cn, gn, upType, mid);
    }

    @Override
    public void getProfile(@NonNull String cn, @NonNull String gn, @NonNull String upType, @NonNull List<String> mids) {
        cloudModel.getProfile(cn, gn, upType, mids);
    }

    /**
     * The target user's mid is the last argument and is forwarded in the same position to the
     * model.
     */
    @Override
    public void addBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String blackID) {
        cloudModel.addBlack(cn, gn, mid, blackID);
    }

    @Override
    public void deleteBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String blackID) {
        cloudModel.deleteBlack(cn, gn, mid, blackID);
    }

    @Override
    public void getBlack(@NonNull String cn, @NonNull String gn, @NonNull String mid) {
        cloudModel.getBlack(cn, gn, mid);
    }

    @Override
    public void postImage(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String image, @NonNull String upType) {
        cloudModel.postImage(cn, gn, mid, image, upType);
    }

    @Override
    public void postName(@NonNull String cn, @NonNull String gn, @NonNull String mid, @NonNull String name, @NonNull String upType) {
        cloudModel.postName(cn, gn, mid, name, upType);
    }

    @Override
    public void getCodes(String gn, String lan) {
        cloudModel.getCodes(gn, lan);
    }

    @Override
    public void getPlatFormResult(String lan) {
        cloudModel.getPlatFormResult(lan);
    }
}
