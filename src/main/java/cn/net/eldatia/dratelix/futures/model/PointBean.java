/*
 * Holds a knowledge point with its question count, practice counts, subtree totals, child points
 * and two view flags.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

/**
 * 知识点：题量、本点的练习进度（已练、巩固、错题）、含下级的合计和下级知识点。
 */
public class PointBean {
    public String key;
    public String name;
    public String area;
    public int questiontotal;
    public int done;
    public int consolidate;
    public int wrong;
    public Comprehensive comprehensive;
    public List<PointBean> child;
    //第三级是否展开
    public boolean isthird;
    //是否为展开的最后一项（不画分隔线）
    public boolean isopen;

    /**
     * 本点与全部下级知识点的合计。
     */
    public static class Comprehensive {
        public int allDone;
        public int allConsolidate;
        public int allWrong;
    }

    //同一知识点重新载入后是新对象，按key判断相同
    @Override
    public boolean equals(Object o) {
        // Identity is the key alone, so a reloaded point matches its old copy; with a null key,
        // equals is false even against the same object, and hashCode gives 0 to stay consistent.
        return o instanceof PointBean && key != null && key.equals(((PointBean) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
