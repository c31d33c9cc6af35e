/*
 * Splits a URL query string into an insertion-ordered map of decoded keys and values.
 */
package com.brisaza.HZDInHand.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * url参数解析
 */
public class UrlParamsUtil {

    /**
     * "a=1&b=2" -> {a=1, b=2}, 值已URL解码
     */
    public static Map<String, Object> getUrlParams(String query) {
        Map<String, Object> params = new LinkedHashMap<>();
        try {
            // Empty segments, as in "a=1&&b=2", are skipped.
            for (String pair : query.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                // Limit 2 keeps '=' inside values, so "t=a=b" gives t -> "a=b". A key without '='
                // maps to "". A repeated key keeps its last value.
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }
}
