package io.gallero.sdk_wrapper.document.operations.doc_detection

import androidx.annotation.Keep
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

/**
 * Arguments for document detection on an image.
 * @property image Source image.
 * @property configuration Document scanner configuration.
 */
@Keep
class SBDDocumentDetectionFromImageArgs(
    val image: SBImageInput = SBImageInput(),
    val configuration: DocumentScannerConfiguration = DocumentScannerConfiguration(),
)
