/*
 * Holds one account record as exchanged in JSON, binding the service's keys, several of them in
 * Chinese, to Java fields through @SerializedName. Strings start empty and numbers start at zero,
 * so keys missing from the JSON leave those values rather than null.
 */
package com.zenbevo.clouddata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenbevo.libcloudmodule.cloud.result.ProfileResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountData implements Serializable {
    @SerializedName("mid")
    @Expose
    public String mid = "";
    @SerializedName("綁定門號")
    @Expose
    public String bindPhoneNumber = "";
    @SerializedName("id")
    @Expose
    public String id = "";
    @SerializedName("name")
    @Expose
    public String name = "";
    @SerializedName("loginTime")
    @Expose
    public String loginTime = "";
    /**
     * Unlike the other strings, sLoginIP has no initial value and stays null when loginIP is
     * absent.
     */
    @SerializedName("loginIP")
    @Expose
    public String sLoginIP;
    @SerializedName("上次遊戲")
    @Expose
    public String lastGame = "";
    @SerializedName("mKey")
    @Expose
    public String mKey = "";
    @SerializedName("point")
    @Expose
    public int point = 0;
    @SerializedName("金幣")
    @Expose
    public int diamond = 0;
    @SerializedName("第三方")
    @Expose
    public int thirdParty = 0;
    @SerializedName("login")
    @Expose
    public int login = 0;
    @SerializedName("簡訊登入")
    @Expose
    public int smsLock = 0;
    @SerializedName("playedGame")
    public List<Integer> playGames = new ArrayList<>();

    @Expose(serialize = false, deserialize = false)
    public ProfileResult profile;
}
