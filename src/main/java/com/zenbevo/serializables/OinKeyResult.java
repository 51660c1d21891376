/*
 * Gson-mapped result that adds one string field to the shared result base.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.api.oinkey.result.AbstractResult;

public class OinKeyResult extends AbstractResult {
    @SerializedName("序號") public String no;
}
