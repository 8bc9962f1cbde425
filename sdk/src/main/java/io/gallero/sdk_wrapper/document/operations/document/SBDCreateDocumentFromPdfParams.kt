/*
 * Carries a PDF source string and creation options, resolving the file lazily through a resource
 * that is kept so it can be cleaned up.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.extensions.SBPdfFileResource
import java.io.File
import kotlin.jvm.Transient

@Keep
data class SBDCreateDocumentFromPdfParams(
    private val pdfFileUri: String = "",
    val options: SBDCreateDocumentOptions = SBDCreateDocumentOptions()
) {
    @Transient private var pdfFileResource: SBPdfFileResource? = null
    /**
     * The first read builds the resource and stores it before returning its file.
     */
    @delegate:Transient val pdfFile: File by lazy {
        val resource = SBPdfFileResource(pdfFileUri)
        pdfFileResource = resource
        resource.getFile()
    }

    /**
     * Does nothing unless pdfFile has been read first.
     */
    fun deleteTmpPdfFile() {
        pdfFileResource?.cleanup()
    }
}
