/*
 * Checks whether a file with the given name exists in the given directory.
 */
package com.zenrabex.netfilm.ui.utils;

import java.io.File;

public class FileUtils {
    public static boolean isFileDownloaded(String directory, String filename) {
        File file = new File(directory, filename);
        return file.exists();
    }

}
