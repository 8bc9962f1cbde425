package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.runtime.compositionLocalOf

/** Handed to a host's custom document scanner UI, so that its own button can take the picture. */
fun interface TakePictureActionController {
    fun takePicture()
}

/** Metadata that the animations of a screen share with each other while it is shown. */
val LocalAnimationMetadata = compositionLocalOf<MutableMap<String, Any>> { mutableMapOf() }
