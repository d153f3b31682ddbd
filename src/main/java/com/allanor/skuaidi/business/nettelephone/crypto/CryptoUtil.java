/*
 * Encrypts a string with AES under a fixed built-in key and returns Base64 text without line
 * breaks.
 */
package com.allanor.skuaidi.business.nettelephone.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    private static final String KEY = "kuaidi#crypto@16";

    /**
     * AES 加密, 结果为 Base64
     */
    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's UTF-8 bytes serve directly as the key, so their count must be a
            // valid AES key length.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any exception yields an empty string instead of propagating.
            return "";
        }
    }
}
