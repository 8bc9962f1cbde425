/*
 * Extension helpers for files and storage: copying a stream into a file with both streams closed,
 * removing the extension from a path, and reporting free or total bytes for the filesystem that
 * holds a path.
 */
package io.gallero.sdk.util

import android.os.Environment
import android.os.StatFs

import java.io.File
import java.io.InputStream

fun InputStream.copyToFileAndClose(outputFile: File) {
    // use closes the input even if opening or writing the output file throws.
    use { input ->
        outputFile.outputStream().use { output ->
            input.copyTo(output)
        }
    }
}

fun File.pathWithoutExtension(): String {
    // Only the name is checked for a dot, so a dot in a parent folder is ignored: "/a.b/c" is
    // returned unchanged, and "/a/c.tar.gz" becomes "/a/c.tar".
    return if (name.contains('.')) path.substringBeforeLast(".") else path
}

fun getStorageFreeSpaceBytes(path: String): Long {
    // An empty path falls back to the data directory. The result is available blocks times block
    // size, so 1000 blocks of 4096 bytes give 4096000.
    val pathToUse = if (path.isEmpty()) Environment.getDataDirectory().path else path
    val statFs = StatFs(pathToUse)
    val blockSizeLong = statFs.blockSizeLong
    return statFs.availableBlocksLong * blockSizeLong
}

fun getStorageTotalSpaceBytes(path: String): Long {
    // Same fallback as above, but it counts every block, so it reports total capacity rather than
    // free space.
    val pathToUse = if (path.isEmpty()) Environment.getDataDirectory().path else path
    val statFs = StatFs(pathToUse)
    val blockSizeLong = statFs.blockSizeLong
    return statFs.blockCountLong * blockSizeLong
}
