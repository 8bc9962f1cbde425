/*
 * Holds one bitmap so that invoking it later runs the camera view model's quality analysis on it
 * and returns the result.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.graphics.Bitmap
import io.gallero.sdk.process.DocumentQualityAnalyzerResult

internal class AnalyzingResultQualityProvider(
    private val viewModel: DocumentCameraViewModel,
    private val bitmap: Bitmap
) {

    suspend operator fun invoke(): DocumentQualityAnalyzerResult = viewModel.analyzeQuality(bitmap)
}
