// Stand-in for the native half of io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner (README,
// "Stand-ins"): finds the document on a still image from its pixels (image/Documents.kt).
package io.gallero.stubs

import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.documentscanner.DocumentScanningResult
import io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.stubs.image.Documents
import io.gallero.stubs.image.Pixels
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GalleroSdkDocumentScanner::class)
class ShadowGalleroSdkDocumentScanner {
    private var configuration = DocumentScannerConfiguration()

    @Implementation
    protected fun initNative(configuration: DocumentScannerConfiguration): Result<Unit> {
        this.configuration = configuration.clone()
        return Result.Success.UNIT
    }

    @Implementation
    protected fun disposeNative() = Unit

    @Implementation
    protected fun runNative(image: ImageRef): Result<DocumentDetectionResult> {
        val bitmap = ImagePool.get(image.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
        return Result.Success(Documents.detect(bitmap, configuration.parameters))
    }

    /** Detects the document and crops the image to it when one is found. */
    @Implementation
    protected fun scanNative(image: ImageRef): Result<DocumentScanningResult> {
        val bitmap = ImagePool.get(image.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
        val detection = Documents.detect(bitmap, configuration.parameters)
        val found = detection.pointsNormalized.size == 4 &&
                detection.status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED
        val cropped = if (found) Pixels.cropQuad(bitmap, detection.pointsNormalized)?.let { ShadowImageRef.refOf(it) } else null
        return Result.Success(DocumentScanningResult(detection, cropped))
    }

    @Implementation
    protected fun clearResultNative() = Unit
}
