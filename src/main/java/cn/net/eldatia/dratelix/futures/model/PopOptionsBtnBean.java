package cn.net.eldatia.dratelix.futures.model;

/**
 * 知识点弹窗中的按钮：type 为 doexercise 或 reset_data。
 */
public class PopOptionsBtnBean {
    public String type;
    public String text;
    /**
     * Icon name; SkbApp.style.iconStr turns it into an assets path, "" when empty.
     */
    public String icon;
}
