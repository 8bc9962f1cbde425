/*
 * Copies the content behind a Uri into a new, randomly named file in the given directory and
 * returns that file. Bytes are streamed through a 4 KB buffer, and both streams are closed by use
 * blocks. If the resolver gives no input stream, a file-process error naming the Uri path is
 * thrown.
 */
package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

fun Uri.toFileInDirectory(directory: File, contentResolver: ContentResolver): File =
    contentResolver.openInputStream(this)?.use { inputStream ->
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(this))
        val outputFile = File(directory, "${UUID.randomUUID()}.$extension")
        FileOutputStream(outputFile).use { outputStream ->
            val buffer = ByteArray(4096)
            var length: Int
            while (true) {
                length = inputStream.read(buffer)
                // read returns -1 at end of stream; a zero-length read also ends the copy.
                if (length <= 0) break
                outputStream.write(buffer, 0, length)
            }
            outputStream.flush()
        }
        outputFile
    } ?: throw SBWrapperExceptions.SBWrapperFileProcessError(this.path)

// Uri.toBitmap(contentResolver) of this package lies in SBUriExtension.kt (with a default resolver).
