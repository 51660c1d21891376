/*
 * Black-list response; Gson fills data from the annotated key, and mid defaults to an empty
 * string.
 */
package com.zenbevo.libcloudmodule.cloud.result;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.libcloudmodule.https.AbstractResult;

import java.util.ArrayList;
import java.util.List;

public class BlackResult extends AbstractResult {
    @SerializedName("黑名單列表")
    public List<String> data = new ArrayList<>();
    public String mid = "";
}
