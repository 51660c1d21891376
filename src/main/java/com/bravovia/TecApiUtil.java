/*
 * Sends a POST with optional headers and an optional body over HttpURLConnection, then reads the
 * whole response as text in the given charset.
 */
package com.bravovia;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

class TecApiUtil {

    static TecApiResponseType Post(URL url, String data, HashMap<String, String> headers, String charset) throws IOException {

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Headers must be set before the body is written, because requesting the output stream
        // opens the connection and later header changes are rejected.
        if (headers != null) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);

        // A null or empty body skips writing, so only the method and headers go out.
        if (null != data && !data.equals("")) {
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(dos, charset));
            out.write(data);
            out.close();
            dos.close();
        }

        // Has no effect if getOutputStream already connected; it is needed when no body was
        // written.
        conn.connect();

        int responseCode = conn.getResponseCode();
        // For a status of 400 or higher HttpURLConnection throws an IOException here, so callers
        // get an exception instead of the error body.
        InputStream inputStream = conn.getInputStream();
        String responseData = readIt(inputStream, charset);
        inputStream.close();
        return new TecApiResponseType(responseCode, responseData);
    }

    private static String readIt(InputStream inputStream, String charset) throws IOException{
        BufferedReader in = null;
        in = new BufferedReader(new InputStreamReader(inputStream, charset));
        StringBuilder buffer = new StringBuilder();
        String line = "";
        // readLine strips line terminators, so a body with the two lines "a" and "b" comes back as
        // "ab".
        while ((line=in.readLine()) != null){
            buffer.append(line);
        }
        return buffer.toString();
    }


}
