package com.zenbevo.sdks.login.results;

/**
 * Decrypted result of the Apple web sign-in (Login/Index?data=...), parsed by Gson.
 */
public class AppleResult {

    private boolean success;
    private String errorMessage;
    private String id;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    public String getId() {
        return id;
    }
}
