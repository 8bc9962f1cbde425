/*
 * Suspending extension that returns analyzeQuality's result for an image reference.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.image.ImageRef

internal suspend fun DocumentCameraViewModel.analyzeImageQuality(imageRef: ImageRef) =
    analyzeQuality(imageRef)
