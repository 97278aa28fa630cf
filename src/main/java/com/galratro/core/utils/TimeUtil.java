package com.galratro.core.utils;

public class TimeUtil {

    public static String unixTimeString() {
        // Rounds down to whole seconds: 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
