package cn.net.eldatia.dratelix.futures.utils;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON文本解析工具。
 */
public class JsonUtil {

    /**
     * @return 解析得到的JSONObject，文本为空或不是JSON对象时为null
     */
    public static JSONObject toJSONObject(String json) {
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
     * @param key 节点键，可用.号多层嵌套
     * @return 节点的字符串值，没有时为""
     */
    public static String getJsonData(JSONObject json, String key) {
        return Pdu.dp.getJsonData(json, key);
    }
}
