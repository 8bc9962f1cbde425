/*
 * Base screen for barcode scanning, where subclasses supply the layout and must assign
 * barcodeCameraView before onResume. On each resume, the view is attached to the camera and
 * permission view models, and a new collector starts copying camera permission state into
 * cameraOpened. The screen then asks for a permission check. On pause, that collector is cancelled
 * and the camera is paused. Three finish methods end the screen with different results: a plain
 * cancel, a cancel marked as a timeout, or result code 501.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.util.snap.SoundController
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseBarcodeScannerActivity : NFBaseActivity() {

    protected val beeper: SoundController = SoundController(this)

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    protected val cameraViewModel by viewModels<BarcodeCameraViewModel> { factory }

    protected val permissionViewModel by viewModels<PermissionViewModel> { factory }

    private var permissionJob: Job? = null

    lateinit var barcodeCameraView: BarcodeCameraView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())
        lifecycle.addObserver(beeper as LifecycleObserver)
    }

    abstract fun provideLayoutId(): Int

    override fun onResume() {
        super.onResume()
        barcodeCameraView.attachPermissionViewModel(permissionViewModel)
        barcodeCameraView.attachViewModel(cameraViewModel)
        // Cancelling any earlier collector keeps repeated resumes from leaving two collectors
        // writing cameraOpened.
        permissionJob?.cancel()
        permissionJob = permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        permissionJob?.cancel()
        permissionJob = null
        cameraViewModel.pause()
        super.onPause()
    }

    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun onSnappingTimeout() {
        val data = Intent()
        // This extra is all that separates a timeout result from onCancelScanning, since both
        // return RESULT_CANCELED.
        data.putExtra("CANCELLATION_REASON_TIMEOUT", true)
        setResult(Activity.RESULT_CANCELED, data)
        finish()
    }

    fun onCancelScanningLicenseInvalid() {
        setResult(501)
        finish()
    }

    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }
}
