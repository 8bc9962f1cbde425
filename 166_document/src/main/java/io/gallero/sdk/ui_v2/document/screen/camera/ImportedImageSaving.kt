/*
 * Imports an image by URI and saves it as a new page marked as imported, with the analysis flag
 * derived from the configuration.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.net.Uri

import io.gallero.page.PageImageSource
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementMode
import io.gallero.sdk.ui_v2.document.utils.toImageRef

/**
 * If toImageRef yields null, nothing is saved and null is returned; the flag is false only when
 * acknowledgement mode is NONE and autoRotateImages is false.
 */
internal suspend fun DocumentCameraViewModel.importImage(uri: Uri) =
    uri.toImageRef(contentResolver, ImportErrorIgnorer)?.let { image ->
        saveAndAnalyzeNewPage(
            image,
            config.acknowledgement.acknowledgementMode != AcknowledgementMode.NONE
                    || config.autoRotateImages,
            PageImageSource.IMPORTED,
        )
    }
