/*
 * Holds a sheet's ciphertext and the Unix-seconds string used in its password; Gson serializes
 * both fields, and Report then encrypts that JSON again.
 */
package com.zenbevo.OinkeyReport;

class ReportClass {
    private String json;
    private String timestamp;

    public String getJson() {
        return json;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReportClass(String json, String timestamp) {
        this.json = json;
        this.timestamp = timestamp;
    }
}
