/*
 * Serves two local JSON endpoints for the tests. The config path replies with a file read on each
 * request, and the zone path, over HTTPS, looks up the caller's address in a tab-separated file.
 * start is synchronized and guarded by a flag, so later calls in the same JVM return at once.
 */
package com.evrimex.dev.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 替身：SDK 的两个服务端，运行在本机。
 * 1. 配置服务：HTTP 127.0.0.1:18080（Manifest 的 ZY_DOMAIN），GET /ovm/config 返回 stubs/ad_config.json；
 * 2. 区域接口：HTTPS 127.0.0.1:443，GET /x/web-interface/zone 按调用方地址查 stubs/zones.tsv 返回所在城市。
 * HTTPS 证书取自 -Djavax.net.ssl.trustStore（构建时由 keytool 生成），JVM 用 stubs/hosts 把区域接口域名指向本机。
 */
public final class StandInServers {

    public static final int CONFIG_PORT = 18080;
    public static final int ZONE_PORT = 443;

    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
    }

    /**
     * 启动两个服务（同一进程内只启动一次）
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", CONFIG_PORT), 0);
        config.createContext("/ovm/config", exchange ->
                reply(exchange, Files.readAllBytes(Paths.get("stubs", "ad_config.json"))));
        config.start();

        HttpsServer zone = HttpsServer.create(new InetSocketAddress("127.0.0.1", ZONE_PORT), 0);
        zone.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        zone.createContext("/x/web-interface/zone", exchange -> {
            String addr = exchange.getRemoteAddress().getAddress().getHostAddress();
            reply(exchange, zoneOf(addr).toString().getBytes(StandardCharsets.UTF_8));
        });
        zone.start();
        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * 表中的地址返回 code 0 与国家、省、市；其余返回 code -404
     */
    private static JSONObject zoneOf(String addr) throws IOException {
        try {
            for (String line : Files.readAllLines(Paths.get("stubs", "zones.tsv"))) {
                String[] cols = line.split("\t");
                if (cols.length == 4 && cols[0].equals(addr)) {
                    JSONObject data = new JSONObject().put("addr", addr)
                            .put("country", cols[1]).put("province", cols[2]).put("city", cols[3]);
                    return new JSONObject().put("code", 0).put("data", data);
                }
            }
            return new JSONObject().put("code", -404).put("message", "unknown address " + addr);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
