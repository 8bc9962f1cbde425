/*
 * Declares extraction of a PDF's images, given by URI string, as a Result-wrapped list.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.Result

interface GalleroPdfImageExtractor {
    fun extractImages(
        pdfFileUri: String
    ): Result<List<ImageRef>>
}
