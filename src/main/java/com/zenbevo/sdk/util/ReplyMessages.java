/*
 * Builds the JSON replies the SDK sends to the game and queues each on the main thread. Every
 * message is an object with an integer "type" and a "result": 0 for account info, 1 for login
 * success and cloud errors, 2 for third-party tokens, 3 for a cloud profile and its update error,
 * 4 for profile lists and their error. The error variants add a top-level "errorCode" with an
 * empty result. Every send goes through dispatchMessage, which posts a UnityMessageTask, so
 * delivery happens later on the main looper.
 */
package com.zenbevo.sdk.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.serializables.ProfileListResult;
import com.zenbevo.serializables.ProfileResult;
import com.zenbevo.singletons.OinKeyLoginHelper;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyMessages
{
    /**
     * Messages run on the main looper, whichever thread (the game's too) first loads this class.
     */
    private static Handler  handler = new Handler(Looper.getMainLooper());

    /**
     * 建立取得用戶資料的 JSON。
     *
     * @param from 來源
     */
    public static void sendAccountInfo(int from)
    {
        // Format:
        // {
        //      "type" : 0,
        //      "from" : 0,
        //      "result" : {
        //          "loginType": 0,
        //          "mid": "<mid>",
        //          "id": "<id>",
        //          "phone": ""
        //      }
        // }

        //結果json物件
        JSONObject returnCloudObject = new JSONObject();

        // A JSONException here is logged and nothing is sent; every org.json builder in this class
        // handles failure the same way.
        try
        {
            JSONObject result = new JSONObject();
            returnCloudObject.put("type", 0);
            returnCloudObject.put("from", from);

            // When not logged in, result is still sent, as an empty object.
            if (OinKeyLoginHelper.getInstance().isLoggedIn())
            {
                // org.json drops a key whose value is null, so a null id or phone number leaves
                // that key out of result.
                result.put("loginType", OinKeyLoginHelper.getInstance().getCurrentThirdParty());
                result.put("mid", OinKeyLoginHelper.getInstance().getCurrentMid());
                result.put("id", OinKeyLoginHelper.getInstance().getCurrentId());
                result.put("phone", OinKeyLoginHelper.getInstance().getCurrentBindPhoneNumber());
            }

            returnCloudObject.put("result", result);
            dispatchMessage(returnCloudObject.toString());
        }
        catch (JSONException ex)
        {
            Logger.log("createAccountJson JSON ERROR: " + ex.toString());
        }
    }

    /**
     * 回報帳號綁定的結果給遊戲端。
     *
     * <p/>
     * 資料內容:<br/>
     * "mid": "&lt;mid&gt;",<br/>
     * "no": "&lt;no&gt;",<br/>
     * "phone": "&lt;phone&gt;",<br/>
     * "loginType": 0,<br/>
     *
     * <p/>
     * Action : type = 1
     *
     * @param loginType logintType
     * @param mid       帳號
     * @param no        角色
     * @param phone     手機號碼
     */
    public static void sendLoginSuccess(int loginType, String mid, String no, String phone)
    {
        // Shares type 1 with sendCloudError; this one has no errorCode and carries the account
        // fields in result.
        JSONObject resultObject = new JSONObject();

        try
        {
            JSONObject result = new JSONObject();
            resultObject.put("type", 1);
            result.put("loginType", loginType);
            result.put("mid", mid);
            result.put("no", no);
            result.put("phone", phone);
            resultObject.put("result", result);
            dispatchMessage(resultObject.toString());
        }
        catch (JSONException ex)
        {
            Logger.log("createAccountJson JSON ERROR: " + ex.toString());
        }
    }

    /**
     * 取得三方平台的連線 token。
     *
     * @param loginType Unity LoginType
     * @param token 三方平台 token。
     */
    public static void sendThirdPartyToken(int loginType, String token)
    {
        JSONObject resultObject = new JSONObject();
        try
        {
            JSONObject result = new JSONObject();
            // loginType is passed through as given and the token is sent as a plain string, unlike
            // sendTwitterToken.
            resultObject.put("type", 2);
            result.put("loginType", loginType);
            result.put("token", token);
            resultObject.put("result", result);
            dispatchMessage(resultObject.toString());
        }
        catch (JSONException e)
        {
            Logger.log("createThirdPartyTokenJson JSON ERROR: " + e.toString());
        }
    }

    /**
     * 取得 Twitter 的連線 token。
     */
    public static void sendTwitterToken(String token)
    {
        JSONObject resultObject = new JSONObject();

        try
        {
            JSONObject result = new JSONObject();

            resultObject.put("type", 2);
            result.put("loginType", LoginType.TWITTER.getValue());
            // token must be JSON object text; it is embedded as a nested object, and anything else
            // throws JSONException, so nothing is sent.
            result.put("token", new JSONObject(token));
            resultObject.put("result", result);

            dispatchMessage(resultObject.toString());
        }
        catch (JSONException e)
        {
            Logger.log("createThirdPartyTokenJson JSON ERROR: " + e.toString());
        }
    }

    /**
     * 建立雲端上傳的結果。
     *
     * @param profile 雲端的使用者資訊。
     */
    public static void sendCloudProfile(@NonNull ProfileResult profile)
    {
        // Cloud upload reply json.
        // Format:
        // {
        //      "type" : 3,
        //      "result" : {
        //          "mid" : "<mid>",
        //          "nick": "<nick>",
        //          "imgUrl" : ""
        //      }
        // }

        JSONObject resultObject = new JSONObject();
        try
        {
            // Type 3 is also used by sendCloudUpdateError, which adds errorCode and sends an empty
            // result.
            resultObject.put("type", 3);

            JSONObject result = new JSONObject();
            result.put("mid",    profile.getMid());
            result.put("nick",   profile.getCloudName());
            result.put("imgUrl", profile.getCloudPath());
            resultObject.put("result", result);

            dispatchMessage(resultObject.toString());
        }
        catch (JSONException e)
        {
            Logger.log("createCloudReplyJson JSON ERROR: " + e.toString());
        }
    }

    /**
     * 發生雲端錯誤時回報給遊戲端。
     *
     * <p/>
     * 資料內容:<br/>
     * errorCode 錯誤代碼<br/>
     * result object empty
     *
     * <p/>
     * Action : type = 1
     *
     * @param errorCode Error id int
     */
    public static void sendCloudError(int errorCode)
    {
        JSONObject resultObject = new JSONObject();
        try
        {
            resultObject.put("type", 1);
            // errorCode sits beside result, not inside it, in all three error builders.
            resultObject.put("errorCode", errorCode);
            JSONObject result = new JSONObject();
            resultObject.put("result", result);
            dispatchMessage(resultObject.toString());
        }
        catch (JSONException e)
        {
            Logger.log("createCloudReplyJson JSON ERROR: " + e.toString());
        }
    }

    public static void sendCloudUpdateError(int errorCode)
    {
        JSONObject resultObject = new JSONObject();
        try
        {
            resultObject.put("type", 3);
            resultObject.put("errorCode", errorCode);
            JSONObject result = new JSONObject();
            resultObject.put("result", result);
            dispatchMessage(resultObject.toString());
        }
        catch (JSONException e)
        {
            Logger.log("createCloudReplyJson JSON ERROR: " + e.toString());
        }
    }

    public static void sendCloudListError(int errorCode)
    {
        JSONObject resultObject = new JSONObject();
        try
        {
            // Type 4 matches the profile list replies, so a list request is answered with the same
            // type whether it succeeds or fails.
            resultObject.put("type", 4);
            resultObject.put("errorCode", errorCode);
            JSONObject result = new JSONObject();
            resultObject.put("result", result);
            dispatchMessage(resultObject.toString());
        }
        catch (JSONException e)
        {
            Logger.log("createCloudReplyJson JSON ERROR: " + e.toString());
        }
    }

    /**
     * 將單一角色資訊以列表形式傳回遊戲端。
     * Action : type = 4
     */
    public static void sendCloudProfileResult(@NonNull ProfileResult profile)
    {
        JsonObject mainJson;
        Gson gson;

        mainJson    = new JsonObject();
        // Only fields marked with Gson's @Expose are serialized, so unmarked ProfileResult fields
        // never reach the game.
        gson        = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        try
        {
            // The one profile is wrapped in a one-element list so result has the same array shape
            // as sendProfileListJson.
            mainJson.addProperty("type",4);

            // List to json.
            JsonElement jsonElement = gson.toJsonTree(Collections.singletonList(profile));

            // 將全部資料新增到 Result。
            mainJson.add("result", jsonElement);

            dispatchMessage(mainJson.toString());
        }
        catch (JsonSyntaxException e)
        {
            Logger.log("createCloudReplyJson JSON ERROR: " + e.toString());
        }
    }

    /**
     * 顯示查詢到的角色資訊列表。
     * @param profileList
     */
    public static void sendProfileListJson(@NonNull ProfileListResult profileList)
    {
        JsonObject mainJson;
        Gson gson;

        mainJson    = new JsonObject();
        gson        = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        try
        {
            mainJson.addProperty("type",4);

           // result holds whatever getData returns, serialized with the same @Expose-only Gson
           // setup as above.
           JsonElement profileJson = gson.toJsonTree(profileList.getData());

            // 將全部資料新增到 Result。
            mainJson.add("result", profileJson);

            dispatchMessage(mainJson.toString());
        }
        catch (JsonSyntaxException e)
        {
            Logger.log("createCloudReplyJson JSON ERROR: " + e.toString());
        }
    }

    /** Sends a message the caller built, as it is, through the game's reply path. */
    public static void sendMessage(String message)
    {
        // No envelope is added; the string goes to the game unchanged, so the caller must supply
        // the whole message.
        dispatchMessage(message);
    }

    private static void dispatchMessage(String message)
    {
        // post returns at once; the message reaches the game later on the main thread, and
        // messages posted from one thread arrive in posting order.
        handler.post(new UnityMessageTask(message));
    }
}
