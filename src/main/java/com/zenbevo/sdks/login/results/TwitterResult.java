package com.zenbevo.sdks.login.results;

/**
 * Decrypted result of the Twitter web sign-in (Login/Index?data=...), parsed by Gson.
 */
public class TwitterResult {

    private boolean success;
    private String errorMessage;
    private String token;
    private String secretToken;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    public String getToken() {
        return token;
    }

    public String getSecretToken() {
        return secretToken;
    }
}
