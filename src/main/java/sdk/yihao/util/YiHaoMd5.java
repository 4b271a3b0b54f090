package sdk.yihao.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdk.yihao.bean.RalroVexDeviceInfo;

/**
 * 请求签名
 */
public class YiHaoMd5 {

    /**
     * 用游戏的 appkey（RalroVexDeviceInfo.appkey）签名
     */
    public static String md5(Map<String, Object> map) {
        return md5(map, RalroVexDeviceInfo.appkey);
    }

    /**
     * Keys are sorted ascending and joined as "k=v" with "&" (values through String.valueOf, null
     * as ""), then the key is appended and the whole string is hashed. For example {b=2, a=1}
     * with key "K" hashes "a=1&b=2K". Returns 32 lowercase hex characters.
     */
    public static String md5(Map<String, Object> map, String key) {
        // Sorting a copy of the keys leaves the caller's map untouched.
        List<String> names = new ArrayList<>(map.keySet());
        Collections.sort(names);
        StringBuilder content = new StringBuilder();
        for (String name : names) {
            if (content.length() > 0) {
                content.append("&");
            }
            Object value = map.get(name);
            // Names and values go in raw, not URL-encoded as in YiHaoMap2String, so {b="x y"}
            // signs "b=x y" while the body sends "b=x+y".
            content.append(name).append("=").append(value == null ? "" : String.valueOf(value));
        }
        // The key follows the last value with no separator.
        content.append(key);
        return md5Hex(content.toString());
    }

    private static String md5Hex(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps the signed byte to 0-255 so %02x always gives two digits, e.g.
                // byte -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always available
            throw new IllegalStateException(e);
        }
    }
}
