/*
 * Connects the shared gallery API to the Android photo picker. The returned GalleryManager
 * launches an image-only pick, and the launcher callback wraps the chosen Uri with the content
 * resolver into a SharedImage.
 */
package io.gallero.sdk.compose.multiplatform.picker

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
actual fun rememberGalleryManager(onResult: (SharedImage?) -> Unit): GalleryManager {
    val contentResolver = LocalContext.current.contentResolver

    // A cancelled pick yields a null Uri, which is reported as onResult(null).
    val galleryLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            onResult = remember(onResult, contentResolver) {
                { uri: Uri? -> uri?.let { onResult(SharedImage(it, contentResolver)) } ?: onResult(null) }
            }
        )
    // Remembered without keys, so the same manager is returned across recompositions.
    return remember {
        GalleryManager {
            galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }
}
