/*
 * Maps each analysis call to the relative api string that getApi returns. The same four strings
 * are repeated in WebServiceType.
 */
package com.zenbevo.api.oinkey.types;

public enum AnalysisType {

    ANALYSIS_INITIAL("OinkeyAnalysis/Inital"),
    ANALYSIS_SCREEN("OinkeyAnalysis/Screen"),
    ANALYSIS_ACTION("OinkeyAnalysis/Action"),
    ANALYSIS_EVENT("OinkeyAnalysis/Event"),
    ;

    private String api;

    AnalysisType(String api) {
        this.api = api;
    }

    public final String getApi() {
        return api;
    }
}
