/*
 * Gson-mapped profile of one account: its mid, a nickname and an image URL, each defaulting to an
 * empty string. The fields are private with plain accessors. OinKeyLoginHelper pairs a profile
 * with an account by comparing getMid to AccountData.mid.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenbevo.api.oinkey.result.AbstractResult;

public class ProfileResult extends AbstractResult {
    @Expose @SerializedName("mid") private String mid = "";
    @Expose @SerializedName("nick") private String cloudName = "";
    @Expose @SerializedName("imgUrl") private String cloudPath = "";

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }
}
