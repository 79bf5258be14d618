/*
 * Turns pool bytes into storable text and back: crypt XORs with a repeating key and is its own
 * inverse, and encode and decode use single-line Base64.
 */
package cn.net.dratelix.pdu;

import android.util.Base64;

/**
 * 数据池的存储格式：按键异或，再Base64编码成文本。
 */
public class Codec {
    private static final byte[] KEY = "pdu.dp".getBytes();

    //异或运算，两次调用还原原数据
    public static byte[] crypt(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // With a key of n bytes, byte i is XORed with key byte i % n, so the key repeats over
            // longer data.
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
