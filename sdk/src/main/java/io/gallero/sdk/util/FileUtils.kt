/*
 * Checks file names and resolves directories under app-specific external storage, internal app
 * storage, shared external storage or a given parent path, creating them when they are absent.
 * Each resolver builds a child File and calls mkdirs if it does not exist. If the base directory
 * is missing, or the child can be neither created nor found as a directory, it throws
 * FileAccessException through fail.
 */
package io.gallero.sdk.util

import android.content.Context
import android.os.Environment

import io.gallero.sdk.exceptions.files.FileAccessException

import java.io.File
import java.util.regex.Pattern

object FileUtils {

    // Maximum allowed length of a file name
    private const val MAX_FILE_NAME_LENGTH = 250
    /**
     * A name is rejected if it has any backslash, pipe, question mark, asterisk, angle bracket,
     * double quote, plus, square bracket, slash, apostrophe or colon.
     */
    private const val FILE_NAME_EXCEPTIONS_REGULAR_EXPRESSION = """[\\|?*<\">+\[\]/':]"""
    private val FILE_NAME_ANTIPATTERN = Pattern.compile(
        FILE_NAME_EXCEPTIONS_REGULAR_EXPRESSION,
        Pattern.CASE_INSENSITIVE
    )

    /**
     * For example, "a:b" fails on the colon, a blank name such as "   " fails, and a 251-character
     * name fails the length limit.
     */
    @JvmStatic
    fun isFileNameSafe(name: CharSequence) =
        !name.isBlank() && name.length <= MAX_FILE_NAME_LENGTH && !FILE_NAME_ANTIPATTERN.matcher(
            name
        ).find()

    @JvmStatic
    fun getExternalFilesDirOrShowError(context: Context, directoryName: String?): File {
        // A NullPointerException from getExternalFilesDir is handled like a null result, so both
        // cases end in fail.
        val extDir = try {
            context.getExternalFilesDir(null)
        } catch (e: NullPointerException) {
            null
        } ?: fail()

        var file = File(extDir, directoryName)
        if (!file.exists()) {
            // mkdirs returns false if the directory appeared in the meantime, so isDirectory is
            // checked before failing.
            if (!file.mkdirs() && !file.isDirectory) {
                file = fail()
            }
        }

        return file
    }

    @JvmStatic
    fun getExternalStorageDirOrShowError(directoryName: String?): File {
        // Uses the shared external storage root, not the app-specific directory, so no Context is
        // needed.
        val extDir = Environment.getExternalStorageDirectory() ?: fail()

        var file = File(extDir, directoryName)
        if (!file.exists()) {
            if (!file.mkdirs() && !file.isDirectory) {
                file = fail()
            }
        }

        return file
    }

    const val GALLERO_SDK_FILES_DIR = "gallero-sdk"

    @JvmStatic
    fun getAppFilesDirOrShowError(context: Context, directoryName: String?): File {
        // Internal app storage is resolved with the same null handling and create-or-fail steps as
        // the external variant.
        val extDir = try {
            context.filesDir
        } catch (e: NullPointerException) {
            null
        } ?: fail()

        var file = File(extDir, directoryName)
        if (!file.exists()) {
            if (!file.mkdirs() && !file.isDirectory) {
                file = fail()
            }
        }

        return file
    }

    @JvmStatic
    fun ensureDirExists(directoryPath: String?): Boolean {
        if (directoryPath != null && directoryPath.isNotEmpty()) {
            val file = File(directoryPath)
            // Only exists is checked, so any existing path gives true, including a regular file. A
            // null or empty path gives false.
            if (file.exists() || file.mkdirs()) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun getFilesDirOrShowError(parentDirPath: String?, directoryName: String?): File {
        var file: File = File(parentDirPath)
        file = File(file, directoryName)
        if (!file.exists()) {
            if (!file.mkdirs() && !file.isDirectory) {
                file = fail()
            }
        }
        return file
    }

    /**
     * Declared to return File so it can be used in File expressions and elvis fallbacks, but it
     * always throws.
     */
    private fun fail(): File {
        throw FileAccessException("can't get external directory")
    }
}
