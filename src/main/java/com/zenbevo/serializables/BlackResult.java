/*
 * Gson-mapped result holding a list of strings, empty by default, plus a mid field that maps by
 * its own name.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.api.oinkey.result.AbstractResult;

import java.util.ArrayList;
import java.util.List;

public class BlackResult extends AbstractResult {

    @SerializedName("黑名單列表") public List<String> data = new ArrayList<>();
    public String mid = "";
}
