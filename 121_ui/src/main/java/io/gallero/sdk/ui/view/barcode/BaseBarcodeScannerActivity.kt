package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent

import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.BaseFragment

abstract class BaseBarcodeScannerActivity<T : BaseFragment> : BaseActivity() {

    protected lateinit var barcodeCameraFragment : T

    companion object {
        const val CANCELLATION_REASON_TIMEOUT = "CANCELLATION_REASON_TIMEOUT"

        /**
         * License invalid result code
         */
        const val RESULT_LICENSE_INVALID = 503
    }

    /**
     * Cancels scanning and finishes the activity with [Activity.RESULT_CANCELED].
     */
    fun onCancelScanning() {
        // No result intent is attached, so a plain cancel has no CANCELLATION_REASON_TIMEOUT
        // extra.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Finishes the activity with [Activity.RESULT_CANCELED], marking the snapping timeout as the reason.
     */
    fun onSnappingTimeout() {
        val intent = Intent()
        // Set this extra for reference.
        intent.putExtra(CANCELLATION_REASON_TIMEOUT, true)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Triggered in case the SDK license is not valid
     */
    fun onCancelScanningLicenseInvalid() {
        // 503 is distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can detect an
        // invalid license.
        setResult(RESULT_LICENSE_INVALID)
        finish()
    }

    /**
     * It will handle requesting camera permission
     */
    abstract fun requestCameraPermission()
}
