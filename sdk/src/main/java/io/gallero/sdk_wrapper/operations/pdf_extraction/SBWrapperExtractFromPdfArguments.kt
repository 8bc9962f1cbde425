package io.gallero.sdk_wrapper.operations.pdf_extraction

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.extensions.SBPdfFileResource
import java.io.File
import kotlin.jvm.Transient

/**
 * The PDF whose pages become images, and how they are written; a content URI is copied to a
 * temporary file that deleteTmpPdfFile removes.
 */
@Keep
class SBWrapperExtractFromPdfArguments(
    private val pdfFileUri: String = "",
    val compression: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    val quality: Int = 90,
    val scaling: Float = 2.0f
) {
    @Transient private var pdfFileResource: SBPdfFileResource? = null
    @delegate:Transient val pdfFile: File by lazy {
        val resource = SBPdfFileResource(pdfFileUri)
        pdfFileResource = resource
        resource.getFile()
    }

    fun deleteTmpPdfFile() {
        pdfFileResource?.cleanup()
    }
}
