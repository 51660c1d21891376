/*
 * Fluent builder for one API call. ApiManager creates it with the router, the class to parse the
 * response into, and a post-type value that selects the URL strategy. Callers set the tag with
 * action, optionally add form fields, attach a listener, and then call execute or send, which
 * wraps everything in an ApiRequest and hands it to the router.
 */
package com.zenbevo.api.oinkey;

import com.zenbevo.api.oinkey.path.PathProvider;

import okhttp3.FormBody;

public final class ApiBuilder<ResultType, PostType> {

    private String url;

    private RequestRouter router;

    private Class<ResultType> resultClass;

    private PostType postData;

    private FormBody.Builder formBuilder;
    private ResultListener<ResultType> listener;


    ApiBuilder(RequestRouter router, final Class<ResultType> clazz, final PostType postData) {
        this.router = router;
        this.resultClass = clazz;
        this.postData = postData;
    }

    /**
     * This value is used only as the request tag, which ApiClient.hasPendingCall uses to skip
     * duplicates. It is not part of the URL; the path provider supplies that.
     */
    public final ApiBuilder<ResultType, PostType> action(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置后请求以post发送
     */
    public final ApiBuilder<ResultType, PostType> form(FormBody.Builder builder) {
        this.formBuilder = builder;
        return this;
    }

    /**
     * The form is created on the first parameter, so adding any parameter turns the request into a
     * POST.
     */
    public final ApiBuilder<ResultType, PostType> addParam(String name, String content) {
        if(formBuilder == null) {
            formBuilder = new FormBody.Builder();
        }
        formBuilder.add(name, content);
        return this;
    }

    public final ApiBuilder<ResultType, PostType> param(String name, String content) {
        return addParam(name, content);
    }


    public final ApiBuilder<ResultType, PostType> setListener(ResultListener<ResultType> listener) {
        this.listener = listener;
        return this;
    }

    public final ApiBuilder<ResultType, PostType> listener(ResultListener<ResultType> listener) {
        return setListener(listener);
    }

    public final void send() {
        execute();
    }

    public final void execute() {

        PathProvider pathProvider = router.selectStrategy(postData);
        // A null body here makes ApiRequest send a GET. The form builder is built again on each
        // execute.
        FormBody body = formBuilder == null ? null : formBuilder.build();

        ApiRequest<ResultType, PostType> request =
                new ApiRequest<>(pathProvider, postData, body, resultClass, this.listener);
        request.setTag(url);
        router.dispatch(request);
    }
}
