/*
 * Runs a single POST through TecApiUtil on a background thread and passes the result to a callback
 * on the main thread. The URL, body and headers are fixed at construction, and the parameters
 * given to execute are ignored. An IOException is printed and turns into a null result, so the
 * listener must handle null.
 */
package com.bravovia;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

class TecApiPostHandler extends AsyncTask<String, String, TecApiResponseType> {

    private URL url;

    private String jsonString;

    private OnTecResult listener;

    private HashMap<String, String> headers;

    TecApiPostHandler(URL url, String jsonString, HashMap<String, String> headers, OnTecResult listener) {
        this.url = url;
        this.jsonString = jsonString;
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    protected TecApiResponseType doInBackground(String... params) {

        try {
            return TecApiUtil.Post(url, jsonString,headers, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(TecApiResponseType responseType) {
       listener.onTecResult(responseType);
    }

    public interface OnTecResult {
        void onTecResult(TecApiResponseType apiResponseType);
    }

}
