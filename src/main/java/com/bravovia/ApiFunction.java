/*
 * Builds and posts the SDK's data-collection requests: install, activity session, error, user
 * registration and transaction records. Each record method copies the shared app base data into a
 * request object, fills in its own fields, wraps the JSON with a fresh request ID and URL, and
 * hands it to sendPostRequest. A request whose handler reports a null result is stored in
 * ApiWaitingPlace. After a parsed response, the callbacks replay that queue one request at a time
 * through reSendApi. activityRecord's callback first uploads any error saved by the crash handler.
 */
package com.bravovia;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

public class ApiFunction {
    private ApiWaitingPlace apiWaitingPlace;
    private Gson gson;
    private Context mContext;

    public ApiFunction(Context context) {
        gson = new Gson();
        this.mContext = context;
        apiWaitingPlace = new ApiWaitingPlace(this.mContext);
    }

    public void userRegisterRecord(String userId, String userRegisterType, String registerDate) {

        // Round-tripping through Gson copies the base data fields whose names match the request
        // class; Gson drops the rest.
        String jsonData = gson.toJson(Store.getAppBaseData());
        ApiDataCollectionRequest.RegisterRecord requestData = gson.fromJson(jsonData, ApiDataCollectionRequest.RegisterRecord.class);

        // A date that does not parse in DateUtility's pattern stops the call before anything is
        // sent or queued.
        if (DateUtility.getCalendarFromISODate(registerDate) == null) {
            Log.e("ContentValues", "registerRecord: 註冊日期格式錯誤，請遵循ISO 8601 ( yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ ) 格式");
            return;
        }

        requestData.ipAddress = Utility.getIPAddress();
        requestData.registerDate = registerDate;
        requestData.userId = userId;
        requestData.userRegisterType = userRegisterType;

        ApiPostRequestDetail apiPostRequestDetail = makePostRequestDetail(
                HttpUtils.getAbsoluteUrl("dataCollection", "registerRecord"),
                gson.toJson(requestData),
                TecApiResponse.class.getSimpleName());

        // The anonymous callbacks hold ApiFunction.this, so goReSend can call reSendApi on this
        // same instance.
        sendPostRequest(apiPostRequestDetail, TecApiResponse.class, new OnTecManagerResult<TecApiResponse>() {
            @Override
            public void onTecManagerResult(TecApiResponse result) {
                Log.e("registerRecord", "ResultCode: " + result.ResultCode + ", ResultMessage: " + result.ResultMessage);

                // After any parsed response, queued requests are replayed if there are any.
                if (apiWaitingPlace.checkWaiting()) {
                    apiWaitingPlace.goReSend(ApiFunction.this);
                }
            }
        });
    }

    /**
     * Called from ApplicationRegister while Store still reports a first install.
     */
    void installRecord() {
        String jsonData = gson.toJson(Store.getAppBaseData());
        ApiDataCollectionRequest.InstallRecord requestData = gson.fromJson(jsonData, ApiDataCollectionRequest.InstallRecord.class);

        requestData.ipAddress = Utility.getIPAddress();

        ApiPostRequestDetail apiPostRequestDetail = makePostRequestDetail(
                HttpUtils.getAbsoluteUrl("dataCollection", "installRecord"),
                gson.toJson(requestData),
                TecApiResponse.class.getSimpleName());

        sendPostRequest(apiPostRequestDetail, TecApiResponse.class, new OnTecManagerResult<TecApiResponse>() {
            @Override
            public void onTecManagerResult(TecApiResponse result) {
                Log.e("installRecord", "ResultCode: " + result.ResultCode + ", ResultMessage: " + result.ResultMessage);

                // Only a "0000" result clears the first-install flag and drains the queue;
                // otherwise the install is sent again on the next startup.
                if (result.getResultCode().equals("0000")) {
                    Store.setFirstInstall(mContext, false);

                    if (apiWaitingPlace.checkWaiting()) {
                        apiWaitingPlace.goReSend(ApiFunction.this);
                    }
                }
            }
        });
    }

