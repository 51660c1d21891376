/*
 * Plain field holders, one for each record kind posted. Four of them extend the session-carrying
 * request base and add their own fields. The install record extends the base request alone and
 * adds nothing.
 */
package com.bravovia;

/**
 * Request bodies of the DataCollection APIs. Field names are the JSON keys the server reads.
 */
class ApiDataCollectionRequest {

    static class RegisterRecord extends ApiRequestData.RequestWithSession {
        String userId;
        String userRegisterType;
        String registerDate;
    }

    static class InstallRecord extends ApiRequestData.BaseRequest {
    }

    static class ActivityRecord extends ApiRequestData.RequestWithSession {
        String activeStartTime;
        String activeStopTime;
    }

    static class ErrorRecord extends ApiRequestData.RequestWithSession {
        String errorMessage;
        String errorStackTrace;
        String errorTime;
    }

    static class TransactionRecord extends ApiRequestData.RequestWithSession {
        String userId;
        String userRegisterType;
        String transactionId;
        /**
         * This is the only numeric field; every other field declared here is a String.
         */
        double transactionAmount;
        String transactionCurrency;
        String transactionDate;
        String transactionType;
        String transactionRemark;
    }
}
