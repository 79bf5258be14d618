/*
 * Top-level knowledge points of one subject, filled from JSON.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

/**
 * 一个科目的知识点树：p.point.<科目> 的一级知识点。
 */
public class KonwledgeModel {
    public List<PointBean> point;
}
