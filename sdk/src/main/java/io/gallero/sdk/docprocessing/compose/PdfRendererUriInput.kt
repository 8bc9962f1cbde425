/*
 * Supplies renderer input as URIs, with a flag for encrypted input that defaults to false, and
 * counts the URIs as its size.
 */
package io.gallero.sdk.docprocessing.compose

import android.net.Uri

data class PdfRendererUriInput(
    val uris: List<Uri>,
    val inputEncrypted: Boolean = false,
) : PdfRendererInput() {
    override val size: Int
        get() = uris.size
}
