/*
 * Supplies one form-encoded request to the AbstractRequest pipeline. Builder gathers a subscriber,
 * form fields and login parameters, and build() copies them into a FormRequest. The overridden
 * hooks then give the pipeline its body, response type, success test and URL. The subscriber's
 * bound type argument decides what type the response is parsed into. Builder has no way to set
 * url, so requests built through it always go to the login URL made from the login parameters.
 */
package com.zenbevo.oinkey;

import com.zenbevo.Login.LoginInitializer;
import com.zenbevo.libcloudmodule.https.AbstractRequest;
import com.zenbevo.libcloudmodule.https.AbstractResult;
import com.zenbevo.libcloudmodule.https.ResourceSubscriber;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FormRequest extends AbstractRequest {
    private ResourceSubscriber subscriber;
    private FormBody.Builder formBuilder;
    private LoginInitializer.LoginParams loginInfo;
    private String url ;

    public FormRequest(Builder builder){
        subscriber = builder.subscriber;
        formBuilder = builder.formBuilder;
        loginInfo = builder.loginInfo;
        url = builder.url;
    }


    @Override
    protected RequestBody constructBody() {
        // The body is null when no field was ever added.
        if(formBuilder!=null){
            return formBuilder.build();
        }
        return null;
    }

    @Override
    protected Type createResponseType() {
        // Reads the type argument from the subscriber's generic superclass, so the subscriber must
        // be a subclass that binds it. For example, an anonymous ResourceSubscriber<Foo> gives
        // Foo, while a raw subclass makes the ParameterizedType cast throw. Without a subscriber
        // the response is taken as a String.
        return subscriber!=null?
                ((ParameterizedType)subscriber.getClass().getGenericSuperclass()).getActualTypeArguments()[0]:
                String.class;
    }

    @Override
    protected boolean isSuccess(AbstractResult result) {
        // Any positive state counts as success; zero or a negative state is a failure.
        return result.state>0;
    }

    @Override
    protected ResourceSubscriber subscriber() {
        return subscriber;
    }

    @Override
    protected String getUrl() {
        if(url==null){
            // On a repost the login state is reset before the login URL is built again.
            if(isRePost()){
                LoginInitializer.resetLoginState();
            }
            return LoginInitializer.buildLoginUrl(loginInfo);
        }
        return url;
    }
    public static class Builder<T>{
        private ResourceSubscriber subscriber;
        private FormBody.Builder formBuilder;
        private LoginInitializer.LoginParams loginInfo;
        private String url ;

        /**
         * Replaces any builder created by earlier addParam calls, so their fields are dropped;
         * call this before addParam.
         */
        public Builder<T> setFormBuilder(FormBody.Builder formBuilder) {
            this.formBuilder = formBuilder;
            return this;
        }

        public Builder<T> addParam(String name,String value){
            // Creates the form builder lazily when the first field is added.
            if(formBuilder==null){
                formBuilder = new FormBody.Builder();
            }
            formBuilder.add(name,value);
            return this;
        }

        public Builder<T> setLoginInfo(LoginInitializer.LoginParams loginInfo) {
            this.loginInfo = loginInfo;
            return this;
        }


        public Builder<T> setSubscriber(ResourceSubscriber<T> subscriber) {
            this.subscriber = subscriber;
            return this;
        }

        public FormRequest build(){
            return new FormRequest(this);
        }
    }
}
