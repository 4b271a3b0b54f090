package sdk.yihao.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 把请求参数拼成 "k=v&k=v" 的表单字符串
 */
public class YiHaoMap2String {

    /**
     * Keeps the map's own order. Names and values are URL-encoded as UTF-8 and a null value is
     * sent as "", for example {a=1, b="x y", c=null} gives "a=1&b=x+y&c=". An empty map gives "".
     */
    public static String mapToString(Map<String, Object> map) {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // The separator goes before every pair but the first, so there is never a leading or
            // trailing "&".
            if (result.length() > 0) {
                result.append("&");
            }
            Object value = entry.getValue();
            // Key and value are encoded separately, so an "&" or "=" inside either cannot split
            // the pair, e.g. "a&b" becomes "a%26b".
            result.append(encode(entry.getKey()));
            result.append("=");
            result.append(value == null ? "" : encode(String.valueOf(value)));
        }
        return result.toString();
    }

    private static String encode(String content) {
        try {
            return URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }
}
