package com.calmeno.mobile.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * The text of src between the first from and the next to after it; an empty to means up to the
     * end. When from (or to) is missing, the text from the start (or up to the end) is returned.
     */
    public static String substring(String src, String from, String to) {
        int start = src.indexOf(from);
        start = start < 0 ? 0 : start + from.length();
        int end = to.isEmpty() ? -1 : src.indexOf(to, start);
        return end < 0 ? src.substring(start) : src.substring(start, end);
    }
}
