package com.evrimex.base.util.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public final class SpUtil {

    private static final String SP_NAME = "AboutSp";
    private static final String KEY_AGREE_PRIVACY = "KEY_AGREE_PRIVACY";
    private static final String KEY_FIRST_ENTRY = "KEY_FIRST_ENTRY";
    private static final String KEY_REAL_NAME = "KEY_REAL_NAME";
    // aes 加密KEY
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    /**
     * Null until initSP runs. Every accessor dereferences it, so initSP must be called first.
     */
    private static SharedPreferences sp = null;

    /**
     * 初始化SharedPreferences
     *
     * @param application application
     */
    public static void initSP(Application application) {
        sp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 用户是否同意隐私条例
     *
     * @return true -> 是； false -> 否
     */
    public static boolean checkAgree() {
        // False until userAgreePrivacy has been called at least once.
        return getValue(KEY_AGREE_PRIVACY, false);
    }

    /**
     * 用户同意隐私条例
     */
    public static void userAgreePrivacy() {
        saveValue(KEY_AGREE_PRIVACY, true);
    }

    /**
     * 是否为首次进入app
     *
     * @return true -> 是
     */
    public static boolean checkFirstEntry() {
        return getValue(KEY_FIRST_ENTRY, false);
    }

    /**
     * 首次进入app
     */
    public static void userFirstEntry() {
        saveValue(KEY_FIRST_ENTRY, true);
    }

    /**
     * 用户是否已实名
     *
     * @return true -> 是
     */
    public static boolean checkRealName() {
        return getValue(KEY_REAL_NAME, false);
    }

    /**
     * 实名
     */
    public static void userRealName() {
        saveValue(KEY_REAL_NAME, true);
    }

    /**
     * 游戏道具已解锁次数
     *
     * @param itemId item id
     * @return 已解锁次数
     */
    public static int checkGameItemUnlockTimes(String itemId) {
        // Item ids are used directly as keys in the same file as the flag keys. An item id equal
        // to one of them would share its entry.
        return getValue(itemId, 0);
    }

    /**
     * 道具解锁次数记录
     *
     * @param itemId     item id
     * @param unlockTimes 已解锁次数
     */
    public static void gameItemUnlockTimes(String itemId, int unlockTimes) {
        saveValue(itemId, unlockTimes);
    }

    /**
     * 删除道具的解锁次数记录
     *
     * @param itemId item id
     */
    public static void removeUnlockGameItem(String itemId) {
        // Removal needs only the key, so nothing is encrypted here.
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(itemId);
        edit.apply();
    }

    /**
     * 保存数据
     *
     * @param key   数据对应key
     * @param value 数据
     */
    private static void saveValue(String key, Object value) {
        // Every value is stored as the encrypted text of String.valueOf. For example, true is
        // stored as encrypted "true" and 3 as encrypted "3". Readers decrypt and then parse.
        sp.edit().putString(key, AESUtils.encrypt(String.valueOf(value), AES_KEY)).apply();
    }

    /**
     * 获取key对应的value
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 数据
     */
    private static boolean getValue(String key, boolean defaultValue) {
        String value = sp.getString(key, null);
        if (value == null)
            return defaultValue;
        else {
            // parseBoolean gives true only for "true", ignoring case. Any other decrypted text
            // reads as false.
            return Boolean.parseBoolean(AESUtils.decrypt(value, AES_KEY));
        }
    }

    /**
     * 获取key对应的value
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 数据
     */
    private static String getValue(String key, String defaultValue) {
        String value = sp.getString(key, null);
        if (value == null)
            return defaultValue;
        else {
            return AESUtils.decrypt(value, AES_KEY);
        }
    }

    /**
     * 获取key对应的value
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 数据
     */
    private static int getValue(String key, int defaultValue) {
        String value = sp.getString(key, null);
        if (value == null)
            return defaultValue;
        else {
            // parseInt throws NumberFormatException if the decrypted text is not an integer, for
            // example an entry written as a boolean.
            return Integer.parseInt(AESUtils.decrypt(value, AES_KEY));
        }
    }

}
