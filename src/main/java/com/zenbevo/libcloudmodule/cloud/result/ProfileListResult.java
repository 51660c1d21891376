/*
 * Profile list response of profile/getArray: the same {state, data:[profile]} reply as
 * serializables.ProfileListResult, on this module's AbstractResult so its state is checked.
 */
package com.zenbevo.libcloudmodule.cloud.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenbevo.libcloudmodule.https.AbstractResult;

import java.util.ArrayList;
import java.util.List;

public class ProfileListResult extends AbstractResult {
    @Expose
    @SerializedName("data")
    private List<ProfileResult> data = new ArrayList<>();

    public List<ProfileResult> getData() {
        return data;
    }
}
