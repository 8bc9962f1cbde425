/*
 * Page-carrying ScanningState; DocumentCameraViewModelSpecialMap2Collector emits true whenever it
 * arrives.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.docprocessing.Page

data class QualityAnalyze(
    val page: Page,
) : ScanningState()
