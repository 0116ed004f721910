/*
 * Fetches advert and app settings from the business server and stores them in AdvertConfig's
 * static fields. Each public call goes through get(). get() builds a GET URL from the host, a
 * path, the app name and one extra query parameter, then sends it on the shared OkHttp client. The
 * reply's data element reaches the caller's handler only when its code is 200. The handlers run on
 * OkHttp's callback thread. Failures and other codes are only logged.
 */
package com.thl.thl_advertlibrary.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.network.bean.FreeTimeModel;
import com.thl.thl_advertlibrary.network.bean.UrlInterceptModel;

import org.litepal.LitePal;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 广告库的网络请求（业务服务器，GET，返回 {code, msg, data}）
 */
public class Fhad_HttpMethodUtils {
    private static final String TAG = "Fhad_HttpMethodUtils";
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    private interface OnData {
        void onData(JsonElement data);
    }

    /**
     * 广告列表存入内存，链接拦截规则替换 LitePal 表中的旧规则
     */
    public static void getAdvert(String key) {
        get("LR_WaterMark/AppData/GetAdvert", "key", key, data -> {
            JsonObject object = data.getAsJsonObject();
            AdvertModel[] adverts = gson.fromJson(object.get("adverts"), AdvertModel[].class);
            // The whole list is replaced by an unmodifiable wrapper, so code still holding the
            // previous list keeps it unchanged; a missing adverts key gives an empty list rather
            // than null.
            AdvertConfig.adverts = adverts == null ? Collections.emptyList()
                    : Collections.unmodifiableList(Arrays.asList(adverts));
            UrlInterceptModel[] intercepts = gson.fromJson(object.get("intercepts"), UrlInterceptModel[].class);
            // Every stored rule is deleted before the new ones are saved, even when the reply has
            // no intercepts, which then leaves the table empty.
            for (UrlInterceptModel old : LitePal.findAll(UrlInterceptModel.class)) {
                old.delete();
            }
            if (intercepts != null) {
                for (UrlInterceptModel model : intercepts) {
                    model.save();
                }
            }
            Log.d(TAG, "adverts: " + AdvertConfig.adverts.size() + ", intercepts: " + (intercepts == null ? 0 : intercepts.length));
        });
    }

    /**
     * 应用配置（客服、备案），存入 AdvertConfig.freeTimeModel
     */
    public static void getFreeTime(String oaid) {
        get("LR_WaterMark/AppData/GetFreeTime", "oaid", oaid,
                data -> AdvertConfig.freeTimeModel = gson.fromJson(data, FreeTimeModel.class));
    }

    /**
     * 复制口令到剪贴板。服务端配置（adverts/intercepts/FreeTimeModel）不下发任何口令，无可复制，故不做任何事
     */
    public static void CopyStringToClipboard(Context context) {
    }

    private static void get(String path, String name, String value, OnData onData) {
        // addQueryParameter percent-encodes the values, so callers pass the key or oaid raw.
        HttpUrl url = HttpUrl.parse(AdvertConfig.GENERAL_HOST_BUSS + path).newBuilder()
                .addQueryParameter("appname", AdvertConfig.appName)
                .addQueryParameter(name, value)
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, path + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every branch; a parse error, a missing
                // code field or an exception thrown by the handler ends in the catch and is only
                // logged.
                try (ResponseBody body = response.body()) {
                    JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                    if (json.get("code").getAsInt() == 200) {
                        onData.onData(json.get("data"));
                    } else {
                        Log.e(TAG, path + " : " + json.get("msg"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, path + " bad response", e);
                }
            }
        });
    }
}
