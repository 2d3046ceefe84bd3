/*
 * Builds random lowercase alphanumeric strings from a fresh Random on each call.
 */
package com.calmeno.mobile.utils;

import java.util.Random;

/**
 * 随机字符串（注册时的默认用户名）
 */
public class RandomUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36 in CHARS; a length of 0 gives "".
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
