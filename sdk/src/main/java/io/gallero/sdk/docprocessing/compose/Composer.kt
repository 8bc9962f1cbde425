/*
 * Writes a document's content from a generator input and returns the outcome as a Result.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.common.Result
import io.gallero.sdk.entity.Document

internal interface Composer {
    fun composeDocument(document: Document, input: PdfGeneratorInput): Result<Unit>
}
