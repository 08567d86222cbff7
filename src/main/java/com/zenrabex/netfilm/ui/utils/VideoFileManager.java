/*
 * Tracks when each downloaded .mp4 was saved and deletes old ones. saveMetadata writes a small
 * JSON sidecar next to the video holding the current time, readMetadataDate reads that time back,
 * and deleteExpiredFiles scans the app's external files directory, deleting each video older than
 * the limit together with its sidecar. A video with no readable sidecar is never deleted.
 */
package com.zenrabex.netfilm.ui.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class VideoFileManager {

    /**
     * Compared against whole days after truncation, so a file is removed only once 4 full days
     * have passed.
     */
    private static final int EXPIRATION_DAYS = 3;
    private static final String METADATA_FILE_SUFFIX = "_metadata.json";
    private static final String TAG = "VideoFileManager";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

    public static void saveMetadata(File videoFile) {
        Date currentDate = new Date();
        // The sidecar name replaces .mp4 in the video name, so movie.mp4 gets movie_metadata.json
        // in the same folder.
        File metadataFile = new File(videoFile.getParent(), videoFile.getName().replace(".mp4", METADATA_FILE_SUFFIX));

        try {
            JSONObject metadata = new JSONObject();
            metadata.put("date_downloaded", DATE_FORMAT.format(currentDate));

            try (OutputStream os = new FileOutputStream(metadataFile)) {
                os.write(metadata.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            // Errors are only logged; a video whose sidecar was not written gets no date and is
            // skipped by the cleanup.
            Log.e(TAG, "Error saving metadata", e);
        }
    }

    public static Date readMetadataDate(File videoFile) {
        File metadataFile = new File(videoFile.getParent(), videoFile.getName().replace(".mp4", METADATA_FILE_SUFFIX));

        if (metadataFile.exists()) {
            try (InputStream is = new FileInputStream(metadataFile)) {
                byte[] buffer = new byte[(int) metadataFile.length()];
                is.read(buffer);

                String jsonString = new String(buffer, "UTF-8");
                JSONObject metadata = new JSONObject(jsonString);

                String dateString = metadata.getString("date_downloaded");
                return DATE_FORMAT.parse(dateString);
            } catch (Exception e) {
                Log.e(TAG, "Error reading metadata", e);
            }
        }
        // null covers both a missing sidecar and one that could not be read or parsed.
        return null;
    }

    public static void deleteExpiredFiles(Context context) {
        File directory = context.getExternalFilesDir(null);

        if (directory != null && directory.isDirectory()) {
            // Only the top level is listed, so videos in subfolders are never checked.
            File[] files = directory.listFiles();
            if (files != null) {
                // Taken once, so every file is judged against the same moment.
                long currentTimeMillis = new Date().getTime();

                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".mp4")) {
                        Date fileDate = readMetadataDate(file);
                        if (fileDate != null) {
                            long timeDifferenceMillis = currentTimeMillis - fileDate.getTime();
                            // Milliseconds to whole days, truncated: 3 days 23 hours gives 3,
                            // which does not exceed 3, so the file stays; exactly 4 days gives 4
                            // and it is deleted.
                            long daysDifference = timeDifferenceMillis / (1000 * 60 * 60 * 24);

                            if (daysDifference > EXPIRATION_DAYS) {
                                // The sidecar is removed only after the video is deleted, so a
                                // failed delete keeps its date for the next run.
                                if (file.delete()) {
                                    Log.d(TAG, "File deleted: " + file.getAbsolutePath());
                                    File metadataFile = new File(file.getParent(), file.getName().replace(".mp4", METADATA_FILE_SUFFIX));
                                    if (metadataFile.exists()) {
                                        metadataFile.delete();
                                    }
                                } else {
                                    Log.d(TAG, "Failed to delete file: " + file.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
