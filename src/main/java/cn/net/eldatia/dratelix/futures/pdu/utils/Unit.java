package cn.net.eldatia.dratelix.futures.pdu.utils;

/**
 * 一个单位（屏幕）：数据池中 u.<unitKey> 为其单位数据，constructParam 为打开时带来的JSON文本。
 */
public class Unit {
    public String unitKey;
    /**
     * Set to "" by BaseUnitActivity when the intent has no such extra.
     */
    public String constructParam;
}
