package cn.net.dratelix.pdu;

import cn.net.dratelix.pdu.dp.Dp;

/**
 * 全局入口：数据池。
 */
public class Pdu {
    public static Dp dp;
}
