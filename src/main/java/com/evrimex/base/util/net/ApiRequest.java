/*
 * Describes an HTTP request through a builder and dispatches it to the shared HttpExecutor.
 * Builder collects a path, an optional base URL, parameters and headers, and build hands those
 * same map references to a fresh ApiRequest. executeGet resolves the URL and appends the encoded
 * parameters as a query string. executePost sends the same encoded string as the body. Results
 * reach the IApiListener from the executor's pool thread.
 */
package com.evrimex.base.util.net;

import android.text.TextUtils;

import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class ApiRequest {
    private String baseURL;
    private String path;
    private Map<String, Object> params;
    private Map<String, String> headers;

    /**
     * Null or empty gives ""; one trailing slash is dropped so that joining with a "/"-prefixed
     * path does not double it.
     */
    private String getBaseUrl() {
        if (TextUtils.isEmpty(baseURL)) {
            return "";
        }
        return baseURL.endsWith("/") ?
                baseURL.substring(0, baseURL.length() - 1) : baseURL;
    }

    /**
     * Only values are URL-encoded, keys go in as given; {a=1, b="x y"} becomes "a=1&b=x+y" in
     * HashMap iteration order.
     */
    private String getRequestParams() {
        StringBuilder httpParamStr = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                httpParamStr.append(entry.getKey()).append("=");
                String value = URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
                httpParamStr.append(value).append("&");
            }
            // drop the trailing '&'
            if (httpParamStr.length() > 0) {
                httpParamStr.deleteCharAt(httpParamStr.length() - 1);
            }
        } catch (UnsupportedEncodingException exception) {
            // On this exception the partly built string is still returned.
            ZyLog.showLog("generate http param exception:" + exception.getMessage());
        }
        return httpParamStr.toString();
    }

    private String getURL(String path) {
        String url = path;
        if (StringUtil.isEmpty(url)) {
            return getBaseUrl();
        }
        if (!url.startsWith("http")) {
            if (!url.startsWith("/")) {
                url = "/".concat(url);
            }
            url = getBaseUrl() + url;
        }
        return url;
    }

    public void executeGet(IApiListener listener) {
        String url = getURL(path);
        // With no parameters, no "?" is added.
        if (!params.isEmpty()) {
            url = url + "?" + getRequestParams();
        }
        HttpExecutor.executor().get(url, headers, listener);
    }

    public void executePost(IApiListener listener) {
        // The body is the encoded parameter string, which is empty but not null when there are no
        // parameters, so a body is still written.
        HttpExecutor.executor().post(getURL(path),
                getRequestParams(), headers, listener);
    }

    private ApiRequest() {}

    public static class Builder {

        private final String path;
        private final Map<String, Object> params;
        private final Map<String, String> headers;
        private String baseURL;

        public Builder(String path) {
            this.path = path;
            this.params = new HashMap<>();
            this.headers = new HashMap<>();
        }

        public Builder addBaseURL(String baseURL) {
            this.baseURL = baseURL;
            return this;
        }

        public Builder addHeader(String k, String v) {
            this.headers.put(k, v);
            return this;
        }

        public Builder addParam(String k, Object v) {
            this.params.put(k, v);
            return this;
        }

        /**
         * The maps are passed by reference, so adding to the builder after build changes this
         * request too.
         */
        public ApiRequest build() {
            ApiRequest request = new ApiRequest();
            request.path = this.path;
            request.params = this.params;
            request.headers = this.headers;
            request.baseURL = this.baseURL;
            return request;
        }

    }

}
