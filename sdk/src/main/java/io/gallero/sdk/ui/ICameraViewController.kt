/*
 * Declares the controls a camera view exposes: lifecycle binding, capture, preview, focus and
 * flash.
 */
package io.gallero.sdk.ui

import androidx.lifecycle.LifecycleOwner

interface ICameraViewController {
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)
    fun takePicture(acquireFocus: Boolean)
    fun startPreview()
    fun stopPreview()
    fun restartPreview()
    fun continuousFocus()
    fun useFlash(flash: Boolean)
}
