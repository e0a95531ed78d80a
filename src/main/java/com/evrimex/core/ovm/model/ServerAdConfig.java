/*
 * Holds ad timing and shielded-city settings from the server as one shared snapshot, read through
 * current(). request sends an asynchronous GET carrying the package name and channel. On success
 * the JSON body is parsed into a new object that replaces the snapshot in a single reference
 * write. On an HTTP or parse failure the previous snapshot stays and the error is only logged.
 * Until a response arrives, readers get the default instance: zero seconds everywhere and no
 * cities.
 */
package com.evrimex.core.ovm.model;

import android.content.Context;

import com.evrimex.base.util.common.ManifestUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.net.ApiRequest;
import com.evrimex.base.util.net.IApiListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 服务端下发的广告配置，请求失败时保持默认值（0秒，无屏蔽城市）
 */
public final class ServerAdConfig {

    private static final String PATH = "/ovm/config";

    /**
     * volatile, so a snapshot replaced on the callback's thread is visible to readers on other
     * threads. The fields stay public and mutable, so holders of the snapshot can still change it
     * in place.
     */
    private static volatile ServerAdConfig current = new ServerAdConfig();

    /**
     * 看完视频后插屏的冷却时间（秒）
     */
    public long limitPlayTimeSeconds;
    /**
     * 强制插屏间隔（秒），0 不播放
     */
    public long forceInterAdSeconds;
    /**
     * 强制激励视频间隔（秒），0 不播放
     */
    public long forceRewardAdSeconds;
    /**
     * 不播放强制广告的城市
     */
    public List<String> shieldCities = Collections.emptyList();

    public static ServerAdConfig current() {
        return current;
    }

    /**
     * 请求服务端配置，参数为包名与渠道
     */
    public static void request(Context context) {
        new ApiRequest.Builder(PATH)
                .addBaseURL(ManifestUtil.getDomain(context))
                .addParam("package", context.getPackageName())
                .addParam("channel", ManifestUtil.getUMengChannel(context))
                .build()
                .executeGet(new IApiListener() {
                    @Override
                    public void onFailed(int statusCode, String errorMsg) {
                        ZyLog.showLog("ServerAdConfig#request failed code:" + statusCode + ";msg:" + errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The new object is fully filled before assignment, so readers see
                            // either the old snapshot or a complete new one.
                            current = parse(new JSONObject(response));
                        } catch (JSONException e) {
                            ZyLog.showException("ServerAdConfig#parse", e);
                        }
                    }
                });
    }

    /**
     * optLong gives 0 for a missing or non-numeric key. For example, {"forceInterAdSeconds":60}
     * yields 0, 60 and 0 seconds and keeps the empty city list.
     */
    private static ServerAdConfig parse(JSONObject json) {
        ServerAdConfig config = new ServerAdConfig();
        config.limitPlayTimeSeconds = json.optLong("limitPlayTimeSeconds");
        config.forceInterAdSeconds = json.optLong("forceInterAdSeconds");
        config.forceRewardAdSeconds = json.optLong("forceRewardAdSeconds");
        // A missing or non-array value leaves the default empty list. Otherwise each element is
        // read with optString in array order.
        JSONArray cities = json.optJSONArray("shieldCities");
        if (cities != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < cities.length(); i++) {
                list.add(cities.optString(i));
            }
            config.shieldCities = list;
        }
        return config;
    }
}
