/*
 * Immutable record holding the four column values DBController writes; id is the table's primary
 * key.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.domain;

/**
 * 本地保存的下载任务信息，id 为下载任务的 folder。
 */
public class MyBusinessInfLocal {
    public final int id;
    public final String name;
    public final String icon;
    public final String url;

    public MyBusinessInfLocal(int id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }
}
