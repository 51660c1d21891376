/*
 * Is the base type for the server result objects. When Gson is built to exclude fields without
 * @Expose, only state is written out, while state, errorCode and message are all read in.
 */
package com.zenbevo.api.oinkey.result;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public abstract class AbstractResult implements Serializable {

    /**
     * 回傳碼
     */
    @Expose(serialize = true)
    public int state;

    /**
     * 返回錯誤碼
     */
    @Expose(serialize = false)
    public int errorCode;

    /**
     * 錯誤訊息
     */
    @Expose(serialize = false)
    public String message;
}
