/*
 * Holds the input for PDF creation: image URI strings, options and an encryption flag. On the
 * first read of imageUris, non-file URIs become temporary files, which deleteTmpImageFiles later
 * removes.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import android.net.Uri
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import java.io.File

@Keep
data class SBDCreatePdfArguments(
    private val imageFileUris: List<String> = listOf(),
    val options: SBDCreatePdfOptions = SBDCreatePdfOptions(),
    val encryptedImageFiles: Boolean = false
) {
    @Transient
    private var deleteTmpImageFiles = mutableListOf<File>()

    // Non-file URIs are copied to temporary files, which are tracked for later deletion
    @delegate:Transient
    val imageUris: List<Uri> by lazy {
        // Strings that toValidUriOrNull turns into null are dropped, so the list can be shorter
        // than imageFileUris; the others keep their order.
        imageFileUris.mapNotNull { it.toValidUriOrNull()?.let { uri ->
            if (uri.scheme == "file") uri else {
                // Needs SBWrapper.application to be set, or the !! throws.
                val file = uri.contentToFile(SBWrapper.application!!.contentResolver)
                deleteTmpImageFiles.add(file)
                Uri.fromFile(file)
            }
        }}
    }

    /**
     * Removes only files made by an earlier read of imageUris; if called before that read, the
     * list is empty and nothing happens.
     */
    fun deleteTmpImageFiles() {
        if(deleteTmpImageFiles.isNotEmpty()) {
            try {
                deleteTmpImageFiles.forEach { file ->
                    file.delete()
                }
            } catch (e: java.lang.Exception) {

            }
        }
    }
}
