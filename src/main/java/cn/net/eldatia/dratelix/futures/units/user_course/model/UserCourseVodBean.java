/*
 * One course-list entry parsed from JSON. It is either a video (type 1) or a chapter whose child
 * list holds its videos, each with a name, cache folder, time and progress percentage.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.model;

import java.util.List;

/**
 * 课程列表的一项：type 为 1 时是一个视频，否则是一章，child 为其中的视频。
 * process 为观看进度（百分比），folder 为缓存目录（对应缓存记录的 folder）。
 */
public class UserCourseVodBean {
    public int id;
    public int type;
    public String name;
    public String folder;
    public String time;
    public int process;
    //章的视频数文字
    public String number_text;
    public List<ChildBean> child;

    public static class ChildBean {
        public int id;
        public String name;
        public String folder;
        public String time;
        public int process;
    }
}
