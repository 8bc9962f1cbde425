/*
 * Extends the auto-snapping controller with setters for the angle, size, brightness and
 * aspect-ratio values a detected page must meet, and for the list of required page aspect ratios.
 */
package io.gallero.sdk.document.ui

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.IAutoSnappingViewController

interface IDocumentScannerViewController: IAutoSnappingViewController {

    fun setIgnoreOrientationMismatch(ignoreOrientationMismatch: Boolean)

    fun setAcceptedAngleScore(acceptedAngleScore: Double)

    fun setAcceptedSizeScore(acceptedSizeScore: Double)

    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double)

    fun setAcceptedAspectRatioScore(acceptedAspectRatioScore: Double)

    /**
     * The list is nullable, so callers can pass null as well as a list.
     */
    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>?)

}
