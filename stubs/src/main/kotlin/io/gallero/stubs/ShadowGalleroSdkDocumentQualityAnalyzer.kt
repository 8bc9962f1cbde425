// Stand-in for the native half of io.gallero.sdk.documentqualityanalyzer.GalleroSdkDocumentQualityAnalyzer
// (README, "Stand-ins"): quality from the image's sharpness and contrast, no trained model.
package io.gallero.stubs

import io.gallero.common.Result
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerResult
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAssessment
import io.gallero.sdk.documentqualityanalyzer.GalleroSdkDocumentQualityAnalyzer
import io.gallero.sdk.image.ImageRef
import io.gallero.stubs.image.Documents
import io.gallero.stubs.image.Pixels
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GalleroSdkDocumentQualityAnalyzer::class)
class ShadowGalleroSdkDocumentQualityAnalyzer {
    private var configuration = DocumentQualityAnalyzerConfiguration()

    @Implementation
    protected fun initNative(configuration: DocumentQualityAnalyzerConfiguration): Result<Unit> {
        this.configuration = configuration
        return Result.Success.UNIT
    }

    @Implementation
    protected fun disposeNative() = Unit

    /**
     * No document is found on an image with (almost) no contrast; otherwise the sharpness gives
     * the quality level, which is acceptable from REASONABLE up.
     */
    @Implementation
    protected fun runNative(rawImage: ImageRef): Result<DocumentQualityAnalyzerResult> {
        val bitmap = ImagePool.get(rawImage.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
        val gray = Pixels.gray(bitmap)
        val mean = gray.average()
        val contrast = kotlin.math.sqrt(gray.sumOf { (it - mean) * (it - mean) } / gray.size)
        val documentFound = contrast >= 8.0
        val sharpness = if (documentFound) Documents.sharpness(bitmap) else 0.0
        val quality = if (documentFound) Documents.quality(sharpness) else null
        val assessment = when {
            quality == null -> DocumentQualityAssessment.UNACCEPTABLE
            quality >= DocumentQuality.REASONABLE -> DocumentQualityAssessment.ACCEPTABLE
            quality == DocumentQuality.POOR -> DocumentQualityAssessment.UNCERTAIN
            else -> DocumentQualityAssessment.UNACCEPTABLE
        }
        val histogram = List(DocumentQuality.entries.size) { i -> if (quality != null && i <= quality.ordinal) 100 else 0 }
        return Result.Success(
            DocumentQualityAnalyzerResult(
                quality = assessment,
                documentFound = documentFound,
                qualityLevel = quality,
                orientation = 0.0,
                orientationConfidence = 0.0,
                cumulativeQualityHistogram = histogram,
                qualityHeatmap = null,
                bestInputScale = 1.0
            )
        )
    }
}
