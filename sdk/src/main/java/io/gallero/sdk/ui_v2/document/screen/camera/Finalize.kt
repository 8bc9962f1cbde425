/*
 * ScanningState holding a Page; instances are equal when pages are.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.docprocessing.Page

data class Finalize(
    val page: Page,
) : ScanningState()
