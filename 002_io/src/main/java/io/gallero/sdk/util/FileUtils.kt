/*
 * Checks file names against a length limit and a set of forbidden characters. It also resolves
 * named subdirectories under the app's internal files dir, external files dir, external cache dir,
 * external storage or a given parent path. Each directory getter creates the subdirectory when it
 * is missing. An unavailable base directory or a failed creation becomes a FileAccessException
 * thrown through throwAccessError.
 */
package io.gallero.sdk.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import io.gallero.sdk.exceptions.files.FileAccessException
import java.io.File
import java.io.IOException
import java.util.regex.Pattern

object FileUtils {

    const val GALLERO_SDK_FILES_DIR = "gallero-sdk"

    /**
     * Built once when the object initializes. invalidCharsRegex is a compile-time constant, so its
     * value is available here even though it is declared below.
     */
    private val invalidCharsPattern = Pattern.compile(invalidCharsRegex, Pattern.CASE_INSENSITIVE)
    private const val invalidCharsRegex = "[\\\\|?*<\\\">+\\[\\]/':]"

    private const val maxFileNameLength = 250

    /**
     * Rejects empty names, names longer than 250 characters and names containing any of
     * '\', '|', '?', '*', '<', '>', '"', '+', '[', ']', '/', "'", ':'
     */
    @JvmStatic
    fun isFileNameSafe(name: CharSequence): Boolean {
        // find() looks for a forbidden character anywhere in the name, so "a:b" fails just like
        // ":". A 251-character name fails on length before the pattern runs.
        return if (TextUtils.isEmpty(name) || name.length > maxFileNameLength) false else !invalidCharsPattern.matcher(name).find()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getExternalFilesDirOrShowError(context: Context, directoryName: String?): File {
        // getExternalFilesDir can return null when shared storage is unavailable. A
        // NullPointerException from the context is folded into the same null, so both cases end in
        // a FileAccessException.
        val externalFilesDir: File? = try {
            context.getExternalFilesDir(null)
        } catch (e: NullPointerException) {
            null // ensure that method returns null as expected
        }
        externalFilesDir ?: return throwAccessError()

        var directory = File(externalFilesDir, directoryName)
        // The exists() check must come first because mkdirs() returns false for a directory that
        // already exists, and that would otherwise be treated as a failure. mkdirs() also creates
        // any missing parents.
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                directory = throwAccessError()
            }
        }
        return directory
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getExternalStorageDirOrShowError(directoryName: String?): File {
        // Unlike the context-based getters, nothing here catches exceptions from the lookup; only
        // a null result is mapped to the access error.
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        if (externalStorageDirectory != null) {
            var directory = File(externalStorageDirectory, directoryName)
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    directory = throwAccessError()
                }
            }
            return directory
        } else {
            return throwAccessError()
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getAppFilesDirOrShowError(context: Context, directoryName: String?): File {
        val filesDir: File? = try {
            context.filesDir
        } catch (e: NullPointerException) {
            null // ensure that method returns null as expected
        }
        filesDir ?: return throwAccessError()

        var directory = File(filesDir, directoryName)
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                directory = throwAccessError()
            }
        }
        return directory
    }


    @JvmStatic
    @Throws(IOException::class)
    fun getExternalCacheDirOrShowError(context: Context, directoryName: String?): File {
        // externalCacheDir is null when external storage is not available, which leads straight to
        // the access error.
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir != null) {
            var directory = File(externalCacheDir, directoryName)
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    directory = throwAccessError()
                }
            }
            return directory
        } else {
            return throwAccessError()
        }
    }

    @JvmStatic
    fun ensureDirExists(directoryPath: String?): Boolean {
        // A null or empty path yields false instead of an exception.
        if (TextUtils.isEmpty(directoryPath)) {
            return false
        }
        val directory = File(directoryPath)

        // This short-circuits, so an existing path returns true without any attempt to create it.
        return directory.exists() || directory.mkdirs()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getFilesDirOrShowError(parentDirPath: String?, directoryName: String?): File {
        val parentDir = File(parentDirPath)
        var directory = File(parentDir, directoryName)
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                directory = throwAccessError()
            }
        }
        return directory
    }

    /**
     * Declared to return File so the getters can use it where a directory is expected, as in the
     * elvis and assignment expressions above. It never returns normally.
     */
    @Throws(IOException::class)
    private fun throwAccessError(): File {
        throw FileAccessException("can't get external directory")
    }

}
