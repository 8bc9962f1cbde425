package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcelable
import io.gallero.sdk.imageprocessing.ParametricFilter
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, meaning "not set". getIterator skips null fields, so only values
 * that were set explicitly become DocumentScannerNativeParam entries.
 */
@Parcelize
class DocumentScannerNativeConfiguration(
    /** Delay in milliseconds after the focus has completed. */
    var delayAfterFocusCompleteMs: Long? = null,

    /** Whether to draw shadows for the detected document polygon. */
    var drawPolygonShadows: Boolean? = null,

    /** Whether to play the shutter sound. */
    var shutterSoundEnabled: Boolean? = null,

    /** Whether to force the snapping of the maximum-size polygon. */
    var forceMaxSnappingSize: Boolean? = null,

    /** Key code of the physical button that triggers snapping; null when none is set. */
    var hardwareSnapButton: Int? = null,

    var defaultPageParametricFilter: ParametricFilter? = null
) : Parcelable
