/*
 * Key and display name of one subject from p.subject.
 */
package cn.net.eldatia.dratelix.futures.model;

/**
 * 科目：p.subject 的一项。
 */
public class SubjectBean {
    public String key;
    public String name;
}
