/*
 * Keeps six JSON data pools in memory and stores each one as encrypted text in a SQLite table
 * through a greenDAO entity, one record per pool name. The first letter of a dotted key (p, s, c,
 * u, l or o) picks the pool. getInstance builds one shared instance: it checks the package name,
 * opens the database if the name is allowed, and loads every pool. get, getJsonObject and
 * getJsonArray walk the dotted path to read a node, loading a pool from disk the first time it is
 * used. set and update change pools under the instance lock and then queue a save on a single
 * background thread, which writes the pool under the same lock. str fills {dp.key} placeholders
 * from the pools, while updateNode and removeNode edit JSON that is passed in.
 */
package cn.net.dratelix.pdu.dp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Codec;
import cn.net.dratelix.pdu.PoolRecord;
import cn.net.dratelix.pdu.dp.dao.DaoSession;
import cn.net.dratelix.pdu.dp.dao.DatabaseHelper;
import cn.net.dratelix.pdu.dp.dao.SKBEntityDao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dp {

    /**
     * Marked volatile so the unlocked null check in getInstance sees a fully built instance once
     * another thread has published it.
     */
    private static volatile Dp instance = null;

    /**
     * These names are the record keys in the database, and loadAllPools passes them to get. Each
     * name's first letter matches the prefix of the pool it belongs to, so renaming one to start
     * with another letter would load the wrong pool at startup.
     */
    private final String LocalName = "local_pool";
    //公共數據池，鍵以p開頭
    private final String PublicName = "public_pool";
    /**
     * Each pool has a single top-level key equal to its prefix letter, e.g. {"p":{...}}, because
     * the whole key, prefix included, is used as the path. The defaults built on first load have
     * the same shape.
     */
    JSONObject publicPool;
    //配置數據池，鍵以c開頭
    private final String ConfigName = "config_pool";
    JSONObject configPool;
    //單位數據池，鍵以u開頭
    private final String UnitName = "unit_pool";
    JSONObject unitPool;
    //提交數據池，鍵以s開頭
    private final String SubmitName = "submit_pool";
    JSONObject submitPool;
    //本地數據池，鍵以l開頭
    JSONObject localPool;
    //指令數據池，鍵以o開頭
    private final String OpduName = "opdu_pool";
    JSONObject opduPool;
    /**
     * 數據池單例。
     * 方法呼叫如下：
     * get指定key值的結點數據
     * getJsonObject() 指定key值的JSONObject
     * set(); 設置指定key值的結點數據
     * update(); 批量更新數據池
     */


    ////////////////////////後台保存數據池的线程池//////////////////
    private ExecutorService executor;

    /**
     * A queued save job that keeps the instance and the key that triggered it; flush uses the
     * key's first letter to choose which pool record to rewrite.
     */
    static class task implements Runnable {
        final Dp dataPool;
        /**
         * Either a full dotted key from set or the word "all" from update; only its first
         * character is read.
         */
        String poolName;

        public task(Dp d, String pName) {
            this.dataPool = d;
            this.poolName = pName;
        }

        private void flush() {
            // Only the first letter of the name counts, so a full key such as "p.a.b" rewrites the
            // whole public pool. A name like "all" falls to the default branch and saves all six
            // pools.
            switch (this.poolName.substring(0, 1)) {
                case "p":
                    // The pool is turned into text on the executor thread while holding the Dp
                    // lock, so it holds whatever changes were made up to that moment, not just the
                    // change that queued this task.
                    this.dataPool.savePoolText(this.dataPool.PublicName, this.dataPool.publicPool.toJSONString());
                    break;
                case "s":
                    this.dataPool.savePoolText(this.dataPool.SubmitName, this.dataPool.submitPool.toJSONString());
                    break;
                case "c":
                    this.dataPool.savePoolText(this.dataPool.ConfigName, this.dataPool.configPool.toJSONString());
                    break;
                case "u":
                    this.dataPool.savePoolText(this.dataPool.UnitName, this.dataPool.unitPool.toJSONString());
                    break;
                case "l":
                    this.dataPool.savePoolText(this.dataPool.LocalName, this.dataPool.localPool.toJSONString());
                    break;
                case "o":
                    this.dataPool.savePoolText(this.dataPool.OpduName, this.dataPool.opduPool.toJSONString());
                    break;
                default:
                    this.dataPool.savePoolText(this.dataPool.PublicName, this.dataPool.publicPool.toJSONString());
                    this.dataPool.savePoolText(this.dataPool.ConfigName, this.dataPool.configPool.toJSONString());
                    this.dataPool.savePoolText(this.dataPool.SubmitName, this.dataPool.submitPool.toJSONString());
                    this.dataPool.savePoolText(this.dataPool.UnitName, this.dataPool.unitPool.toJSONString());
                    this.dataPool.savePoolText(this.dataPool.LocalName, this.dataPool.localPool.toJSONString());
                    this.dataPool.savePoolText(this.dataPool.OpduName, this.dataPool.opduPool.toJSONString());
                    break;
            }
        }

        @Override
        public void run() {
            // setPoolValue takes the same lock, so no pool changes while it is written out.
            synchronized (this.dataPool) {
                this.flush();
            }
        }
    }


    private Dp() {
    }

    /**
     * initDao has to run first, because loading reads through entityDao. When the package check
     * fails, queryPoolRecord returns null, the exception this causes inside loadPoolText is
     * caught, and every pool starts from its empty default such as {"p":{}}.
     */
    private Dp(Context context) {
        this.initDao(context);
        /**
         * 构造类時加载所有數據池，解析成JSONObject对象*/
        this.loadAllPools();

        // Saves run one at a time on a single thread, in the order they were queued, so the last
        // save queued is the last one written.
        executor = Executors.newSingleThreadExecutor();

    }

    /// <summary>
    /// 取得指定JSONObject的嵌套Object节点
    /// </summary>
    /// <param name="nestedPath">嵌套路径，可用.号多层嵌套</param>
    /// <returns>查扎JSONObject嵌套节点</returns>
    private JSONObject getNestedJsonObject(JSONObject pool, String nestedPath) {
        JSONObject result = null;
        if (null != pool) {
            // The path is split on literal dots. "p.user.address" descends into "p" and then
            // "user", and reads "address" as an object.
            String[] ss = nestedPath.split("\\.");
            // This empty object is returned only when the split yields no segments (e.g. a path
            // made of dots alone), because then the loop body never runs.
            result = new JSONObject();
            try {
                JSONObject temp = pool;
                for (int i = 0; i < ss.length; i++) {
                    // Only the final segment is read as an object; every earlier segment replaces
                    // temp with the child object.
                    if (i == (ss.length == 0 ? 0 : ss.length - 1)) {
                        result = temp.getJSONObject(ss[i]);
                    } else {
                        temp = temp.getJSONObject(ss[i]);
                    }
                }
            } catch (Exception ex) {
                // A missing middle segment leaves temp null, so the next lookup throws and the
                // method returns null instead of an empty object.
                result = null;
                ex.printStackTrace();
            }
        }
        return result;
    }

    /// <summary>
    /// 取得指定JSONObject的嵌套Array节点
    /// </summary>
    /// <param name="nestedPath">嵌套路径，可用.号多层嵌套</param>
    /// <returns>查找的JSONArray嵌套节点</returns>
    private JSONArray getNestedJsonArray(JSONObject pool, String nestedPath) {
        // Same walk as getNestedJsonObject, except the final segment is read as an array. A
        // missing middle node likewise ends in null.
        JSONArray result = null;
        if (null != pool) {
            String[] ss = nestedPath.split("\\.");
            result = new JSONArray();
            try {
                JSONObject temp = pool;
                for (int i = 0; i < ss.length; i++) {
                    if (i == (ss.length == 0 ? 0 : ss.length - 1)) {
                        result = temp.getJSONArray(ss[i]);
                    } else {
                        temp = temp.getJSONObject(ss[i]);
                    }
                }
            } catch (Exception ex) {
                result = null;
                ex.printStackTrace();
            }
        }
        return result;
    }

    /// <summary>
    /// 设置指定JSONObject中的指定存值项
    /// </summary>
    /// <param name="nestedPath">嵌套路径，可用.号多层嵌套</param>
    /// <param name="value">存值数据</param>
    /// <returns>返回传入的JSONObject</returns>
    private JSONObject setNode(JSONObject pool, String nestedPath, Object value) {
        // Splits the full key and writes it through putNodeAt, which builds any missing middle
        // objects.
        String[] nestArray = nestedPath.split("\\.");
        if (null != pool) {
            try {
                this.putNodeAt(pool, nestArray, 0, value);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The same instance passed in is returned, so setPoolValue's reassignment keeps the pool
        // object. A null pool comes back null, so a write to a pool that was never loaded is
        // dropped.
        return pool;
    }

    /// <summary>
    /// 删除指定JSONObject中的嵌套节点
    /// </summary>
    /// <param name="nestArray">嵌套数组节点，已用.号分割成数据</param>
    /// <param name="index">嵌套Array的索引，从0开始</param>
    /// <returns>返回传入的JSONObject，数据池未启用时为null</returns>
    private JSONObject removeNodeAt(JSONObject pool, String[] nestArray, int index) {
        // When the feature is disabled this returns null, and removeNode passes that null back to
        // its caller.
        if (!AppConfig.enabled) {
            return null;
        }
        try {
            if (index == (nestArray.length == 0 ? 0 : nestArray.length - 1)) {
                // At the last segment the key is removed from the current object. A key that does
                // not exist is no error.
                pool.remove(nestArray[index]);
            } else {
                // Recurses into the child object. If the child is missing, the recursive call
                // fails on null, that failure is caught there, and the outer object comes back
                // unchanged.
                this.removeNodeAt(pool.getJSONObject(nestArray[index]), nestArray, index + 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pool;
    }

    /// <summary>
    /// 递规构建指定节点数据。
    /// </summary>
    /// <param name="nestArray">嵌套数组节点，已用.号分割成数据</param>
    /// <param name="s">存值对象</param>
    /// <param name="map">传递的结点Map</param>
    /// <param name="index">嵌套Array的索引，从0开始</param>
    /// <returns>经过递规构造后的JSONObject对象</returns>
    private JSONObject buildNode(String[] nestArray, Object s, Map<String, Object> map, int index) {
        // Builds a nested object from the segments starting at index and puts s at the innermost
        // level. Trace with nestArray ["b","c"], an empty map and index 0: the call for "c"
        // returns {"c":s}, which is stored under "b" in map, so the result is {"b":{"c":s}}. For
        // ["b","c","d"], the middle call wraps {"d":s} as {"c":{"d":s}}, giving
        // {"b":{"c":{"d":s}}}.
        if (!AppConfig.enabled) {
            return null;
        }
        JSONObject job = new JSONObject();
        Map<String, Object> mo = new HashMap<String, Object>();
        // Only index 0 uses the caller's map; deeper levels build their own single-key map mo.
        if (index < nestArray.length - 1) {
            if (index == 0) {
                if (!(map.containsKey(nestArray[index]))) {
                    map.put(nestArray[index], this.buildNode(nestArray, s, map, index + 1));
                    job = new JSONObject(map);
                } else {
                    // When map already holds the first segment, the existing child is copied into
                    // a plain Map and the newly built subtree is merged over it. Keys already in
                    // that child survive unless the new subtree has the same key. putNodeAt always
                    // passes a fresh empty map, so from there this branch is not taken.
                    Map jc;
                    jc = JSON.parseObject(((JSONObject) map.get(nestArray[index])).toString(), Map.class);
                    jc.putAll(JSON.parseObject(buildNode(nestArray, s, jc, index + 1).toString(), Map.class));
                    job = new JSONObject(jc);
                    map.put(nestArray[index], job);
                    job = new JSONObject(map);
                }
            } else {
                mo.put(nestArray[index], this.buildNode(nestArray, s, map, index + 1));
                job = new JSONObject(mo);
            }
        } else {
            // Leaf level, where the value is stored under the last segment as is.
            mo.put(nestArray[index], s);
            job = new JSONObject(mo);
        }
        return job;
    }

    /**
     * 递规设置指定嵌套节点的值，不存在的中间节点会被创建。
     *
     * @param pool      数据池对象
     * @param nestArray 已用.号分割的嵌套节点
     * @param index     当前处理的嵌套索引，从0开始
     * @param value     存值对象
     */
    private void putNodeAt(JSONObject pool, String[] nestArray, int index, Object value) {
        if (!AppConfig.enabled) {
            return;
        }
        try {
            // Walks down the existing objects. At the first segment that is missing or holds a plain
            // value, the rest of the path is built as new nested objects in one step. The last
            // segment is always set directly.
            if (index < (nestArray.length == 0 ? 0 : nestArray.length - 1)) {
                // JSONObject is a Map, so existing objects are walked into. An array, a plain
                // value or a missing key at a middle segment is replaced by a newly built object,
                // and whatever was there is lost.
                if (pool.get(nestArray[index]) instanceof Map) {
                    this.putNodeAt(pool.getJSONObject(nestArray[index]), nestArray, index + 1, value);
                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The remainder after the current segment is never empty, because index is
                    // below the last position. For "p.a.b.c" with "a" missing, index is 1 and the
                    // copy is ["b","c"], so p.a becomes {"b":{"c":value}}.
                    String[] nestArraySub = new String[nestArray.length - index - 1];
                    for (int i = 0; i < nestArraySub.length; i++) {
                        nestArraySub[i] = nestArray[i + index + 1];
                    }
                    pool.put(nestArray[index], this.buildNode(nestArraySub, value, map, 0));
                }
            } else {
                // The last segment is overwritten whatever it held before, including an object or
                // an array.
                pool.put(nestArray[index], value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// <summary>
    /// 按键的首字母把值写入对应的数据池
    /// </summary>
    /// <param name="jsonKey">节点键，可用.号多层嵌套</param>
    /// <param name="value">存值对象</param>
    private synchronized void setPoolValue(String jsonKey, Object value) {
        // The first character of the key picks the pool, and the whole key, prefix included, is
        // the path inside it. "p.user.name" writes publicPool["p"]["user"]["name"]. Keys with a
        // first letter other than p, s, c, u, l or o are ignored.
        switch (jsonKey.substring(0, 1)) {
            case "p":
                this.publicPool = this.setNode(this.publicPool, jsonKey, value);
                break;
            case "s":
                this.submitPool = this.setNode(this.submitPool, jsonKey, value);
                break;
            case "c":
                this.configPool = this.setNode(this.configPool, jsonKey, value);
                break;
            case "u":
                this.unitPool = this.setNode(this.unitPool, jsonKey, value);
                break;
            case "l":
                this.localPool = this.setNode(this.localPool, jsonKey, value);
                break;
            case "o":
                this.opduPool = this.setNode(this.opduPool, jsonKey, value);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the pool's decrypted JSON text, or "" when there is no record, when the stored data
     * is empty, or when any step fails. The caller then uses its empty default.
     */
    private String loadPoolText(String poolName) {
        String jString = "";
        try {
            // 创建查询对象
            Query<PoolRecord> query = queryPoolRecord(poolName);
            // 以列表的形式返回查询结果
            List<PoolRecord> records = query.list();
            if (records.size() > 0) {
                // If more than one record matches the name, the last one in the list is used.
                for (PoolRecord record : records) {
                    jString = record.getData();
                }
            }

            //加密的数据先解密
            if (!TextUtils.isEmpty(jString)) {
                // Reverses savePoolText: the stored text is decoded first, then passed through
                // Codec.crypt.
                jString = new String(Codec.crypt(Codec.decode(jString)));
            }
        } catch (Exception e) {
            jString = "";
        }
        return jString;
    }

    /**
     * Encrypts the JSON text and writes it under the pool name. It updates when a record with that
     * name exists and inserts otherwise. Either way it builds a new record from just the name and
     * the encrypted text.
     */
    private void savePoolText(String poolName, String jsString) {
        // Same steps as loadPoolText in reverse order: Codec.crypt on the bytes first, then
        // Codec.encode to text.
        String encrypted = Codec.encode(Codec.crypt(jsString.getBytes()));
        Query<PoolRecord> query = queryPoolRecord(poolName);
        List<PoolRecord> records = query.list();

        //生成加密数据，以便存入硬盘
        if (records.size() > 0) {
            PoolRecord record = new PoolRecord(poolName, encrypted);//查询后进行修改
            entityDao.update(record);
        } else {
            PoolRecord record = new PoolRecord(poolName, encrypted);
            entityDao.insert(record);
        }
    }

    /**
     * Each get call is used for its side effect of loading the pool whose letter starts the name.
     * The looked-up value is thrown away.
     */
    private void loadAllPools() {
        this.get(this.PublicName);
        this.get(this.ConfigName);
        this.get(this.SubmitName);
        this.get(this.UnitName);
        this.get(this.LocalName);
        this.get(this.OpduName);
    }

    /**
     * @param nestPath 节点键，可用.号多层嵌套
     * @return 返回节点下指定子结点的JSONObject
     */
    public JSONObject getJsonObject(String nestPath) {
        // Loads the pool on first use, then returns the object at the dotted path. It returns null
        // for an unknown first letter, a missing node or a failed lookup. An empty path throws,
        // because substring(0, 1) needs a character.
        JSONObject job = null;
        switch (nestPath.substring(0, 1)) {
            case "p":
                if (this.publicPool == null) {
                    String pString = loadPoolText(PublicName);
                    if (TextUtils.isEmpty(pString)) {
                        // The default has the pool's own prefix as its only key, so later paths
                        // that begin with that letter resolve inside it.
                        pString = "{\"p\":{}}";
                    }
                    this.publicPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonObject(this.publicPool, nestPath);
                break;
            case "s":
                if (this.submitPool == null) {
                    String pString = loadPoolText(SubmitName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"s\":{}}";
                    }
                    this.submitPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonObject(this.submitPool, nestPath);
                break;
            case "c":
                if (this.configPool == null) {
                    String pString = loadPoolText(ConfigName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"c\":{}}";
                    }
                    this.configPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonObject(this.configPool, nestPath);
                break;
            case "u":
                if (this.unitPool == null) {
                    String pString = loadPoolText(UnitName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"u\":{}}";
                    }
                    this.unitPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonObject(this.unitPool, nestPath);
                break;
            case "l":
                if (this.localPool == null) {
                    String pString = loadPoolText(LocalName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"l\":{}}";
                    }
                    this.localPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonObject(this.localPool, nestPath);
                break;
            case "o":
                if (this.opduPool == null) {
                    String pString = loadPoolText(OpduName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"o\":{}}";
                    }
                    this.opduPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonObject(this.opduPool, nestPath);
                break;
            default:
                break;
        }
        return job;
    }

    /**
     * Works like getJsonObject, including the lazy load and the default pool, but the last path
     * segment is read as an array.
     */
    public JSONArray getJsonArray(String nestPath) {
        JSONArray job = null;
        switch (nestPath.substring(0, 1)) {
            case "p":
                if (this.publicPool == null) {
                    String pString = loadPoolText(PublicName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"p\":{}}";
                    }
                    this.publicPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonArray(this.publicPool, nestPath);
                break;
            case "s":
                if (this.submitPool == null) {
                    String pString = loadPoolText(SubmitName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"s\":{}}";
                    }
                    this.submitPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonArray(this.submitPool, nestPath);
                break;
            case "c":
                if (this.configPool == null) {
                    String pString = loadPoolText(ConfigName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"c\":{}}";
                    }
                    this.configPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonArray(this.configPool, nestPath);
                break;
            case "u":
                if (this.unitPool == null) {
                    String pString = loadPoolText(UnitName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"u\":{}}";
                    }
                    this.unitPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonArray(this.unitPool, nestPath);
                break;
            case "l":
                if (this.localPool == null) {
                    String pString = loadPoolText(LocalName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"l\":{}}";
                    }
                    this.localPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonArray(this.localPool, nestPath);
                break;
            case "o":
                if (this.opduPool == null) {
                    String pString = loadPoolText(OpduName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"o\":{}}";
                    }
                    this.opduPool = JSON.parseObject(pString);
                }
                job = this.getNestedJsonArray(this.opduPool, nestPath);
                break;
            default:
                break;
        }
        return job;
    }

    /**
     * @param json 数据池对象
     * @param key  节点键，可用.号多层嵌套
     * @return 返回指定key下的stringValue
     */
    public String getJsonData(JSONObject json, String key) {
        // Reads the value at a dotted key as text. It returns "" for a null json, a missing node,
        // a null value or any failure, so callers never get null.
        String rv = "";
        if (null != json) {
            String[] ss = key.split("\\.");
            try {

                JSONObject temp = json;
                for (int i = 0; i < ss.length; i++) {
                    if (i == (ss.length == 0 ? 0 : ss.length - 1)) {
                        // getString turns numbers and nested objects into their text form, so a
                        // key that names an object returns that object's JSON text.
                        rv = temp.getString(ss[i]);
                    } else {
                        temp = temp.getJSONObject(ss[i]);
                    }
                }
            } catch (Exception ex) {
                // A missing middle segment makes the next lookup throw. rv keeps its starting ""
                // and that is what gets returned.
                ex.printStackTrace();
            }
            if (rv == null) rv = "";
        }
        return rv;
    }

    /**
     * @param pName 节点键，可用.号多层嵌套
     * @return 节点的字符串值，未加载的数据池同步从磁盘读取
     */
    public String get(String pName) {
        // Text value of a dotted key, loading the pool from disk on the calling thread the first
        // time. A first letter that matches no pool returns "".
        String result = "";
        switch (pName.substring(0, 1)) {
            case "p":
                if (this.publicPool == null) {
                    String pString = loadPoolText(PublicName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"p\":{}}";
                    }
                    this.publicPool = JSON.parseObject(pString);
                }
                result = this.getJsonData(this.publicPool, pName);
                break;
            case "s":
                if (this.submitPool == null) {
                    String pString = loadPoolText(SubmitName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"s\":{}}";
                    }
                    this.submitPool = JSON.parseObject(pString);
                }
                result = this.getJsonData(this.submitPool, pName);
                break;
            case "c":
                if (this.configPool == null) {
                    String pString = loadPoolText(ConfigName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"c\":{}}";
                    }
                    this.configPool = JSON.parseObject(pString);
                }
                result = this.getJsonData(this.configPool, pName);
                break;
            case "u":
                if (this.unitPool == null) {
                    String pString = loadPoolText(UnitName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"u\":{}}";
                    }
                    this.unitPool = JSON.parseObject(pString);
                }
                result = this.getJsonData(this.unitPool, pName);
                break;
            case "l":
                if (this.localPool == null) {
                    String pString = loadPoolText(LocalName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"l\":{}}";
                    }
                    this.localPool = JSON.parseObject(pString);
                }
                result = this.getJsonData(this.localPool, pName);
                break;
            case "o":
                if (this.opduPool == null) {
                    String pString = loadPoolText(OpduName);
                    if (TextUtils.isEmpty(pString)) {
                        pString = "{\"o\":{}}";
                    }
                    this.opduPool = JSON.parseObject(pString);
                }
                result = this.getJsonData(this.opduPool, pName);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Builds a key for the local pool, e.g. newLocalQueue("q", "a") gives "l.q.a".
     */
    public String newLocalQueue(String prefix, String key) {
        return "l." + prefix + "." + key;
    }

    /**
     * Builds a key for the submit pool ending in "s" plus the current time in milliseconds. Two
     * calls within the same millisecond give the same key, so a set with the second key overwrites
     * the first.
     */
    public String newSubmitQueue(String prefix) {
        return "s." + prefix + ".s" + System.currentTimeMillis();
    }

    /**
     * 清除指定节点，多层节点用.号进行分隔。
     *
     * @param json 要处理的JSONObject
     * @param key  需要清除的节点键，如：xxxxx.xxxxx.xxx
     * @return 返回处理后的JSONObject，数据池未启用时为null
     */
    public JSONObject removeNode(JSONObject json, String key) {
        // Edits only the object passed in. It takes no lock and queues no save, so a pool changed
        // this way is written to disk only by a later set or update that saves it.
        String[] nestArray = key.split("\\.");
        if (null != json) {
            try {
                json = this.removeNodeAt(json, nestArray, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * The in-memory write finishes, under the lock, before the save is queued. A key with an
     * unknown first letter changes nothing, but still queues a save through the default branch,
     * which rewrites all six pools.
     */
    public void set(String pName, Object value) {
        this.setPoolValue(pName, value);
        executor.submit(new task(this, pName));

    }

    /**
     * 把字符串中的{dp.xxx}占位符替换为数据池中对应节点的值，替换结果中仍有占位符时递规处理。
     *
     * @param json 含占位符的字符串
     * @return 替换后的字符串
     */
    public String str(String json) {
        // Replaces each {dp.key} placeholder with that node's text from the pools. Example: with
        // publicPool {"p":{"n":"42"}}, "v={dp.p.n}" becomes "v=42".
        String key;
        String rv = json;
        // The lazy .*? stops at the first closing brace, so "{dp.p.a}{dp.p.b}" gives two matches
        // instead of one long one.
        Pattern r = Pattern.compile("\\{dp\\..*?\\}");
        Matcher m = r.matcher(json);
        List<String> list = new ArrayList<>();

        while (m.find()) {
            list.add(m.group());
        }
        for (String str : list) {
            // Drops the leading "{dp." (four characters) and the closing brace, so "{dp.p.a}"
            // yields "p.a". An empty placeholder "{dp.}" yields "", and charAt(0) then throws.
            key = str.substring(4, str.length() - 1);
            JSONObject pool = null;
            // The pools are read as they are and are not loaded here. A key whose letter matches
            // no pool leaves it null, and getJsonData then gives "", so the placeholder is
            // replaced by an empty string.
            switch (key.charAt(0)) {
                case 'p':
                    pool = this.publicPool;
                    break;
                case 'u':
                    pool = this.unitPool;
                    break;
                case 'c':
                    pool = this.configPool;
                    break;
                case 's':
                    pool = this.submitPool;
                    break;
                case 'l':
                    pool = this.localPool;
                    break;
                case 'o':
                    pool = this.opduPool;
                    break;
            }
            // String.replace replaces every occurrence, so a placeholder that appears twice is
            // filled on its first turn, and its repeat in the list finds nothing left to replace.
            rv = rv.replace(str, this.getJsonData(pool, key));
        }
        m = r.matcher(rv);
        // A value that contains another placeholder is expanded by calling str again on the
        // result. Placeholders that matched nothing were already replaced by "", so they do not
        // trigger another pass.
        if (m.find()) {
            rv = str(rv);
        }
        return rv;
    }

    /**
     * @param jsonStr 含"dp"数组的JSON，每项的k为节点键、v为值，用于批量更新数据池
     */
    public boolean update(String jsonStr) {
        // Applies each {"k":key,"v":value} item of the "dp" array, then queues one save of all six
        // pools. It returns true only when that array exists and is not empty. Example:
        // {"dp":[{"k":"c.theme","v":"dark"}]} sets configPool c.theme to "dark".
        boolean result = false;
        JSONObject job = JSONObject.parseObject(jsonStr);
        if (null != job) {
            JSONArray ja = job.getJSONArray("dp");
            if (null != ja && ja.size() != 0) {
                for (int i = 0; i < ja.size(); i++) {
                    // An item that is not an object, or that has no "k", throws out of update.
                    // Items applied before it stay in memory, and no save is queued.
                    job = (JSONObject) ja.get(i);
                    this.setPoolValue(job.getString("k"), job.get("v"));
                }
                // A single "all" save after the loop writes each pool once, instead of once per
                // item.
                executor.submit(new task(this, "all"));
                result = true;
            }
        }

        return result;
    }

    /// <summary>
    /// 在指定JSON字符串中设置节点的值
    /// </summary>
    /// <param name="pool">传递一个字符串对象</param>
    /// <param name="keyword">关键字，可以用.多层嵌套</param>
    /// <param name="value">存值对象</param>
    /// <returns>返回存值后的数据</returns>
    public String updateNode(String pool, String keyword, Object value) {
        // Sets a dotted key in a JSON string and returns the new text, using the keyword exactly
        // as given, with no prefix rule. Example: "{\"a\":{}}" with "a.b" and 1 gives
        // {"a":{"b":1}}. Empty input or a parse failure gives "". When the feature is disabled,
        // the parsed text comes back without the change.
        String[] nestArray = keyword.split("\\.");
        String nResult = "";
        if (!TextUtils.isEmpty(pool)) {
            try {
                JSONObject j = JSON.parseObject(pool);
                this.putNodeAt(j, nestArray, 0, value);
                nResult = j.toJSONString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return nResult;
    }

    /**
     * Returns null when the feature is disabled, so callers that use the result fail at once.
     */
    private Query<PoolRecord> queryPoolRecord(String poolName) {
        if (!AppConfig.enabled) {
            return null;
        }
        // 获取QueryBuilder 以创建查询对象
        QueryBuilder<PoolRecord> queryBuilder = entityDao.queryBuilder();
        // 添加查询条件
        queryBuilder.where(SKBEntityDao.Properties.Name.eq(poolName));
        // 创建查询对象
        return queryBuilder.build();
    }

    /**
     * 初始化Dao，创建SQLite对象，通过对象生成会话，然后获得SKBEntityDao。
     */
    private SKBEntityDao entityDao;

    /**
     * Runs only if AppConfig.enabled is already true. It sets the flag to false and turns it back
     * on only when the app's package name is in the allowed list, so every path that checks the
     * flag stays disabled otherwise.
     */
    private void initDao(Context context) {
        //数据库只能在允许的包名下使用，否则关闭。
        if (AppConfig.enabled) {
            AppConfig.enabled = false;
            String _PcakageName = context.getPackageName();
            //判斷包名是否一致，不一致，禁用该功能
            for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
                // The loop does not stop at a match; any one match anywhere in the list leaves the
                // flag set.
                if (AppConfig.allowedPackages[i].equals(_PcakageName)) {
                    AppConfig.enabled = true;
                }
            }

            if (AppConfig.enabled) {
                // The DAO is created only for an allowed package; otherwise entityDao stays null.
                DatabaseHelper database = new DatabaseHelper(context, "skb_entity.db", null);
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                DaoSession mDaoSession = new DaoSession(writableDatabase);
                entityDao = mDaoSession.newSession().getSKBEntityDao();
            }
        }

    }

    /**
     * Double-checked locking: only the first caller's context builds the instance, and the context
     * of every later call is ignored. The first call does database work and reads all six pools on
     * the calling thread.
     */
    public static Dp getInstance(Context context) {
        if (instance == null) {
            synchronized (Dp.class) {
                if (instance == null)
                    instance = new Dp(context);
            }
        }
        return instance;
    }


}
