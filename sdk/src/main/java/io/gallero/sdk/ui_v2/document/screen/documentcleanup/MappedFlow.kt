/*
 * Wraps a flow of image references as a flow of bitmaps, and each collection hands a
 * MappingCollector to the upstream flow.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import io.gallero.sdk.image.ImageRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    private val upstream: Flow<ImageRef?>,
    private val model: DocumentCleanupViewModel
) : Flow<Bitmap?> {
    override suspend fun collect(collector: FlowCollector<Bitmap?>) {
        upstream.collect(MappingCollector(collector, model))
    }
}
