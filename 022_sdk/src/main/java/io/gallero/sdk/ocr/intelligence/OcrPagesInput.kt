/*
 * Wraps a list of Page values as an OcrInput; size equals the page count, zero when empty.
 */
package io.gallero.sdk.ocr.intelligence

import io.gallero.sdk.persistence.Page

data class OcrPagesInput(
    val pages: List<Page>,
) : OcrInput() {

    override val size: Int get() = pages.size
}
