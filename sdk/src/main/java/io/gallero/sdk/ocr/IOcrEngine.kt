/*
 * Declares one OCR call: it takes an image reference and returns a Result wrapping a Page.
 */
package io.gallero.sdk.ocr

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

fun interface IOcrEngine {
    fun run(image: ImageRef): Result<Page>
}
