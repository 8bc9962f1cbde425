/*
 * Scanning state that holds a captured bitmap, its orientation and image source, and whether
 * document quality analysis runs after the scan.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.graphics.Bitmap
import io.gallero.page.PageImageSource

data class Saving(
    val bitmap: Bitmap,
    val analyzeDocumentQualityAfterScan: Boolean,
    val imageOrientation: Int,
    val imageSource: PageImageSource
) : ScanningState()
