/*
 * Wraps a picked content URI and reads it through the content resolver. It can return the raw
 * bytes, an ImageBitmap decoded from them, or a temporary file holding a copy.
 */
package io.gallero.sdk.compose.multiplatform.picker

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

import androidx.compose.ui.graphics.ImageBitmap

import io.gallero.sdk.compose.multiplatform.utils.toImageBitmap

import java.io.File

class SharedImage(private val uri: Uri, private val contentResolver: ContentResolver) {
    /**
     * Decoding happens on first access and the result is cached, while toByteArray reads the
     * stream again on each call.
     */
    val imageBitmap: ImageBitmap? by lazy { toByteArray().toImageBitmap() }

    fun toByteArray(): ByteArray? {
        return try {
            contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getFilePath(): String? {
        val cursor = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                it.getString(nameIndex)
                // Each call creates a new temporary file, and nothing here deletes it.
                val cacheFile = File.createTempFile("picked_image", ".jpg")

                contentResolver.openInputStream(uri)?.use { input ->
                    cacheFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                // The path is returned even when openInputStream gave null; in that case the file
                // is empty.
                return cacheFile.absolutePath
            }
        }
        // Reached when the query returns no cursor or the cursor has no rows.
        return null
    }
}
