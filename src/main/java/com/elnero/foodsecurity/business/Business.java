/*
 * Keeps one shared instance that fetches the cloud's base address and access token from the app's
 * backend, then sends camera-control calls to that address. init chains two GETs: the token
 * request starts only inside the first request's success callback, because it needs the app id
 * from that config. AsynControlPtz reads the baseUrl and token that init left behind, so it should
 * run after init's callbacks have finished; until then both are empty strings. Its answers reach
 * the caller only as Messages posted to the Handler it is given.
 */
package com.elnero.foodsecurity.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.bean.LechengConfigDto;
import com.elnero.foodsecurity.bean.LechengResponseDto;
import com.elnero.foodsecurity.business.entity.ChannelPTZInfo;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The app's side of the second camera cloud: its address and the access token, which the app's
 * own backend hands out (the token's expiry is kept in the "tokeInfo" preferences), and the
 * cloud's pan/tilt/zoom call.
 */
public class Business {

    /** A cloud call's answer: its code, "0" for success, and its message. */
    public static class RetObject {
        public String mErrorCode;
        public String mMsg;
    }

    private static final Business instance = new Business();
    /**
     * Empty until the token reply arrives, and left at its last value when a later init fails,
     * since the failure callbacks change nothing.
     */
    private String token = "";
    /**
     * The prefix joined directly to a method name; for example, a base ending in "/" followed by
     * "controlPTZ" gives the control call's path.
     */
    private String baseUrl = "";

    public static Business getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    /**
     * Asks the app's backend for the cloud's address and then for an access token, and keeps the
     * token's expiry in the "tokeInfo" preferences ("expireDate").
     */
    public void init(final Context context) {
        RequestParams params = new RequestParams(AppConfig.SERVER + AppConfig.LECHENG_APPID_URL);
        MyHttpUtils.get(context, params, LechengConfigDto.class, false, new MyRequestCallBack<LechengConfigDto>() {
            @Override
            public void onSuccess(LechengConfigDto config) {
                baseUrl = config.getLcBaseUrl();
                RequestParams tokenParams = new RequestParams(AppConfig.SERVER + AppConfig.LECHENG_ACCESSTOKEN_URL);
                tokenParams.addQueryStringParameter("appId", config.getLcappId());
                MyHttpUtils.get(context, tokenParams, LechengResponseDto.class, false, new MyRequestCallBack<LechengResponseDto>() {
                    @Override
                    public void onSuccess(LechengResponseDto response) {
                        // The response message is itself JSON text, so it is parsed a second time
                        // to reach accessToken and expireTime; if a key were missing, get() would
                        // return null and getAsString would throw inside this callback.
                        JsonObject message = JsonParser.parseString(response.getResponseMessage()).getAsJsonObject();
                        token = message.get("accessToken").getAsString();
                        SharedPreferences.Editor editor = context.getSharedPreferences("tokeInfo", Context.MODE_PRIVATE).edit();
                        // The expiry is stored as the text the backend sent; apply() writes to
                        // disk asynchronously without blocking this callback.
                        editor.putString("expireDate", message.get("expireTime").getAsString());
                        editor.apply();
                    }

                    // Token failures are dropped: token keeps its earlier value and no caller is
                    // told.
                    @Override
                    public void onFailure(Throwable ex, String errorMsg) {
                    }
                });
            }

            // A config failure stops the chain, so no token request is made and baseUrl keeps its
            // earlier value.
            @Override
            public void onFailure(Throwable ex, String errorMsg) {
            }
        });
    }

    /**
     * Moves or stops the camera; the handler gets what 0 on success, else 1, with the RetObject.
     */
    public void AsynControlPtz(String uuid, ChannelPTZInfo ptzInfo, final Handler handler) {
        // With init not yet finished, baseUrl and token are both empty, so the request goes to the
        // bare method name with an empty token.
        RequestParams params = new RequestParams(baseUrl + "controlPTZ");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("deviceId", uuid);
        params.addQueryStringParameter("operation", ptzInfo.getOperation().name());
        // A Stop order may carry no direction; a null direction is sent as an empty parameter
        // instead of failing on name().
        params.addQueryStringParameter("direction", ptzInfo.getDirection() == null ? "" : ptzInfo.getDirection().name());
        // Sent as "Short" or "Long", the enum constant's name.
        params.addQueryStringParameter("duration", ptzInfo.getDuration().name());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Expects {"result":{"code":...,"msg":...}}; the code is read as text so that
                // reply can compare it with "0".
                JsonObject answer = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("result");
                reply(handler, answer.get("code").getAsString(), answer.get("msg").getAsString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and HTTP errors map to code "-1", which reply turns into what 1, the
                // same as a cloud-side failure.
                reply(handler, "-1", ex.getMessage());
            }

            // Cancellation posts nothing, so the handler gets no message for that call.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static void reply(Handler handler, String code, String msg) {
        RetObject ret = new RetObject();
        ret.mErrorCode = code;
        ret.mMsg = msg;
        // Only the exact text "0" gives what 0; "-1" or any other code gives 1. obtainMessage puts
        // ret in obj, and sendToTarget queues the message on the handler's own thread.
        Message message = handler.obtainMessage("0".equals(code) ? 0 : 1, ret);
        message.sendToTarget();
    }
}
