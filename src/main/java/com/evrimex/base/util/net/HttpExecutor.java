/*
 * Runs blocking GET and POST calls through HttpURLConnection on ThreadPoolManager's pool and
 * reports each outcome to an IApiListener. Both get and post queue a task that builds a connection
 * with fixed timeouts and default headers, overlays the caller's headers, and performs the
 * exchange in handleRequest. A 200 response is read in full and decoded as UTF-8 for onSuccess;
 * any other status goes to onFailed with an empty message, and an IOException goes to onFailed
 * with CATCH_CODE. One process-wide instance exists, and the only state it holds is the hostname
 * verifier reused by every https request.
 */
package com.evrimex.base.util.net;

import com.evrimex.base.util.common.ZyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Http网络请求
 */
public final class HttpExecutor {

    /**
     * Status handed to onFailed when an IOException ends the request, together with the exception
     * message.
     */
    private static final int CATCH_CODE = -1;

    /**
     * Each check is delegated to whatever default verifier the platform holds at that moment.
     */
    private final HostnameVerifier httpsHostNameVerifier = ((hostName, sslSession) ->
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession));

    public static final class SingleTon {
        private SingleTon() {
        }

        private static final HttpExecutor executor = new HttpExecutor();
    }

    private HttpExecutor() {
    }

    public static HttpExecutor executor() {
        return SingleTon.executor;
    }

    private URLConnection buildCommonRequestProperties(String urlPath,
                                                       Map<String, String> headers) throws IOException {
        URL url = new URL(urlPath);
        URLConnection urlConnection = url.openConnection();
        // Connect and read each time out after 4 seconds, which surfaces as an IOException and so
        // as CATCH_CODE.
        urlConnection.setConnectTimeout(4 * 1000);
        urlConnection.setReadTimeout(4 * 1000);

        urlConnection.setRequestProperty("accept", "*/*");
        urlConnection.setRequestProperty("connection", "Keep-Alive");
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        urlConnection.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.146 Safari/537.36)");

        // Caller headers are set after the defaults, so a caller value for the same key is applied
        // last.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Caches are turned off, so every call goes to the network.
        urlConnection.setUseCaches(false);
        return urlConnection;
    }

    private boolean isHttps(String urlPath) {
        // Leading whitespace is ignored; the result decides whether handleRequest casts the
        // connection to HttpsURLConnection.
        return urlPath.trim().startsWith("https");
    }

    /**
     * The method and the verifier are set before the body is written, since writing the body
     * starts the connection. A null body sends none.
     */
    private int handleRequest(String url, URLConnection connection, String method,
                              String body) throws IOException {
        if (isHttps(url)) {
            ((HttpsURLConnection) connection).setHostnameVerifier(httpsHostNameVerifier);
        }
        // The cast holds for http and https URLs, the only schemes whose connections are
        // HttpURLConnection.
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        httpConnection.setRequestMethod(method);
        if (body != null) {
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(body.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            }
        }
        // getResponseCode performs the request.
        return httpConnection.getResponseCode();
    }

    private void parseResponseData(InputStream inputStream,
                                   IApiListener listener) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len;
        byte[] data = new byte[1024];
        // The stream is copied in 1 KB chunks until read returns -1 at its end.
        while ((len = inputStream.read(data)) != -1) {
            outputStream.write(data, 0, len);
        }
        outputStream.flush();
        if (listener != null) {
            // The charset named in the response headers is ignored; bytes are always decoded as
            // UTF-8. With a null listener the body is read and dropped.
            listener.onSuccess(outputStream.toString("UTF-8"));
        }
    }

    /**
     * http Get
     *
     * @param url      请求地址
     * @param headers  请求头集合
     * @param listener 网络监听
     */
    public void get(String url, Map<String, String> headers, IApiListener listener) {
        // The task returns at once; the listener is called later on a pool thread, never on the
        // caller's thread.
        ThreadPoolManager.getInstance().execute(() -> {
            InputStream inputStream = null;
            try {
                URLConnection urlConnection = buildCommonRequestProperties(url, headers);
                int responseCode = handleRequest(url, urlConnection, "GET", null);

                // Only 200 counts as success; 204 or a redirect reaches onFailed with that code
                // and an empty message.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                    parseResponseData(inputStream, listener);
                } else {
                    ZyLog.showLog("网络请求错误 ---> responseCode=" + responseCode);
                    if (listener != null)
                        listener.onFailed(responseCode, "");
                }
            } catch (IOException exception) {
                // getMessage may be null, so onFailed can receive a null message.
                if (listener != null)
                    listener.onFailed(CATCH_CODE, exception.getMessage());
            } finally {
                // Only the response stream is closed here; it stays null when the status was not
                // 200.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException exception) {
                        ZyLog.showException("get URL", exception);
                    }
                }
            }
        });
    }

    /**
     * http Post
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param headers  请求头集合
     * @param listener 网络监听
     */
    public void post(String url, String params, Map<String, String> headers, IApiListener listener) {
        ThreadPoolManager.getInstance().execute(() -> {
            InputStream inputStream = null;
            try {
                URLConnection urlConnection = buildCommonRequestProperties(url, headers);
                // setDoOutput must come before handleRequest, because getOutputStream fails on a
                // connection not marked for output.
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // The parameter string becomes a form body matching the Content-Type set in
                // buildCommonRequestProperties.
                int responseCode = handleRequest(url, urlConnection, "POST", params);

                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                    parseResponseData(inputStream, listener);
                } else {
                    ZyLog.showLog("网络请求错误 ---> responseCode=" + responseCode);
                    if (listener != null) {
                        listener.onFailed(responseCode, "");
                    }
                }
            } catch (IOException exception) {
                if (listener != null)
                    listener.onFailed(CATCH_CODE, exception.getMessage());
            } finally {
                // A failed close is only logged; the listener has already been called by then.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException exception) {
                    ZyLog.showException("post URL", exception);
                }
            }
        });
    }


}
