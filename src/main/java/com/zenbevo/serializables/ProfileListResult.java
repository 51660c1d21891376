/*
 * Declares a Gson-read response that carries a list of profile results under the JSON key "data",
 * on top of AbstractResult.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenbevo.api.oinkey.result.AbstractResult;

import java.util.List;

/**
 * Cloud profiles of several accounts (profile/getArray).
 */
public class ProfileListResult extends AbstractResult {
    @Expose @SerializedName("data") private List<ProfileResult> data;

    /**
     * Returns the list as Gson filled it, or null when the response had no data key.
     */
    public List<ProfileResult> getData() {
        return data;
    }
}
