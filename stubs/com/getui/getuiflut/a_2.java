package com.getui.getuiflut;

import java.util.Map;

/**
 * Stand-in for the Getui Flutter plugin's obfuscated bridge: l(Map) hands a push's data to the
 * (absent) Dart side. The stand-in keeps the last map handed on.
 */
public class a_2 {
    private static Map<String, ?> last;

    public static void l(Map<String, ?> data) {
        last = data;
    }

    public static Map<String, ?> last() {
        return last;
    }
}
