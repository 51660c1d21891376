/*
 * Chooses a URL strategy from the type of a request's post data and starts requests one at a time
 * under its own lock. All four path providers are built up front from the same Context, and the
 * application context is kept for ApiManager.getContext.
 */
package com.zenbevo.api.oinkey;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenbevo.api.oinkey.path.AnalysisPath;
import com.zenbevo.api.oinkey.path.CloudPath;
import com.zenbevo.api.oinkey.path.PathProvider;
import com.zenbevo.api.oinkey.path.PostPath;
import com.zenbevo.api.oinkey.path.WebPath;
import com.zenbevo.api.oinkey.types.CloudType;
import com.zenbevo.api.oinkey.types.WebServiceType;

final class RequestRouter {
    private Context appContext;

    private CloudPath cloudStrategy;

    private PostPath defaultStrategy;

    private WebPath privacyStrategy;

    private AnalysisPath analysisStrategy;

    RequestRouter(Context context) {
        this.appContext = context.getApplicationContext();
        this.cloudStrategy = new CloudPath(context);
        this.defaultStrategy = new PostPath(context);
        this.privacyStrategy = new WebPath(context);
        this.analysisStrategy = new AnalysisPath(context);
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * CloudType values use the cloud paths. Among WebServiceType values, only GETPRIVACY uses the
     * privacy paths and all others use the analysis paths. Anything else, including null, falls
     * back to the default post paths.
     */
    final <PostType> PathProvider selectStrategy(PostType postData) {
        if(postData instanceof CloudType) {
            return cloudStrategy;
        } else if(postData instanceof WebServiceType){
            if(postData == WebServiceType.GETPRIVACY) {
                return privacyStrategy;
            } else {
                return analysisStrategy;
            }
        } else {
            return defaultStrategy;
        }
    }


    /**
     * The lock covers only starting the call, because execute enqueues it and returns. It stops
     * the pending-tag check and enqueue of one dispatched request from interleaving with another
     * dispatched through this router.
     */
    final void dispatch(@NonNull ApiRequest request) {
        synchronized (this) {
            request.execute();
        }
    }
}
