/*
 * Converts each image reference into a bitmap on the model's background dispatcher before passing
 * it downstream.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import io.gallero.sdk.image.ImageRef
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class MappingCollector(
    private val downstream: FlowCollector<Bitmap?>,
    private val model: DocumentCleanupViewModel
) : FlowCollector<ImageRef?> {
    override suspend fun emit(value: ImageRef?) {
        // Emitting waits for the decode, and a null or failed image is passed on as null.
        downstream.emit(
            withContext(model.backgroundDispatcher) {
                ResultImageLambda(value)()
            }
        )
    }

}
