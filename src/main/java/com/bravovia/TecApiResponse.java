/*
 * Carries a result code and a raw result message, and on request parses that message with Gson as
 * a JSON array of TecApiErrorMessage entries.
 */
package com.bravovia;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class TecApiResponse {

    String ResultCode;
    String ResultMessage;

    private ArrayList<TecApiErrorMessage> tecApiErrorMessageList;

    String getResultCode() {
        return ResultCode;
    }

    void setResultCode(String resultCode) {
        ResultCode = resultCode;
    }

    void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    ArrayList<TecApiErrorMessage> getResultMessage() {
        Gson gson = new Gson();
        // Parses again on every call and overwrites the stored list; Gson returns null when
        // ResultMessage is null.
        tecApiErrorMessageList = gson.fromJson(ResultMessage, new TypeToken<ArrayList<TecApiErrorMessage>>(){}.getType());
        return tecApiErrorMessageList;
    }

}
