/*
 * Resolves a PDF URI string to a local File, rejecting URIs whose extension is not "pdf". A
 * file-scheme URI is used in place, while any other scheme goes through contentToFile and is
 * marked temporary. Callers read the file with getFile and should then call cleanup.
 */
package io.gallero.sdk_wrapper.extensions

import androidx.core.net.toFile
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import java.io.File

internal class SBPdfFileResource(pdfUri: String?) {
    private val pdfFile: File
    private var isTemporary = false

    init {
        val uri = pdfUri.toValidUri()
        if (SBCommonUtils.getExtensionFromUri(uri).equals("pdf", ignoreCase = true).not()) {
            throw SBWrapperError.InvalidUri(uri.toString())
        }
        if (uri.scheme == "file") {
            pdfFile = uri.toFile()
        } else {
            // Content URIs are copied into a temporary file that is deleted on cleanup
            isTemporary = true
            pdfFile = uri.contentToFile()
        }
        // If the file is missing or not a regular file, a temporary copy is deleted before the
        // error is rethrown.
        runCatching {
            if (!pdfFile.exists() || !pdfFile.isFile) {
                throw SBWrapperError.InvalidUri(uri.toString())
            }
        }.onFailure {
            if (isTemporary) {
                runCatching { pdfFile.delete() }
            }
            throw it
        }
    }

    fun getFile(): File {
        return pdfFile
    }

    /**
     * Only temporary copies are deleted, and file-scheme originals are left untouched.
     */
    fun cleanup() {
        if (isTemporary) {
            runCatching { pdfFile.delete() }
        }
    }
}
