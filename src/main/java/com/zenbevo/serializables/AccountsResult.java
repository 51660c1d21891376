/*
 * Gson-mapped result holding a machine code, a current-game string and the account list.
 * OinKeyLoginHelper.setAccountsResult sorts that list.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.api.oinkey.result.AbstractResult;

import java.util.List;

public class AccountsResult extends AbstractResult {

    @SerializedName("io機碼") public String ioMachineCode;
    @SerializedName("本次遊戲") public String thisGame;
    @SerializedName("帳號s") public List<AccountData> arrAccountData;

}
