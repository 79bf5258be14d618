/*
 * Manages the files of a cached video. It removes a whole directory recursively, or deletes only
 * the playlist files and keeps the segments. It also writes a local playlist whose segment lines
 * point at files in the cache directory. The writer copies tag and blank lines unchanged and
 * rewrites only the URI lines.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_vod.util;

import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 缓存视频的文件：目录删除，本地播放列表（m3u8）的生成与删除。
 */
public class VideoPlayerUtil {

    /** 删除目录及其中所有文件 */
    public void deleteDir(String dirPath) {
        delete(new File(dirPath));
    }

    /**
     * Works depth-first: children are deleted before the entry itself, because File.delete fails
     * on a non-empty directory. For a plain file, listFiles returns null and the file is simply
     * deleted. Failed deletes are not reported.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 删除目录中生成的播放列表（.m3u8），下载的视频文件保留 */
    public void deleteFile(String dirPath) {
        // listFiles is null when the path is missing or is not a directory, and then nothing is
        // deleted. Only top-level entries are checked, not subdirectories.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".m3u8")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 把视频的播放列表写到 localPath，其中每个分片地址改为 dirPath 下的同名文件。
     *
     * @param m3u8 播放列表文本
     */
    public void creatM3U8File(String m3u8, String dirPath, String localPath) {
        StringBuilder local = new StringBuilder();
        // Splitting on \r?\n accepts both LF and CRLF input; every output line ends in \n.
        for (String line : m3u8.split("\r?\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String name = line.substring(line.lastIndexOf('/') + 1);
                int query = name.indexOf('?');
                line = dirPath + "/" + (query < 0 ? name : name.substring(0, query));
            }
            local.append(line).append('\n');
        }
        // A write failure is logged and not rethrown; try-with-resources closes the stream in both
        // cases.
        try (OutputStream out = new FileOutputStream(localPath)) {
            out.write(local.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("m3u8 " + localPath + ": " + e);
        }
    }
}
