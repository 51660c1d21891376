package com.bravovia;

/**
 * One post as kept in the resend queue: its id, address, JSON body and the response class name.
 */
class ApiPostRequestDetail {
    String requestID;
    String url;
    String dataDetail;
    String className;
}
