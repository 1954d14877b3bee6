package com.elnero.foodsecurity.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * String checks and conversions shared by the screens.
 */
public class StringUtils {

    /**
     * A 1, then 3 to 9, then nine more digits, 11 in all.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Also splits on the full-width comma and semicolon and on the enumeration comma. A run of
     * separators counts as one.
     */
    private static final Pattern SEPARATORS = Pattern.compile("[,，、;；|\\s]+");

    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff keeps a negative byte to two hex digits, so -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for null, and for a text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for an 11-digit mainland mobile number.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * A list of dishes as the server writes it, separated by commas, semicolons, bars or blanks,
     * as one dish a line; null gives "".
     */
    public static String parseToNeatString(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder neat = new StringBuilder();
        for (String item : SEPARATORS.split(str.trim())) {
            // Empty pieces are skipped, such as the one a leading comma leaves.
            if (item.length() > 0) {
                neat.append(neat.length() > 0 ? "\n" : "").append(item);
            }
        }
        return neat.toString();
    }

    /** Seconds as "HH:mm:ss". */
    public static String secondToHour(int seconds) {
        // For example, 3725 gives "01:02:05". Hours are not capped at 24.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
