/*
 * Sealed base for renderer inputs, where each subclass reports its item count through size.
 */
package io.gallero.sdk.docprocessing.compose

sealed class PdfRendererInput {
    abstract val size: Int
}
