package io.gallero.sdk.barcode.ui

import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.barcode.IBarcodeFilter

/** The camera and scanning side of an [IBarcodeScannerView]. */
interface IBarcodeScannerViewController {
    var autoSnappingEnabled: Boolean

    /** Milliseconds between two scanned frames. */
    var barcodeScanningInterval: Long

    var isFrameProcessingEnabled: Boolean

    fun takePicture(acquireFocus: Boolean)

    fun startPreview()

    fun stopPreview()

    fun restartPreview()

    /** Resumes the camera preview. */
    fun onResume()

    /** Pauses the camera preview. */
    fun onPause()

    /** Stops the camera, as when the view leaves the window. */
    fun closeCamera()

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)

    fun continuousFocus()

    fun useFlash(flash: Boolean)

    fun setAutoSnappingSensitivity(sensitivity: Float)

    fun setBarcodeFilter(filter: IBarcodeFilter?)
}
