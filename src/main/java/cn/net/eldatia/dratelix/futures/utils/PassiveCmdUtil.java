/*
 * Keeps a persisted list of executed passive command ids, each stamped with a time in seconds, and
 * prunes command entries from the "o" node stored through Pdu.dp. The list lives under cmdStoreKey
 * as an object whose Key member is a JSON array, which check() creates when the stored value reads
 * back empty. The constructor and the list methods call check() first. add, updataTime and remove
 * each read that array by the dotted path, change it, then write back a new object holding only
 * the Key member. checkPassivecmd reconciles the list with o.shikaobang.jiangxi.public and also
 * deletes private entries marked for reboot.
 */
package cn.net.eldatia.dratelix.futures.utils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 被动指令列表
 */
public class PassiveCmdUtil {
    public static String TAG = "skb";
    /**
     * volatile lets a thread that skips the lock in getInstance see a fully constructed instance,
     * which the double-checked lock needs.
     */
    private static volatile PassiveCmdUtil cmdUtil = null;
    /**
     * Member name inside the stored object; every read uses cmdStoreKey + "." + Key as the path to
     * the array.
     */
    private String Key = "public";
    private String cmdStoreKey = "l.shikaobang.jiangxi.PassiveCmd";//存储缓存里面执行过的被动指令列表起始key

    private PassiveCmdUtil() {
        check();
    }

    //双重校验锁式单例
    public static PassiveCmdUtil getInstance() {
        if (cmdUtil == null) {
            synchronized (PassiveCmdUtil.class) {
                if (cmdUtil == null) {
                    cmdUtil = new PassiveCmdUtil();
                }
            }
        }
        return cmdUtil;
    }

    /**
     * 本地缓存中添加
     *
     * @param id 指令ID
     */
    public void add(String id) {
        check();
        // add does not look for an existing id, so the same id can be appended more than once.
        JSONArray cmdArr = Pdu.dp.getJsonArray(cmdStoreKey + "." + Key);
        JSONObject cmdObj = new JSONObject();
        cmdObj.put("id", id);
        // Seconds, not milliseconds: 1,234,567 ms is stored as 1234.
        cmdObj.put("time", System.currentTimeMillis() / 1000);
        cmdArr.add(cmdObj);
        Map<String, Object> map = new HashMap<String, Object>();//public
        map.put(Key, cmdArr);
        Pdu.dp.set(cmdStoreKey, new JSONObject(map));
    }

    /**
     * 根据ID获取时间
     *
     * @param id 指令ID
     */
    public Long getTime(String id) {
        check();
        // Stays 0 when no entry has the id, so callers get 0 rather than null.
        long time = 0;
        JSONArray cmdArr = Pdu.dp.getJsonArray(cmdStoreKey + "." + Key);
        for (int i = 0; i < cmdArr.size(); i++) {
            JSONObject json = cmdArr.getJSONObject(i);
            if (json.getString("id").equals(id)) {
                time = json.getLongValue("time");
                break;
            }
        }
        return time;
    }

    /**
     * public数组
     */
    private JSONArray getPublicArray() {
        return Pdu.dp.getJsonArray(cmdStoreKey + "." + Key);
    }

    /**
     * @param id 指令ID
     */
    public void updataTime(String id) {
        check();
        // Only the first entry with a matching id is restamped, and nothing is written when none
        // matches.
        JSONArray cmdArr = Pdu.dp.getJsonArray(cmdStoreKey + "." + Key);
        for (int i = 0; i < cmdArr.size(); i++) {
            JSONObject json = cmdArr.getJSONObject(i);
            if (json.getString("id").equals(id)) {
                json.put("time", System.currentTimeMillis() / 1000);
                Map<String, Object> map = new HashMap<String, Object>();//public
                map.put(Key, cmdArr);
                Pdu.dp.set(cmdStoreKey, new JSONObject(map));
                break;
            }
        }
    }

    /**
     * 本地缓存中删除
     *
     * @param id 指令ID
     */
    public void remove(String id) {
        check();
        // Only the first match is removed, so a duplicate added twice needs two calls.
        JSONArray cmdArr = Pdu.dp.getJsonArray(cmdStoreKey + "." + Key);
        for (int i = 0; i < cmdArr.size(); i++) {
            JSONObject json = cmdArr.getJSONObject(i);
            if (json.getString("id").equals(id)) {
                cmdArr.remove(i);
                Map<String, Object> map = new HashMap<String, Object>();//public
                map.put(Key, cmdArr);
                Pdu.dp.set(cmdStoreKey, new JSONObject(map));
                break;
            }
        }
    }

