/*
 * Null-tolerant string helpers: emptiness tests that count the text "null" as empty, URL encoding
 * that maps null to "", and removal of named query parameters from a URL.
 */
package sense.support.v1.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串帮助类
 */
public class StringUtils {

    /**
     * null, 空白字符串或 "null" 都算空
     */
    public static boolean isNull(Object o) {
        if (o == null) {
            return true;
        }
        // Any object is tested through its trimmed toString, so "  null " and "   " both count as
        // empty.
        String s = o.toString().trim();
        return s.length() == 0 || s.equals("null");
    }

    public static String filterNull(String s) {
        // Unlike isNull this does not trim, so " null" is returned as it is.
        if (s == null || s.equals("null")) {
            return "";
        }
        return s;
    }

    public static String urlEncoder(String s, String charset) {
        if (s == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 去掉url中名为names的参数, 例如 a?x=1&device_id=2 -> a?x=1
     */
    public static String removeParams(String url, String[] names) {
        if (url == null || url.indexOf('?') < 0) {
            return url;
        }
        int q = url.indexOf('?');
        List<String> removeNames = Arrays.asList(names);
        StringBuilder query = new StringBuilder();
        // Empty pairs from "&&" or a trailing "&" are dropped, and a pair without "=" is matched
        // by its whole text.
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.length() > 0 && !removeNames.contains(pair.split("=", 2)[0])) {
                query.append(query.length() > 0 ? "&" : "").append(pair);
            }
        }
        // When every parameter is removed the "?" goes as well: "a?device_id=2" becomes "a".
        return query.length() == 0 ? url.substring(0, q) : url.substring(0, q + 1) + query;
    }
}
