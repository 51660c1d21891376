/*
 * Profile response. Gson maps the JSON keys mid, nick and imgUrl onto mid, cloudName and
 * cloudPath.
 */
package com.zenbevo.libcloudmodule.cloud.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenbevo.libcloudmodule.https.AbstractResult;

public class ProfileResult extends AbstractResult {
    @Expose
    @SerializedName("mid")
    private String mid = "";
    @Expose
    @SerializedName("nick")
    private String cloudName = "";
    @Expose
    @SerializedName("imgUrl")
    private String cloudPath = "";

    public String getMid() {
        return mid;
    }

    /**
     * Setters let callers overwrite parsed values after deserialization.
     */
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
