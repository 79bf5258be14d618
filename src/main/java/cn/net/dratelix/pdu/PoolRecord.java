/*
 * One stored pool row: name is the table's primary key and data the encoded text; with no setters,
 * SKBEntityDao reads it whole.
 */
package cn.net.dratelix.pdu;

/**
 * 数据池存储记录：name为池名（主键），data为加密后的池文本。
 */
public class PoolRecord {
    private String name;
    private String data;

    public PoolRecord(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
