/*
 * Concrete request configured through Builder: form fields give a POST, and no fields give a GET.
 * The reply type comes from the subscriber's generic argument. Success means state is above zero.
 * The URL is the explicit one, or else a CloudRequestRule path for the post type.
 */
package com.zenbevo.libcloudmodule.https;

import com.zenbevo.libcloudmodule.CloudRequestRule;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class CloudRequestApi extends AbstractRequest {

    private CloudRequestRule.PostType postType;
    private FormBody.Builder          formBody;
    private ResourceSubscriber        subscriber;
    private String url;

    private CloudRequestApi(Builder builder) {
        this.subscriber = builder.callBack;
        this.formBody = builder.formBody;
        this.postType = builder.postType;
        this.url = builder.url;
    }

    @Override
    protected boolean isSuccess(AbstractResult result) {
        // For example, state 1 reaches onFinish, while 0 or -1 reaches onError with errorCode.
        return result.state > 0;
    }

    @Override
    protected RequestBody constructBody() {
        return null != formBody ? formBody.build() : null;
    }

    @Override
    protected Type createResponseType() {
        // Reads T from the subscriber's direct superclass, so new ResourceSubscriber<Foo>(){}
        // yields Foo; a subclass without a type argument makes the cast to ParameterizedType
        // throw.
        return subscriber != null ? ((ParameterizedType) subscriber.getClass().getGenericSuperclass()).getActualTypeArguments()[0] : String.class;
    }

    @Override
    protected ResourceSubscriber subscriber() {
        return this.subscriber;
    }

    @Override
    protected String getUrl() {
        if (this.url == null) {
            // On the retry the cloud path is randomized again before lookup; an explicit url is
            // reused unchanged.
            if (isRePost()) {
                CloudRequestRule.randomCloudPath();
            }
            return CloudRequestRule.getPostPath(this.postType);
        } else {
            return this.url;
        }
    }

    /**
     * T only ties the subscriber type; addDefaultPart replaces any fields added before it, while
     * addFormDataPart appends and creates the form lazily.
     */
    public static class Builder<T> {

        private FormBody.Builder formBody;
        private ResourceSubscriber callBack;
        private CloudRequestRule.PostType postType;
        private String url;

        public Builder<T> requestUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> addDefaultPart(FormBody.Builder formBody) {
            this.formBody = formBody;
            return this;
        }

        public Builder<T> addFormDataPart(String key, String value) {
            if (formBody == null) {
                formBody = new FormBody.Builder();
            }
            formBody.add(key, value);
            return this;
        }

        public Builder<T> postType(CloudRequestRule.PostType postType) {
            this.postType = postType;
            return this;
        }

        public Builder<T> subscribeWith(ResourceSubscriber<T> callBack) {
            this.callBack = callBack;
            return this;
        }

        public CloudRequestApi build() {
            return new CloudRequestApi(this);
        }
    }
}
