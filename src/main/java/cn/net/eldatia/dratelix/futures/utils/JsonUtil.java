/*
 * Thin wrappers over fastjson that turn empty input into null. Nested value lookup is delegated to
 * the Pdu data store.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON文本解析工具。
 */
public class JsonUtil {

    /**
     * @return 解析得到的JSONObject，文本为空或不是JSON对象时为null
     */
    public static JSONObject toJSONObject(String json) {
        // Empty or null text returns null without calling the parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 解析得到的对象，文本为空时为null
     */
    public static <T> T toJSONObject(String json, Class<T> clazz) {
        // Unlike the single-argument overload, parse errors here are not caught and reach the
        // caller.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, clazz);
    }

    /**
     * @return 转换得到的对象，json为null时为null
     */
    public static <T> T toJSONObject(JSONObject json, Class<T> clazz) {
        return json == null ? null : json.toJavaObject(clazz);
    }

    /**
     * @return json下key对应的JSONObject，json为null或没有该键时为null
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.getJSONObject(key);
    }

    /**
     * @return 解析得到的列表，文本为空时为null
     */
    public static <T> List<T> toJSONArray(String json, Class<T> clazz) {
        // As with the typed parse, empty text gives null, while malformed text throws.
        return TextUtils.isEmpty(json) ? null : JSON.parseArray(json, clazz);
    }

    /**
     * @param key 节点键，可用.号多层嵌套
     * @return 节点的字符串值，没有时为""
     */
    public static String getJsonData(JSONObject json, String key) {
        // Path resolution and the value returned for missing nodes are handled by
        // Pdu.dp.getJsonData.
        return Pdu.dp.getJsonData(json, key);
    }
}
