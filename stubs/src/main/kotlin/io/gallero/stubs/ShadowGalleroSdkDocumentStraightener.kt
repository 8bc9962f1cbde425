// Stand-in for the native half of io.gallero.sdk.documentscanner.GalleroSdkDocumentStraightener
// (README, "Stand-ins"): straightens by warping the document's quad onto a rectangle; only the
// plain STRAIGHTEN mode (and NONE) is there.
package io.gallero.stubs

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentScannerParameters
import io.gallero.sdk.documentscanner.DocumentStraighteningMode
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.documentscanner.DocumentStraighteningResult
import io.gallero.sdk.documentscanner.GalleroSdkDocumentStraightener
import io.gallero.sdk.image.ImageRef
import io.gallero.stubs.image.Documents
import io.gallero.stubs.image.Pixels
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GalleroSdkDocumentStraightener::class)
class ShadowGalleroSdkDocumentStraightener {
    @Implementation
    protected fun initNative(): Result<Unit> = Result.Success.UNIT

    @Implementation
    protected fun disposeNative() = Unit

    /**
     * The document's corners are [priorCornersNormalized] when four are given, else they are
     * detected; the quad is then warped onto an upright rectangle.
     */
    @Implementation
    protected fun runNative(
        image: ImageRef,
        parameters: DocumentStraighteningParameters,
        priorCornersNormalized: List<PointF>,
    ): Result<DocumentStraighteningResult> {
        val bitmap = ImagePool.get(image.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
        if (parameters.straighteningMode == DocumentStraighteningMode.NONE) {
            return Result.Success(DocumentStraighteningResult(ShadowImageRef.refOf(bitmap)))
        }
        val corners = priorCornersNormalized.takeIf { it.size == 4 }
            ?: Documents.detect(bitmap, DocumentScannerParameters()).pointsNormalized.takeIf { it.size == 4 }
            ?: return Result.Success(DocumentStraighteningResult(null))
        val straightened = Pixels.cropQuad(bitmap, corners) ?: return Result.Success(DocumentStraighteningResult(null))
        return Result.Success(DocumentStraighteningResult(ShadowImageRef.refOf(straightened)))
    }

    companion object {
        @JvmStatic
        @Implementation
        protected fun isStraighteningModeAvailableNative(mode: DocumentStraighteningMode): Boolean = true
    }
}