    /**
     * 删除OPDU中已经处理过的私有指令
     *
     * @param destroy      指令的销毁类型
     * @param cat          OPDU缓存类型
     * @param subcat       OPDU缓存子类型
     * @param privateArray OPDU缓存
     */
    public void removePrivateInPdu(String destroy, String cat, String subcat, JSONArray privateArray) {
        // Collects ids by matching each entry's "cat" field when destroy is "cat", or its "subcat"
        // field when destroy is "subcat". Any other destroy value collects nothing and leaves "o"
        // unchanged.
        List<String> ids = new ArrayList<String>();
        JSONObject json;
        for (int i = 0; i < privateArray.size(); i++) {
            json = privateArray.getJSONObject(i);
            if (destroy.equals("cat")) {
                if (json.getString("cat").equals(cat)) {
                    ids.add(json.getString("id"));
                }
            } else if (destroy.equals("subcat")) {
                if (json.getString("subcat").equals(subcat)) {
                    ids.add(json.getString("id"));
                }
            }

        }
        // Each collected id is deleted at shikaobang.jiangxi.private.<id> within "o".
        JSONObject opdu = Pdu.dp.getJsonObject("o");
        for (int i = 0; i < ids.size(); i++) {
            // Each removal starts from the same opdu read once before the loop, and its
            // result replaces "o".
            JSONObject removeOp = Pdu.dp.removeNode(opdu, "shikaobang.jiangxi.private." + ids.get(i));
            Pdu.dp.set("o", removeOp);
        }

    }

    //已执行过的被动指令校验
    public void checkPassivecmd() {
        //校验指令缓存中被动指令
        //校验OPDU中的被动指令
        JSONArray publicArray = getPublicArray();
        List<String> ids = new ArrayList<String>();

        // Both sections are read as strings and parsed by JsonUtil. A null parse result skips that
        // section.
        String publicData = Pdu.dp.get("o.shikaobang.jiangxi.public");
        String privateData = Pdu.dp.get("o.shikaobang.jiangxi.private");

        JSONObject publicObj = JsonUtil.toJSONObject(publicData);
        JSONObject privateObj;
        JSONObject privateEntry;
        if (publicObj != null) {

            Iterator<String> sIterator = publicObj.keySet().iterator();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                JSONObject entry = publicObj.getJSONObject(key);
                String id = entry.getString("id");
                // These ids are the ones still present in the public section; recorded ids outside
                // this set are dropped below.
                ids.add(id);
            }
        }

        // Drops recorded ids that no longer appear under o.shikaobang.jiangxi.public. remove()
        // takes the entry out of this same array, so the loop walks it from the end.
        for (int i = publicArray.size() - 1; i >= 0; i--) {
            JSONObject json = publicArray.getJSONObject(i);
            if (!ids.contains(json.getString("id"))) {
                remove(json.getString("id"));
            }
        }
        // The list is reused to hold the private ids to delete.
        ids.clear();
        privateObj = JsonUtil.toJSONObject(privateData);
        if (privateObj != null) {

            Iterator<String> sIterator = privateObj.keySet().iterator();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                privateEntry = privateObj.getJSONObject(key);
                // Only private entries whose destroy is "reboot" are removed here.
                if (privateEntry.getString("destroy").equals("reboot")) {
                    String id = privateEntry.getString("id");
                    ids.add(id);
                }
            }
        }
        JSONObject opdu = Pdu.dp.getJsonObject("o");
        for (int i = 0; i < ids.size(); i++) {
            JSONObject removeOp = Pdu.dp.removeNode(opdu, "shikaobang.jiangxi.private." + ids.get(i));
            Pdu.dp.set("o", removeOp);
        }
    }


    /**
     * Only writes when the stored value reads back empty, so an existing list is never reset.
     */
    public void check() {
        if (Pdu.dp.get(cmdStoreKey).equals("")) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("public", new JSONArray());
            Pdu.dp.set(cmdStoreKey, new JSONObject(map));
        }
    }


}
