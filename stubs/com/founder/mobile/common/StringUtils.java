package com.founder.mobile.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Stand-in for the string helpers of Founder's mobile library, written from the app's calls.
 */
public class StringUtils {
    /** True for null, "" and text of white space only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Splits at any of the separator characters; empty pieces are dropped. */
    public static String[] split(String str, String separatorChars) {
        List<String> parts = new ArrayList<String>();
        if (str != null) {
            StringTokenizer tokenizer = new StringTokenizer(str, separatorChars);
            while (tokenizer.hasMoreTokens()) {
                parts.add(tokenizer.nextToken());
            }
        }
        return parts.toArray(new String[0]);
    }
}
