package io.gallero.sdk.ui.view.generictext.entity

import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.geometry.AspectRatio

/**
 * Entity class to set up each scanning step parameters
 */
data class GenericDataScannerStep(
    val title: String,
    val guidance: String,

    val pattern: String? = null,
    val matchSubstring: Boolean = false,
    val validationCallback: GenericTextRecognizer.GenericTextValidationCallback? = null,
    val cleanRecognitionResultCallback: GenericTextRecognizer.CleanRecognitionResultCallback? = null,

    // These are camera configuration params, that can be configured per data detection step
    val zoomLevel: Float = 1.4f,
    val aspectRatio: AspectRatio = AspectRatio(4.0, 1.0),
    val unzoomedFinderHeight: Float = 40f
)
