/*
 * Reads and writes cached-video records kept as one JSON object in the Pdu data pool, with each
 * video under its id. Every method goes through videos(), which reads that object afresh and gives
 * an empty one when it is absent. Status updates write one video's node, while deletes write the
 * whole object back.
 */
package cn.net.eldatia.dratelix.futures.units.download_my.util;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 缓存视频记录，存于本地数据池 l.cache_video.&lt;id&gt;，每个视频一条，字段同 DownLoadingBean
 * （id, folder, title, url, m3u8, DownPath, dirPath, cache ...）。cache：0 待下载，1 下载中，2 已缓存。
 */
public class CacheVideoUtil {
    private static final String KEY = "l.cache_video";
    private static CacheVideoUtil instance;

    public static synchronized CacheVideoUtil getInstance() {
        if (instance == null) {
            instance = new CacheVideoUtil();
        }
        return instance;
    }

    private JSONObject videos() {
        JSONObject videos = Pdu.dp.getJsonObject(KEY);
        return videos == null ? new JSONObject() : videos;
    }

    /**
     * @param status 1 未完成的（cache 0 或 1），2 已缓存的
     */
    public JSONArray getVideoStatus(int status) {
        JSONArray rows = new JSONArray();
        for (Object video : videos().values()) {
            // A record matches when "its cache is 2" has the same truth value as "status is 2".
            // Any status other than 2 selects the records that are not yet cached. For example,
            // status 1 picks cache 0 and 1, and a record without a cache field reads as 0.
            if ((((JSONObject) video).getIntValue("cache") == 2) == (status == 2)) {
                rows.add(video);
            }
        }
        return rows;
    }

    /** 记下视频的缓存状态，下载完成时为 2 */
    public void videoCached(String id, int cache) {
        JSONObject video = getVideoById(id);
        if (video != null) {
            video.put("cache", cache);
            // Writes only this video's node at l.cache_video.<id>. An id with no record is
            // ignored.
            Pdu.dp.set(KEY + "." + id, video);
        }
    }

    public void deleteVideo(String id) {
        JSONObject videos = videos();
        videos.remove(id);
        // Deletes by writing back the whole object without that id; an unknown id just rewrites it
        // unchanged.
        Pdu.dp.set(KEY, videos);
    }

    /**
     * @return folder 对应视频的 cache 值，没有记录时为 0
     */
    public int checkVideoCache(String folder) {
        for (Object video : videos().values()) {
            // Returns the first record whose folder matches. A null folder throws, because equals
            // is called on it.
            if (folder.equals(((JSONObject) video).getString("folder"))) {
                return ((JSONObject) video).getIntValue("cache");
            }
        }
        return 0;
    }

    /**
     * @return 视频记录，没有时为 null
     */
    public JSONObject getVideoById(String id) {
        return videos().getJSONObject(id);
    }
}
