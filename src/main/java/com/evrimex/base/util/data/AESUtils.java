/*
 * Encrypts and decrypts strings with a key derived from any passphrase. encrypt draws a fresh IV
 * for each call, so the same text and key give different output each time. decrypt reads that IV
 * back from the first 16 bytes. Any exception, including wrong keys, bad padding or malformed
 * Base64, is logged and turned into a null return.
 */
package com.evrimex.base.util.data;

import android.util.Base64;

import com.evrimex.base.util.common.ZyLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密工具（CBC，随机IV放在密文前，Base64输出）
 */
public final class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;

    /**
     * 任意字符串 -> 128位AES密钥
     */
    private static SecretKeySpec buildKey(String key) throws Exception {
        // The SHA-256 digest of the UTF-8 key is 32 bytes, and only its first 16 are kept, giving
        // a 128-bit AES key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /**
     * 加密
     *
     * @return Base64 密文
     */
    public static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The output is the IV followed by the ciphertext. Example: 5 bytes of text pad to one
            // 16-byte block, so 16 + 16 = 32 bytes, which encode to 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, IV_SIZE + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            ZyLog.showException("AESUtils#encrypt", e);
            return null;
        }
    }

    /**
     * 解密
     *
     * @return 明文，失败返回 null
     */
    public static String decrypt(String text, String key) {
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // An input that decodes to fewer than 16 bytes cannot supply an IV, so it throws here
            // and ends up as null.
            cipher.init(Cipher.DECRYPT_MODE, buildKey(key), new IvParameterSpec(data, 0, IV_SIZE));
            return new String(cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ZyLog.showException("AESUtils#decrypt", e);
            return null;
        }
    }
}
