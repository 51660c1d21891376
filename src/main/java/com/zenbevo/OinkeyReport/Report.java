/*
 * Serializes an event, crash or error sheet to JSON with Gson, encrypts it twice with RNCryptor
 * and posts the result as a form field to a reporting endpoint. The inner layer uses a password
 * built around the current Unix time in seconds. That same time string is stored beside the
 * ciphertext in a ReportClass wrapper, which is then encrypted again with a password that does not
 * vary between calls. Event, Crash and Error run identical steps and differ only in the sheet type
 * and the path suffix passed to postData. Exceptions are swallowed, so a failed report never
 * reaches the caller.
 */
package com.zenbevo.OinkeyReport;

import com.google.gson.Gson;
import com.zenbevo.api.oinkey.ApiManager;
import com.zenbevo.oinkey.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tgio.rncryptor.RNCryptorNative;

public class Report {

    public static void Event(EventSheet eventSheet) {
        try {
            Gson gson = new Gson();
            String stringJson = gson.toJson(eventSheet);
            // Seconds, not milliseconds. This one decimal string is both part of the inner
            // password and the wrapper's timestamp field, so both must come from the same value.
            Long timestamp = System.currentTimeMillis() / 1000L;
            String stringTime = timestamp.toString();
            RNCryptorNative cryptor = new RNCryptorNative();
            byte[] encryptData = cryptor.encrypt(stringJson, dataLayer(stringTime));
            // Converts the encrypted bytes with the platform default charset into the string that
            // ReportClass carries.
            String json = new String(encryptData);
            ReportClass report = new ReportClass(json, stringTime);
            String reportData = gson.toJson(report);
            byte[] reportByte = cryptor.encrypt(reportData, dataLayerE() + "1");
            String resultData = new String(reportByte);
            // The second argument becomes the last path segment, appended to the base URL in
            // postData.
            postData(resultData, "Event");
        } catch (Exception e) {
            // Do nothing...
        }
    }
    public static void Crash(CrashSheet crashSheet) {
        try {
            Gson gson = new Gson();
            String stringJson = gson.toJson(crashSheet);
            Long timestamp = System.currentTimeMillis() / 1000L;
            String stringTime = timestamp.toString();
            RNCryptorNative cryptor = new RNCryptorNative();
            byte[] encryptData = cryptor.encrypt(stringJson, dataLayer(stringTime));
            String json = new String(encryptData);
            ReportClass report = new ReportClass(json, stringTime);
            String reportData = gson.toJson(report);
            byte[] reportByte = cryptor.encrypt(reportData, dataLayerE() + "1");
            String resultData = new String(reportByte);
            postData(resultData, "Crash");
        } catch (Exception e) {
            // Do nothing...
        }
    }
    public static void Error(ErrorSheet errorSheet) {
        try {
            Gson gson = new Gson();
            String stringJson = gson.toJson(errorSheet);
            Long timestamp = System.currentTimeMillis() / 1000L;
            String stringTime = timestamp.toString();
            RNCryptorNative cryptor = new RNCryptorNative();
            byte[] encryptData = cryptor.encrypt(stringJson, dataLayer(stringTime));
            String json = new String(encryptData);
            ReportClass report = new ReportClass(json, stringTime);
            String reportData = gson.toJson(report);
            byte[] reportByte = cryptor.encrypt(reportData, dataLayerE() + "1");
            String resultData = new String(reportByte);
            postData(resultData, "Error");
        } catch (Exception e) {
            // Do nothing...
        }
    }

    /**
     * Puts the timestamp string between two numbers taken from a fixed trigonometric expression.
     * The truncated value of |cos(37) + tan(37)| × 1,000,000 is divided by 7, with the quotient
     * placed first and the remainder last. Both come from constants, so only the middle part
     * changes between calls.
     */
    private static String dataLayer(String dataTime) {
        double y = Math.cos(37);
        double z = Math.tan(37);
        double x = Math.abs(y+z);
        double xl = x * 1000000;
        int dl = (int) xl;
        int d0 = dl / 7;
        String d1 = Integer.toString(dl % 7);
        return d0 + dataTime + d1;
    }
    /**
     * Splits the literal on "@" into two pieces and puts the integer from Math.pow(9, 2) between
     * them. Math.pow returns a double, so without the int cast the concatenation would add ".0" to
     * the digits.
     */
    private static String dataLayerE() {
        String str = "C@lc=";
        String[] str2 = str.split("@");
        double y = 9;
        double x = 2;
        double p = Math.pow(y,x);
        int p2 = (int) p;
        return str2[0] + p2 + str2[1];
    }
    private static void postData(String postData, String api) {
        // Needs ApiManager.initialize to have run first. Otherwise getContext throws
        // IllegalArgumentException, the caller's catch block absorbs it, and the report is
        // dropped.
        String baseApi = ApiManager.getContext().getString(R.string.TEMP_PATH_REPORT);
        String url = baseApi + api;
        // Uses a new client for each report rather than the shared ApiClient instance, so these
        // posts run with OkHttp's default timeouts and not the 15-second ones.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = builder.add("jsonData", postData).build();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("headerPs", "c8n9A1")
                .post(body)
                .build();
        // The call is asynchronous: enqueue returns at once, and the outcome is only printed to
        // standard output, so Event, Crash and Error never learn whether the upload succeeded.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body.string() reads the whole response into memory and closes the body.
                final ResponseBody body = response.body();
                if (null != body) {
                    System.out.println(body.string());
                }
            }
        });
    }
}
