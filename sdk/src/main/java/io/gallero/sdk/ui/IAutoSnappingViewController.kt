package io.gallero.sdk.ui

import androidx.lifecycle.LifecycleOwner

/**
 * Controls a scanner view's camera, its live frame processing and its auto-snapping.
 */
interface IAutoSnappingViewController {

    var autoSnappingEnabled: Boolean

    var isFrameProcessingEnabled: Boolean

    fun takePicture(acquireFocus: Boolean)

    fun startPreview()

    fun stopPreview()

    fun restartPreview()

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)

    fun continuousFocus()

    fun useFlash(flash: Boolean)

    fun setAutoSnappingSensitivity(sensitivity: Float)
}
