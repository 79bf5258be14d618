/*
 * Static holders for the shared data pool and command runner, which SkbApp.onCreate fills at
 * startup.
 */
package cn.net.dratelix.pdu;

import cn.net.dratelix.pdu.dp.Dp;

/**
 * 全局入口：数据池与指令。
 */
public class Pdu {
    public static Dp dp;
    public static Cmd cmd;
}
