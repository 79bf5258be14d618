/*
 * Parsed entry of the course video outline: a chapter with child videos, or, with type 1, a single
 * video with playback and label data.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

/**
 * 视频页目录的一项：type 为 1 时是一个视频，否则是一章，child 为其中的视频。
 * 视频项带播放数据 video 和各标签页的数据 label（如讲义的地址）。
 */
public class UserCourseVodDetailBean {
    public String id;
    public int type;
    public String name;
    public String folder;
    public String time;
    /**
     * Percentage watched; the outline shows text1 when it is 0, and otherwise text2 followed by
     * the number and %.
     */
    public int process;
    public String number_text;
    public VideoBean video;
    public List<LabelBean> label;
    public List<ChildBean> child;

    public static class VideoBean {
        public String name;
        public String url;
        //观看时间，单位秒
        public int look_time;
    }

    public static class LabelBean {
        public String type;
        public Data data;

        public static class Data {
            public String url;
        }
    }

    public static class ChildBean {
        public String id;
        public String name;
        public String folder;
        public String time;
        public int process;
        public VideoBean video;
        public List<LabelBean> label;

        /**
         * These add nothing. Inside ChildBean the names VideoBean and LabelBean resolve to these
         * subclasses, so child items parse into them with the same fields.
         */
        public static class VideoBean extends UserCourseVodDetailBean.VideoBean {
        }

        public static class LabelBean extends UserCourseVodDetailBean.LabelBean {
        }
    }
}
