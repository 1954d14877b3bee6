package com.elnero.foodsecurity.utils;

import java.util.regex.Pattern;

/**
 * Checks of what people type.
 */
public class PatternUtils {

    /**
     * Only ASCII letters and the common CJK range are allowed, so digits, spaces and dots fail.
     */
    private static final Pattern NAME = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa5]+$");

    /**
     * True for a name of letters and Chinese characters only.
     */
    public static boolean isAnName(String name) {
        return name != null && NAME.matcher(name).matches();
    }
}