    /**
     * Takes the times and IP from a stored LifeRecord rather than the current IP, so the report
     * describes the earlier session.
     */
    void activityRecord(String activeStartTime, String activeStopTime, String ipAddress) {
        String jsonData = gson.toJson(Store.getAppBaseData());
        ApiDataCollectionRequest.ActivityRecord requestData = gson.fromJson(jsonData, ApiDataCollectionRequest.ActivityRecord.class);

        requestData.activeStartTime = activeStartTime;
        requestData.activeStopTime = activeStopTime;
        requestData.ipAddress = ipAddress;

        ApiPostRequestDetail apiPostRequestDetail = makePostRequestDetail(
                HttpUtils.getAbsoluteUrl("dataCollection", "activityRecord"),
                gson.toJson(requestData),
                TecApiResponse.class.getSimpleName());

        sendPostRequest(apiPostRequestDetail, TecApiResponse.class, new OnTecManagerResult<TecApiResponse>() {
            @Override
            public void onTecManagerResult(TecApiResponse result) {
                Log.e("activityRecord", "ResultCode: " + result.ResultCode + ", ResultMessage: " + result.ResultMessage);

                // A crash saved by ApplicationRegister's handler is uploaded first, and
                // errorRecord's callback then drains the queue, so only one chain of resends
                // starts.
                String storedError = Store.getExceptionMessage(mContext);
                if (!storedError.equals("")) {
                    ApiDataCollectionRequest.ErrorRecord record = new Gson().fromJson(storedError, ApiDataCollectionRequest.ErrorRecord.class);
                    errorRecord(record.errorMessage, record.errorStackTrace, record.errorTime);
                } else {
                    if (apiWaitingPlace.checkWaiting()) {
                        apiWaitingPlace.goReSend(ApiFunction.this);
                    }
                }
            }
        });
    }

    /**
     * Also invoked from activityRecord's callback with the fields of a stored crash.
     */
    void errorRecord(String errorMessage, String errorStackTrace, String errorTime) {
        String jsonData = gson.toJson(Store.getAppBaseData());
        ApiDataCollectionRequest.ErrorRecord requestData = gson.fromJson(jsonData, ApiDataCollectionRequest.ErrorRecord.class);

        requestData.errorMessage = errorMessage;
        requestData.errorStackTrace = errorStackTrace;
        requestData.errorTime = errorTime;
        requestData.ipAddress = Utility.getIPAddress();

        ApiPostRequestDetail apiPostRequestDetail = makePostRequestDetail(
                HttpUtils.getAbsoluteUrl("dataCollection", "errorRecord"),
                gson.toJson(requestData),
                TecApiResponse.class.getSimpleName());

        sendPostRequest(apiPostRequestDetail, TecApiResponse.class, new OnTecManagerResult<TecApiResponse>() {
            @Override
            public void onTecManagerResult(TecApiResponse result) {
                Log.e("errorRecord", "ResultCode: " + result.ResultCode + ", ResultMessage: " + result.ResultMessage);

                // The stored crash is cleared only on "0000", so a failed upload is tried again
                // after the next activityRecord response.
                if (result.ResultCode.equals("0000")) {
                    Store.setExceptionMessage(mContext, "");
                }

                if (apiWaitingPlace.checkWaiting()) {
                    apiWaitingPlace.goReSend(ApiFunction.this);
                }
            }
        });
    }


