/*
 * Builds a request signature by joining the timestamp, api, app id, session id and app version in
 * that order and returning the lowercase hex MD5 of the UTF-8 bytes.
 */
package com.allanor.sign;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signature: the MD5 hex of the request's fields joined in order.
 */
public class SignUtils {

    public static String sign(long ts, String api, String appId, String sessionId, String appVersion) {
        String text = ts + api + appId + sessionId + appVersion;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so a digest starting with a zero byte still gives 32
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
