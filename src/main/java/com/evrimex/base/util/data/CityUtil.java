/*
 * Looks up the user's location from a remote zone endpoint and keeps one place name in a
 * process-wide instance. getPlayerCity starts an asynchronous GET, and its success callback hands
 * the body to parseCity, which stores the city, else the province, else the country in mCity.
 * current and isHitCity read only that field, so they see null until a lookup has succeeded.
 */
package com.evrimex.base.util.data;

import android.text.TextUtils;

import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.net.ApiRequest;
import com.evrimex.base.util.net.IApiListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过“哔哩哔哩”下发的接口，获取用户当前地理位置（市）
 * eq: Shanghai，Beijing...
 */
public final class CityUtil {

    /**
     * No base URL is set on the request, so getURL keeps this address unchanged because it starts
     * with "http".
     */
    private static final String URL = "https://api.bilibili.com/x/web-interface/zone";
    /**
     * Stays null until a lookup succeeds. It is written from the request callback on a pool
     * thread, so it is volatile.
     */
    private volatile String mCity;

    public static final class SingleTon {
        /**
         * Created by class initialization the first time getInstance touches the holder.
         */
        private static final CityUtil util = new CityUtil();

        private SingleTon() {
        }
    }

    public static CityUtil getInstance() {
        return SingleTon.util;
    }

    private void parseCity(String response) {
        if (StringUtil.isEmpty(response)) {
            ZyLog.showError("当前城市 获取失败。");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when "code" is absent, so a body without it passes this check.
            int code = jsonObject.optInt("code");
            if (code != 0)
                return;
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null)
                return;


            // Fallback order: a data object holding only {"province":"X"} stores "X".
            if (data.has("city")) {
                mCity = data.optString("city");
            } else if (data.has("province")) {
                mCity = data.optString("province");
            } else if (data.has("country")) {
                mCity = data.optString("country");
            }

        } catch (JSONException exception) {
            // mCity keeps whatever value it had before this response.
            ZyLog.showException("Bili Bili City exception", exception);
        }

    }

    /**
     * 获取当前城市
     *
     * @return current city
     */
    public String current() {
        // Null until the first successful parse.
        return mCity;
    }

    /**
     * 获取当前市
     */
    public void getPlayerCity() {
        // No params are added, so executeGet appends no query string; both callbacks run on a pool
        // thread.
        new ApiRequest.Builder(URL)
                .build()
                .executeGet(new IApiListener() {
                    @Override
                    public void onFailed(int statusCode, String errorMsg) {
                        // Failure only logs, leaving mCity unchanged.
                        ZyLog.showLog("getPlayerCity Failed ->" + errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        parseCity(response);
                    }
                });
    }

    /**
     * 检查当前城市是否在指定集合中
     *
     * @param cities city collection
     * @return true -> 在集合中
     */
    public boolean isHitCity(List<String> cities) {

        // A null or empty list, or no resolved city yet, yields false.
        if (cities == null || cities.isEmpty())
            return false;

        if (mCity == null)
            return false;

        for (String s : cities) {
            // TextUtils.equals compares exactly, so case and spacing must match.
            if (TextUtils.equals(s, mCity))
                return true;
        }

        return false;
    }


}
