/*
 * Maps a document to the composer that should write it; DummyComposer is a fallback whose every
 * call returns an illegal-state error.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.common.Result
import io.gallero.sdk.entity.Document

internal interface ComposerFactory {
    class DummyComposer: Composer {
        override fun composeDocument(document: Document, input: PdfGeneratorInput): Result<Unit> {
            return Result.IllegalStateError("Dummy composer")
        }
    }
    fun composerForDocument(document: Document): Composer
}
