/*
 * Plain holders for request fields: app and device identity, product token and IP, with a subclass
 * that adds a session id.
 */
package com.bravovia;

class ApiRequestData {

    static class BaseRequest {
        String appId;
        String appVersion;
        String osType;
        String osVersion;
        String deviceModel;
        String productToken;

        String ipAddress;
    }

    static class RequestWithSession extends BaseRequest {
        String sessionId;
    }
}
