/*
 * Maps a flow of result images by hand: each upstream ImageRef is converted to a Bitmap on the
 * view model's background dispatcher and passed downstream.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import io.gallero.sdk.image.ImageRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

// Maps each result image to its bitmap, converted on the background dispatcher.
class ResultBitmapFlow(private val `flow`: Flow<ImageRef?>, private val model: DocumentCleanupCustomUiViewModel) :
    Flow<Bitmap?> {
    public override suspend fun collect(collector: FlowCollector<Bitmap?>): Unit {
        `flow`.collect(object : FlowCollector<ImageRef?> {
            public override suspend fun emit(value: ImageRef?) {
                val scopedValue = withContext(model.backgroundDispatcher) {
                    // A null image, or a conversion that yields no bitmap, emits null instead of
                    // failing the flow.
                    value?.let { it.toBitmap()?.getOrNull() }
                }
                // This emit runs after withContext returns, so the downstream collector is called
                // back in the collecting context.
                collector.emit(scopedValue)
            }
        })
    }
}
