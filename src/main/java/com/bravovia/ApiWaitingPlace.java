/*
 * Keeps failed API requests as a JSON list in shared preferences, so they persist across restarts,
 * and replays them oldest first. Every call rereads and rewrites the whole list. Index 0 is the
 * request being resent and is removed only after a successful resend.
 */
package com.bravovia;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ApiWaitingPlace {
    private Gson gson;
    private Context mContext;

    ApiWaitingPlace(Context context) {
        gson = new Gson();

        this.mContext = context;
    }

    Boolean checkWaiting() {
        return (getApiPostRequestDetailArrayList().size() > 0);
    }

    ApiPostRequestDetail getSending() {
        ArrayList<ApiPostRequestDetail> apiPostRequestDetailArrayList = getApiPostRequestDetailArrayList();
        if (apiPostRequestDetailArrayList.size() == 0) {
            return null;
        }
        // The head is what reSendApi sends, so this identifies the resend in flight.
        return apiPostRequestDetailArrayList.get(0);
    }

    void addWaiting(ApiPostRequestDetail apiPostRequestDetail) {
        ArrayList<ApiPostRequestDetail> apiPostRequestDetailArrayList = getApiPostRequestDetailArrayList();
        // Capped at 10: adding an 11th drops the oldest, so 10 queued plus one new leaves items 2
        // through 11.
        if (apiPostRequestDetailArrayList.size() == 10) {
            apiPostRequestDetailArrayList.remove(0);
        }
        apiPostRequestDetailArrayList.add(apiPostRequestDetail);
        setWaiting(mContext, gson.toJson(apiPostRequestDetailArrayList));
    }
    void removeSentWaiting() {
        ArrayList<ApiPostRequestDetail> apiPostRequestDetailArrayList = getApiPostRequestDetailArrayList();
        if (apiPostRequestDetailArrayList.size() == 0) {
            return;
        }
        // Called after the head's resend returned "0000".
        apiPostRequestDetailArrayList.remove(0);
        setWaiting(mContext, gson.toJson(apiPostRequestDetailArrayList));
    }

    void goReSend(ApiFunction apiFunction) {
        ArrayList<ApiPostRequestDetail> apiPostRequestDetailArrayList = getApiPostRequestDetailArrayList();
        if (apiPostRequestDetailArrayList.size() == 0) {
            return;
        }

        // 確認網路情況
        if (Utility.checkNetwork(mContext)) {

            // Only the head is sent; reSendApi's callback removes it and calls back here for the
            // next. When offline, nothing is sent until a later API response calls goReSend again.
            apiFunction.reSendApi(apiPostRequestDetailArrayList.get(0), TecApiResponse.class);
        } else {
            return;
        }
    }

    private ArrayList<ApiPostRequestDetail> getApiPostRequestDetailArrayList() {
        String waiting = getWaiting(mContext);
        // An empty stored string means an empty queue.
        return waiting.equals("") ? new ArrayList<ApiPostRequestDetail>() : gson.fromJson(waiting, new TypeToken<ArrayList<ApiPostRequestDetail>>() {
        }.getType());
    }

    private void setWaiting(Context context, String value) {
        context.getSharedPreferences("Date", Context.MODE_PRIVATE).edit().putString("Waiting", value).apply();
    }

    private String getWaiting(Context context) {
        return context.getSharedPreferences("Date", Context.MODE_PRIVATE).getString("Waiting", "");
    }
}
