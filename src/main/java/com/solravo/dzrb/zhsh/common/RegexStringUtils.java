/*
 * Wraps every case-insensitive occurrence of any non-empty keyword in a red font tag and keeps the
 * casing of the matched text.
 */
package com.solravo.dzrb.zhsh.common;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 搜索结果中把关键词标红（结果交给 Html.fromHtml） */
public class RegexStringUtils {

    public static String markString(List<String> keyWords, String text) {
        if (text == null || keyWords == null) {
            return text;
        }
        StringBuilder alternatives = new StringBuilder();
        for (String word : keyWords) {
            if (!TextUtils.isEmpty(word)) {
                if (alternatives.length() > 0) {
                    alternatives.append('|');
                }
                // Keywords are quoted so that characters like . or ( match literally. Alternatives
                // are tried in list order, so with ["ab","abc"] the text "abc" marks only "ab".
                alternatives.append(Pattern.quote(word));
            }
        }
        if (alternatives.length() == 0) {
            return text;
        }
        Matcher m = Pattern.compile(alternatives.toString(), Pattern.CASE_INSENSITIVE).matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement stops $ or \ in the matched text from being read as group
            // references.
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color=\"#ff0000\">" + m.group() + "</font>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
