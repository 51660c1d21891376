/*
 * Base for Gson-parsed replies: a subclass's isSuccess checks state, and errorCode is passed to
 * onError when it fails.
 */
package com.zenbevo.libcloudmodule.https;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public abstract class AbstractResult implements Serializable {
    @Expose
    public int       state;
    @Expose(serialize = false, deserialize = true)
    public int    errorCode;
    @Expose(serialize = false, deserialize = true)
    public String message;
}
