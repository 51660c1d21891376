/*
 * Response body carrying a list of AccountData plus two strings, each bound to its JSON key,
 * extending AbstractResult.
 */
package com.zenbevo.clouddata;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.libcloudmodule.https.AbstractResult;

import java.util.List;

public class AccountListResult extends AbstractResult {
    @SerializedName("帳號s")
    public List<AccountData> arrAccountData;
    @SerializedName("本次遊戲")
    public String thisGame;
    @SerializedName("io機碼")
    public String ioMachineCode;
}
