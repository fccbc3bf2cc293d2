package com.dratelor.basic.utils;

import java.io.File;

public class FileUtil {

    /**
     * Creates the folder and any missing parents; true when it exists afterwards.
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
