/*
 * Reads zy_sdk_config.properties from the classpath root once and exposes its privacy_url value
 * through an immutable SdkProperties. The nested SingleTon holder creates the instance on the
 * first get() call, and class initialization runs that constructor only once. When the file is
 * missing, or a read error is logged before the key loads, getPrivacyUrl returns null.
 */
package com.evrimex.base.data;

import com.evrimex.base.util.common.ZyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SDK 配置，首次使用时从随 SDK 发布的 zy_sdk_config.properties 读取一次
 */
public final class SdkConfig {

    private static final String FILE = "/zy_sdk_config.properties";

    private final SdkProperties properties;

    public static final class SingleTon {
        private static final SdkConfig config = new SdkConfig();

        private SingleTon() {
        }
    }

    public static SdkConfig get() {
        return SingleTon.config;
    }

    private SdkConfig() {
        Properties values = new Properties();
        // The leading slash makes getResourceAsStream resolve the name from the classpath root
        // rather than from this package, and try-with-resources closes the stream.
        try (InputStream in = SdkConfig.class.getResourceAsStream(FILE)) {
            if (in != null) {
                values.load(in);
            }
        } catch (IOException e) {
            ZyLog.showException("SdkConfig#load", e);
        }
        properties = new SdkProperties(values.getProperty("privacy_url"));
    }

    public SdkProperties properties() {
        return properties;
    }

    public static final class SdkProperties {
        private final String privacyUrl;

        private SdkProperties(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        /**
         * 隐私政策地址
         */
        public String getPrivacyUrl() {
            return privacyUrl;
        }
    }
}
