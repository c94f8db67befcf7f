package com.jd.staging.utils;

import java.io.File;

public class FileUtils {
    /**
     * Returns true when the file is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as success; a non-empty directory is not deleted, so this gives
        // false.
        return !file.exists() || file.delete();
    }
}