    public void transactionRecord(String userId, String userRegisterType,
                                  String transactionId, double transactionAmount, String transactionCurrency, String transactionDate,
                                  String transactionType, String transactionRemark) {
        String jsonData = gson.toJson(Store.getAppBaseData());
        ApiDataCollectionRequest.TransactionRecord requestData = gson.fromJson(jsonData, ApiDataCollectionRequest.TransactionRecord.class);

        // An unparsable transactionDate stops the call before any request is built or sent.
        if (DateUtility.getCalendarFromISODate(transactionDate) == null) {
            Log.e("ContentValues", "transactionRecord: 註冊日期格式錯誤，請遵循ISO 8601 ( yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ ) 格式");
            return;
        }

        requestData.transactionId = transactionId;
        requestData.transactionAmount = transactionAmount;
        requestData.transactionCurrency = transactionCurrency;
        requestData.transactionDate = transactionDate;
        requestData.transactionType = transactionType;
        requestData.transactionRemark = transactionRemark;
        requestData.userId = userId;
        requestData.userRegisterType = userRegisterType;
        requestData.ipAddress = Utility.getIPAddress();

        ApiPostRequestDetail apiPostRequestDetail = makePostRequestDetail(
                HttpUtils.getAbsoluteUrl("dataCollection", "transactionRecord"),
                gson.toJson(requestData),
                TecApiResponse.class.getSimpleName());

        sendPostRequest(apiPostRequestDetail, TecApiResponse.class, new OnTecManagerResult<TecApiResponse>() {
            @Override
            public void onTecManagerResult(TecApiResponse result) {
                Log.e("transactionRecord", "ResultCode: " + result.ResultCode + ", ResultMessage: " + result.ResultMessage);

                if (apiWaitingPlace.checkWaiting()) {
                    apiWaitingPlace.goReSend(ApiFunction.this);
                }
            }
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException on this text; if it goes uncaught, the
     * installed handler records it as an SDK error, because ApiFunction's frame is in
     * com.bravovia.
     */
    public void crashFunc() {
        Integer.parseInt("aaaa123");
    }

    //region =================== API Request ===================

    <ResponseType extends TecApiResponse> void reSendApi(ApiPostRequestDetail apiPostRequestDetail, Class<ResponseType> classType) {
        // Sends the queue head again. On "0000" the head is removed and goReSend sends the next
        // one, so the queue drains strictly in order; any other result, or no response, leaves the
        // head in place.
        sendPostRequest(apiPostRequestDetail, classType, new OnTecManagerResult<ResponseType>() {
            @Override
            public void onTecManagerResult(ResponseType result) {
                Log.e("reSendApi", "ResultCode: " + result.ResultCode + ", ResultMessage: " + result.ResultMessage);

                if (result.ResultCode.equals("0000")) {
                    apiWaitingPlace.removeSentWaiting();
                    apiWaitingPlace.goReSend(ApiFunction.this);
                }
            }
        });
    }

    private ApiPostRequestDetail makePostRequestDetail(String url, String dataDetail, String className) {

        ApiPostRequestDetail apiPostRequestDetail = new ApiPostRequestDetail();

        // A random UUID for each detail lets sendPostRequest recognise when a failing request is
        // already the queue head.
        apiPostRequestDetail.requestID = UUID.randomUUID().toString();
        apiPostRequestDetail.url = url;
        apiPostRequestDetail.dataDetail = dataDetail;
        apiPostRequestDetail.className = className;

        return apiPostRequestDetail;
    }

    /**
     * Parses the URL, posts the JSON body with a UTF-8 JSON content type through
     * TecApiPostHandler, and routes the result: null queues the request, status 200 is parsed into
     * responseTypeClass for the listener, and any other status is only logged, neither queued nor
     * retried.
     */
    private <ResponseType extends TecApiResponse> void sendPostRequest(final ApiPostRequestDetail apiPostRequestDetail, final Class<ResponseType> responseTypeClass, final OnTecManagerResult<ResponseType> listener) {

        URL url;
        try {
            // A malformed URL drops the request after printing the trace; nothing is queued.
            url = new URL(apiPostRequestDetail.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }

        HashMap<String, String> httpHeaderHashMap = new HashMap<>();
        httpHeaderHashMap.put("Content-Type", "application/json; charset=utf-8");

        TecApiPostHandler tecApiPostHandler = new TecApiPostHandler(url, apiPostRequestDetail.dataDetail, httpHeaderHashMap,
                new TecApiPostHandler.OnTecResult() {
                    @Override
                    public void onTecResult(TecApiResponseType tecApiResponseType) {
                        if (tecApiResponseType == null) {
                            Log.e("API", "API_ERROR");

                            // API seq 1 不會被排隊表或錯誤紀錄表影響
                            if (apiPostRequestDetail.url.contains("InstallRecord")) {
                                // Matches the InstallRecord path segment from HttpUtils; installs
                                // are retried at startup through the first-install flag instead.
                                return;
                            }

                            // 重複 call api
                            if (apiWaitingPlace.getSending() == null || !apiWaitingPlace.getSending().requestID.equals(apiPostRequestDetail.requestID)) {
                                // Queueing is skipped when the failed request is the head being
                                // resent, which would otherwise add a duplicate on each retry.
                                apiWaitingPlace.addWaiting(apiPostRequestDetail);
                            }
                        } else {
                            if (tecApiResponseType.StatusCode == 200) {

                                ResponseType response = new Gson().fromJson(tecApiResponseType.ResponseData, responseTypeClass);
                                // Listeners fire only for status 200, so they never receive error
                                // bodies.
                                listener.onTecManagerResult(response);

                            } else {
                                Log.e("API", tecApiResponseType.ResponseData);
                            }
                        }
                    }
                });
        tecApiPostHandler.execute();
    }

    //endregion

    public interface OnTecManagerResult<ResponseType extends TecApiResponse> {
        /**
         * Receives the parsed response; invoked only for a 200 status.
         */
        void onTecManagerResult(ResponseType response);
    }
}
