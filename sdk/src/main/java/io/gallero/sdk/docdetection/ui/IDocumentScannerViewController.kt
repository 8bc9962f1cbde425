package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.IAutoSnappingViewController

/**
 * Interface defining the control functions and configurable properties for managing the Document Scanner view.
 *
 */
interface IDocumentScannerViewController : IAutoSnappingViewController {

    /**
     * Controls whether the document scanner should ignore page aspect ratios that do not match the supported ones.
     */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean)

    /**
     * Sets the angle score threshold used to determine if the document angles are acceptable.
     *
     * @param acceptedAngleScore The required angle score.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double)

    /**
     * Sets the size score threshold used to assess if the detected document size meets the required criteria.
     *
     * @param acceptedSizeScore The required size score.
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double)

    /**
     * Sets the brightness threshold for successful auto-snapping.
     *
     * @param acceptedBrightnessThreshold The brightness threshold value.
     */
    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double)

    /**
     * Sets the list of required page aspect ratios.
     *
     * @param requiredPageAspectRatios List of acceptable aspect ratios.
     */
    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>?)
}
