/*
 * Parses two JSON payloads: phone-code data through Gson and an image URL out of a profile through
 * org.json. A parse failure is logged and replaced by a default, an empty PhoneCodeData or an
 * empty string, instead of being thrown.
 */
package com.zenbevo.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenbevo.serializables.PhoneCodeData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析工具。
 */
public final class JsonParser
{
    public static PhoneCodeData parsePhoneCodeData(String phoneCodeJson)
    {
        Gson            gson;
        PhoneCodeData   phoneCodeData;

        gson = new Gson();

        try
        {
            // Gson returns null without throwing for a null or empty string, so the result can
            // still be null.
            phoneCodeData = gson.fromJson(phoneCodeJson, PhoneCodeData.class);
        }
        catch (JsonSyntaxException e)
        {
            Logger.log("createPhoneCodeData JSON ERROR: " + e.toString());
            phoneCodeData = new PhoneCodeData();
        }

        return phoneCodeData;
    }

    public static String parseGoogleImageUrl(String profileJson)
    {
        String url = "";

        try
        {
            JSONObject      obj = new JSONObject(profileJson);
            // Expects {"image": {"url": ...}}; a missing key or a value of the wrong type throws
            // JSONException and yields the empty string.
            JSONObject      image = obj.getJSONObject("image");

            url = image.getString("url");
        }
        catch (JSONException e)
        {
            Logger.log("createGooglePictureJson JSON ERROR: " + e.toString());
        }

        return url;
    }
}
