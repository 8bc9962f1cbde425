package io.gallero.sdk.persistence

import android.content.Context
import android.os.StatFs
import java.io.File

/**
 * [StorageSpaceAware] over the SDK files directory ([sdkFilesDirectory], or the app's files
 * directory when it is empty). Used space is what the volume holds beyond what the app may still use.
 */
class StorageSpaceAwareImpl(context: Context, sdkFilesDirectory: String) : StorageSpaceAware {
    private val directory: File =
        if (sdkFilesDirectory.isEmpty()) context.applicationContext.filesDir else File(sdkFilesDirectory)

    private fun stats(): StatFs {
        // StatFs needs an existing path: the nearest existing parent stands for a directory not made yet.
        var dir: File? = directory
        while (dir != null && !dir.exists()) {
            dir = dir.parentFile
        }
        return StatFs((dir ?: directory).path)
    }

    override val availableDiskSpace: Long
        get() = stats().availableBytes

    override val totalDiskSpace: Long
        get() = stats().totalBytes

    override val usedDiskSpace: Long
        get() = stats().let { it.totalBytes - it.availableBytes }
}
