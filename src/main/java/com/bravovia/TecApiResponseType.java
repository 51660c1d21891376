/*
 * Pairs an HTTP status code with the response body text.
 */
package com.bravovia;

class TecApiResponseType {
    Integer StatusCode;
    String ResponseData;

    TecApiResponseType(int statusCode, String responseData) {
        StatusCode = statusCode;
        ResponseData = responseData;
    }
}
