/*
 * Lists the general web service calls, including the terms-version query and four analysis calls.
 * Each constant carries the relative api string that getApi returns, and the analysis strings
 * match those of AnalysisType.
 */
package com.zenbevo.api.oinkey.types;

public enum WebServiceType {

    GETPRIVACY("Terms/getVer"),

    ANALYSIS_INITIAL("OinkeyAnalysis/Inital"),
    ANALYSIS_SCREEN("OinkeyAnalysis/Screen"),
    ANALYSIS_ACTION("OinkeyAnalysis/Action"),
    ANALYSIS_EVENT("OinkeyAnalysis/Event"),
    ;

    private String api;

    WebServiceType(String api) {
        this.api = api;
    }

    public final String getApi() {
        return api;
    }
}
