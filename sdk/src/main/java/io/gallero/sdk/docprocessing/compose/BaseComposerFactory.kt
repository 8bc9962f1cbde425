/*
 * Chooses a composer from the document name: ".jpg" names get the JPEG composer, others the simple
 * composer, but only when size is zero or less; otherwise a DummyComposer that always fails.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document

internal class BaseComposerFactory(
    private val simpleComposer: SimpleComposer,
    private val jpegComposer: JpegComposer,
): ComposerFactory {
    override fun composerForDocument(document: Document): Composer {
        if (document.name.endsWith(".jpg")) {
            return when {
                document.size > 0 -> ComposerFactory.DummyComposer()
                else -> jpegComposer
            }
        } else {
            return when {
                document.size > 0 -> ComposerFactory.DummyComposer()
                else -> simpleComposer
            }
        }
    }

}
