package io.gallero.sdk.ui.view.barcode

import androidx.annotation.RestrictTo

import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * Barcode scanner activity that returns the scanned barcode to the calling activity as result.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class InternalBarcodeScannerActivity : BaseBarcodeScannerActivity<InternalBarcodeCameraFragment>() {

    override fun requestCameraPermission() {
        // The fragment owns the permission request.
        barcodeCameraFragment.requestCameraPermission()
    }

    /**
     * Finish the activity with a [SCANNED_BARCODE_EXTRA] containing the [BarcodeScanningResult].
     */
    fun finishWithResult(barcodeScanningResult: BarcodeScanningResult,
                         barcodeImagePath: String? = null,
                         barcodePreviewFramePath: String? = null) {
       // The fragment sets the result and finishes the activity. This may wait for the success
       // beep to finish playing.
       barcodeCameraFragment.finishWithResult(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
    }

    /**
     * These extra keys are the result contract with the calling activity. Renaming them breaks
     * callers that read the result Intent.
     */
    companion object {

        /**
         * The [Intent] extra name of the [BarcodeScanningResult] as [Parcelable].
         */
        @JvmField
        val SCANNED_BARCODE_EXTRA = "scannedBarcode"

        /**
         * The [Intent] extra name of the image path as [String].
         */
        @JvmField
        val SCANNED_BARCODE_IMAGE_PATH_EXTRA = "scannedBarcodeImagePath"

        /**
         * The [Intent] extra name of the preview frame path as [String].
         */
        @JvmField
        val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA = "scannedBarcodePreviewFramePath"

    }

}
