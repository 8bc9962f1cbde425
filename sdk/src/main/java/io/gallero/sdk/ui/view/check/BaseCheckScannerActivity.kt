/*
 * Hosts the check camera screen: it reads an optional configuration from the launching intent,
 * connects the camera view to a check view model and a permission view model, and turns their
 * navigation events into cancelling, permission prompts or returning a scanned result. Both view
 * models come from the injected factory, so it must be set before create first touches them. The
 * permission view model's camera-permission state is copied into the check view model's
 * cameraOpened. A scanned result is kept after finish so that onStop can close it.
 */
package io.gallero.sdk.ui.view.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.check.databinding.GalleroSdkActivityCheckCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.check.configuration.CheckScannerConfigurationHelper
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseCheckScannerActivity: NFBaseActivity() {
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private val configurationHelper: CheckScannerConfigurationHelper = CheckScannerConfigurationHelper()

    private val viewModel: CheckCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }
    private var resultToRelease: CheckScanningResult? = null

    private lateinit var binding: GalleroSdkActivityCheckCameraBinding

    override fun create(savedInstanceState: Bundle?) {
        // The JSON configuration is what enables custom setup: if the bundle lacks it, the native
        // one is not read and setConfiguration is not called.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let {
            val jsonConfiguration = it.getParcelable<CheckScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
                ?: return@let
            val nativeConfiguration = it.getParcelable<CheckScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")

            configurationHelper.setConfiguration(jsonConfiguration, nativeConfiguration)
        }

        binding = GalleroSdkActivityCheckCameraBinding.inflate(layoutInflater);
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        viewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        // Copies every permission change into the check view model, so its cameraOpened state
        // tracks the permission state.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        binding.checkCameraView.initCameraView(cameraUiSettings)
        // Forwards each auto-snap to the view model and always answers false to the snapping
        // controller.
        binding.checkCameraView.snappingCallback = (object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                viewModel.onSnapping()
                return false
            }
        })
        // Default hints are set before the configuration is applied, so any hint values the helper
        // writes to the view model replace them and are not overwritten.
        readDefaultValues()
        applyConfiguration()

        binding.checkCameraView.attachViewModel(viewModel)
        binding.checkCameraView.attachPermissionViewModel(permissionViewModel)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera permission request code
        if (requestCode == PermissionAware.PERMISSIONS_REQUEST_CAMERA) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks again on every resume, so a permission granted or revoked while the activity was
        // in the background is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        viewModel.pause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Closes the result kept by processScannedResult; clearing the field keeps a later stop
        // from closing it a second time.
        resultToRelease?.close()
        resultToRelease = null
    }

    private fun applyConfiguration() {
        // The helper walks the set parameters itself, so one call applies them all.
        configurationHelper.applyConfigurationValue(viewModel, binding.checkCameraView, this)
    }

    private fun readDefaultValues() {
        val startScanningHint = getString(R.string.gallero_sdk_check_start_scanning)
        val scanningHint = getString(R.string.gallero_sdk_check_scanning)
        val processingHint = getString(R.string.gallero_sdk_check_processing)
        val capturingHint = getString(R.string.gallero_sdk_check_capturing)
        // The constructor takes capturing before processing, the reverse of the order the strings
        // are read above.
        viewModel.hintValues = CheckUserGuidanceStrings(startScanningHint, scanningHint, capturingHint, processingHint)
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Used as a statement, so an event that matches none of the branches is silently ignored.
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is CheckNavigationEvent.CheckScanned -> processScannedResult(navigationEvent.rtuResult)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun processScannedResult(result: CheckScanningResult) {
        // Held until onStop instead of being closed here, since it has just been handed to the
        // result intent.
        resultToRelease = result
        val resIntent = Intent()
        // The cast throws ClassCastException if the result is not Parcelable; the caller receives
        // it under the key rtuResult with RESULT_OK.
        resIntent.putExtra("rtuResult", result as Parcelable)
        setResult(Activity.RESULT_OK, resIntent)
        finish()
    }
}
