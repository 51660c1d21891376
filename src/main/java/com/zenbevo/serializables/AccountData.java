/*
 * One account entry mapped by Gson, with JSON keys set through @SerializedName. OinKeyLoginHelper
 * sorts these entries, selects and replaces them by mid, and attaches a ProfileResult to each.
 * String fields other than sLoginIP default to empty strings, so they are not null when a key is
 * absent.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountData implements Serializable {
    @Expose @SerializedName("mid") public String mid = "";
    @Expose @SerializedName("綁定門號") public String bindPhoneNumber = "";
    @Expose @SerializedName("id") public String id = "";
    @Expose @SerializedName("name") public String name = "";
    @Expose @SerializedName("loginIP") public String sLoginIP;
    @Expose @SerializedName("loginTime") public String loginTime = "";
    @Expose @SerializedName("上次遊戲") public String lastGame = "";
    @Expose @SerializedName("mKey") public String mKey = "";
    @Expose @SerializedName("point") public int point = 0;
    @Expose @SerializedName("金幣") public int diamond = 0;
    @Expose @SerializedName("第三方") public int thirdParty = 0;
    @Expose @SerializedName("login") public int login = 0;
    @Expose @SerializedName("簡訊登入") public int smsLock = 0;

    @SerializedName("playedGame") public List<Integer> playGames = new ArrayList<>();

    @Expose(serialize = false, deserialize = false)
    public ProfileResult profile;
}
