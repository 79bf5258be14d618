/*
 * Static settings shared app-wide: the data pool switch, an allowed package list and the URL that
 * Api posts to.
 */
package cn.net.dratelix.pdu;

public class AppConfig {
    //数据池是否启用，包名不在允许列表时由Dp关闭
    public static boolean enabled = true;
    public static String[] allowedPackages = {"cn.net.eldatia.dratelix.futures"};
    //服务器接口地址
    public static String apiUrl = "http://127.0.0.1:8787/api";
}
