/*
 * Holds one download row as public mutable fields: ids, paths, a cache count, a check flag and a
 * start/pause status. Rows order by cache descending, and toString prints every field.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.model;

public class DownLoadingBean implements Comparable<DownLoadingBean> {

    public String id;
    public String folder;
    public String m3u8;
    public int size;
    public int group;

    public String time;
    public String title;
    public String type;
    public String url;
    public String courseNo;

    public boolean check;
    public int cache = 0;

    public String DownPath;
    public String dirPath;

    public String status = "pause";//start 开始；pause 暂停

    public int totalCount = 0;

    // 按 cache 从大到小排序
    @Override
    public int compareTo(DownLoadingBean downLoadingBean) {

        // Subtracting this cache from the other's puts larger caches first: comparing a row with
        // cache 80 to one with cache 20 gives 20 - 80 = -60, so the row with 80 sorts ahead.
        return downLoadingBean.cache-cache;
    }

    @Override
    public String toString() {
        return "DownLoadingBean{" +
                "id='" + id + '\'' +
                ", folder='" + folder + '\'' +
                ", m3u8='" + m3u8 + '\'' +
                ", size=" + size +
                ", group=" + group +
                ", time='" + time + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", courseNo='" + courseNo + '\'' +
                ", check=" + check +
                ", cache=" + cache +
                ", DownPath='" + DownPath + '\'' +
                ", dirPath='" + dirPath + '\'' +
                ", status='" + status + '\'' +
                ", totalCount=" + totalCount +
                '}';
    }
}
