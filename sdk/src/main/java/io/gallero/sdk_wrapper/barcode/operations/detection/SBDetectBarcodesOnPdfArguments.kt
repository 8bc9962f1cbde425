package io.gallero.sdk_wrapper.barcode.operations.detection

import androidx.annotation.Keep
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.extensions.SBPdfFileResource
import java.io.File
import kotlin.jvm.Transient

/**
 * The PDF to scan for barcodes; a content URI is copied to a temporary file that
 * deleteTmpPdfFile removes.
 */
@Keep
class SBDetectBarcodesOnPdfArguments(
    private val pdfFileUri: String = "",
    val configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration()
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
