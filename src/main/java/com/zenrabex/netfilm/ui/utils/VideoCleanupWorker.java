/*
 * Background work task that runs the expired-video cleanup with the application context and
 * reports success in every case, so the work is not retried.
 */
package com.zenrabex.netfilm.ui.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class VideoCleanupWorker extends Worker {

    public VideoCleanupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Appel à la méthode de suppression de fichiers expirés
        VideoFileManager.deleteExpiredFiles(getApplicationContext());
        return Result.success();
    }
}
