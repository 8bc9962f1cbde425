/*
 * Scanning state carrying an image being saved, whether to analyze quality after scanning, and the
 * page's image source.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.page.PageImageSource
import io.gallero.sdk.image.ImageRef

data class Saving(
    val imageRef: ImageRef,
    val analyzeDocumentQualityAfterScan: Boolean,
    val imageSource: PageImageSource,
) : ScanningState()
