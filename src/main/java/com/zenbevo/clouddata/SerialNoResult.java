/*
 * Response carrying a single string under its own JSON key, extending AbstractResult.
 */
package com.zenbevo.clouddata;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.libcloudmodule.https.AbstractResult;

public class SerialNoResult extends AbstractResult {
    @SerializedName("序號")
    public String no;
}
