/*
 * Opens the system photo picker for images only and reports the result. A picked content URI is
 * wrapped in a SharedImage together with the composition's content resolver; a cancelled pick
 * reports null. Callers get a GalleryManager whose launch() starts the picker.
 */
package io.gallero.sdk.compose.multiplatform.picker

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberGalleryManager(onResult: (SharedImage?) -> Unit): GalleryManager {
    val contentResolver = LocalContext.current.contentResolver

    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            onResult(SharedImage(uri, contentResolver))
        } else {
            onResult(null)
        }
    }

    // remember has no keys, so the same GalleryManager, holding the launcher it captured at first
    // composition, survives recompositions.
    return remember {
        GalleryManager {
            galleryLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }
}
