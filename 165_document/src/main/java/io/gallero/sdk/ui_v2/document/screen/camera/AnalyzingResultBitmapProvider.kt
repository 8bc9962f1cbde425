/*
 * Holds one page so a later invocation can ask the camera view model for that page's
 * quality-analysis bitmap.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.graphics.Bitmap
import io.gallero.sdk.docprocessing.Page

internal class AnalyzingResultBitmapProvider(private val viewModel: DocumentCameraViewModel, private val page: Page) {

    suspend operator fun invoke(): Bitmap? = viewModel.getBitmapForQualityAnalysis(page)
}
