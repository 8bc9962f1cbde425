/*
 * Returns the image that getImageForQualityAnalysis selects for a page's quality analysis.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.docprocessing.Page

internal fun DocumentCameraViewModel.imageForQualityAnalysis(page: Page) =
    getImageForQualityAnalysis(page)
