/*
 * Formats a byte count as text, using steps of 1024 with two decimals above the byte range.
 */
package cn.net.eldatia.dratelix.futures.utils.file;

public class FileUtil {

    /**
     * 转换文件大小
     * @param fileS 文件的大小（单位：B）
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString = "";
        if (fileS > 0) {
            double kByte = fileS / 1024.0;
            if (kByte < 1 && kByte > 0) {
                fileSizeString = fileS + "Byte";
            } else {
                double mByte = kByte / 1024.0;
                if (mByte < 1) {
                    fileSizeString = String.format("%.2f", kByte) + "K";
                } else {
                    double gByte = mByte / 1024.0;
                    if (gByte < 1) {
                        fileSizeString = String.format("%.2f", mByte) + "M";
                    } else {
                        double tByte = gByte / 1024.0;
                        if (tByte < 1) {
                            fileSizeString = String.format("%.2f", gByte) + "G";
                        } else {
                            fileSizeString = String.format("%.2f", tByte) + "T";
                        }
                    }
                }
            }
        } else {
            fileSizeString = "0K";
        }
        return fileSizeString;
    }
}
