package cn.net.eldatia.dratelix.futures.model;

/**
 * 视频页的一个标签页：name 为标签名，type 为种类（handouts 讲义，或目录列表的种类），
 * data 与 wv 为其数据的 JSON 文字（wv 为网页的设置，含 url）。
 */
public class UserCourseVideoLabelBean {
    public String name;
    public String type;
    public String data;
    /**
     * When wv is non-null, the pager shows its url as a web page instead of a list.
     */
    public String wv;
}
