/*
 * One home news entry as plain string fields: tag, time, title, url and the read-count text.
 */
package cn.net.eldatia.dratelix.futures.units.home.model;

/**
 * 首页资讯的一条。
 */
public class HomeNewsBean {
    public String tag;
    public String time;
    public String title;
    public String url;
    //阅读数及其文字
    public String number;
}
