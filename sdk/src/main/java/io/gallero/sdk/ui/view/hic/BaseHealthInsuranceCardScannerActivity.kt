/*
 * Hosts the health insurance card camera screen: it wires a camera view model and a permission
 * view model into an inflated camera view and turns their navigation events into activity
 * outcomes. An optional custom configuration from the launching intent is applied to the view
 * before either view model is attached. The permission view model's grant state is mirrored into
 * the camera view model's cameraOpened value. Both view models' navigation flows are collected in
 * lifecycleScope by one shared handler. A scanned card ends the activity with RESULT_OK and the
 * result stored under "rtuResult", while other events cancel the activity or ask for camera
 * permission.
 */
package io.gallero.sdk.ui.view.hic

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EhicRecognitionResult
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationHelper
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base activity that is responsible for creating the internal view.
 * It uses [HealthInsuranceCardCameraViewModel] to handle NavigationEvents like returning a result or on cancel.
 */
abstract class BaseHealthInsuranceCardScannerActivity : NFBaseActivity() {

    /**
     * Assigned in create; touching it before then throws because it is lateinit.
     */
    private lateinit var fragmentBinding: GalleroSdkActivityHicCameraBinding

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Both view models are created lazily from the injected factory, so the factory must be
     * injected before their first access in create.
     */
    val healthInsuranceCardCameraViewModel: HealthInsuranceCardCameraViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }
    val configHelper = HealthInsuranceCardScannerConfigurationHelper()

    override fun create(savedInstanceState: Bundle?) {
        // A configuration is applied only when the outer bundle and its inner JSON entry both
        // exist; the native configuration may be null and is passed on as is.
        val customScannerConfiguration = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        customScannerConfiguration?.let { customConfigBundle ->
            customConfigBundle.getParcelable<HealthInsuranceCardScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { jsonConfig ->
                val nativeConfig =
                    customConfigBundle.getParcelable<HealthInsuranceCardScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configHelper.setConfiguration(jsonConfig, nativeConfig)
            }
        }
        fragmentBinding = GalleroSdkActivityHicCameraBinding.inflate(layoutInflater)
        setContentView(fragmentBinding.root)

        super.onCreate(savedInstanceState)
        fragmentBinding.hicCameraView.initCameraView(cameraUiSettings)

        // Each emitted permission value is copied into cameraOpened, so the camera view model
        // follows grants and revocations.
        permissionViewModel.cameraPermissionGranted
            .onEach { healthInsuranceCardCameraViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        // Both navigation flows go to one handler and stop being collected when lifecycleScope is
        // cancelled.
        healthInsuranceCardCameraViewModel.navEvents
            .onEach(::handleNavigation)
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach(::handleNavigation)
            .launchIn(lifecycleScope)

        configHelper.applyConfigurationValue(fragmentBinding, healthInsuranceCardCameraViewModel)
        fragmentBinding.hicCameraView.attachViewModel(healthInsuranceCardCameraViewModel)
        fragmentBinding.hicCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only at creation, so camera permission is checked again
        // whenever the screen returns to the foreground.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // The camera view model is paused before the superclass stop runs.
        healthInsuranceCardCameraViewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request code refreshes permission state; other request codes are left to
        // the superclass.
        if (requestCode == PermissionAware.PERMISSIONS_REQUEST_CAMERA) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    private fun finishWithResult(healthInsuranceCardRecognitionResult: EhicRecognitionResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(healthInsuranceCardRecognitionResult))
        finish()
    }

    private fun buildResultIntent(healthInsuranceCardRecognitionResult: EhicRecognitionResult): Intent {
        return Intent().apply { this.putExtra("rtuResult", healthInsuranceCardRecognitionResult) }
    }

    /**
     * Any event not matched here falls to else and is ignored.
     */
    private fun handleNavigation(navigationEvent: Event) {
        when (navigationEvent) {
            CommonNavigationEvent.Cancel -> cancel()
            is EhicNavigationEvent.HealthInsuranceCardScanned -> finishWithResult(navigationEvent.healthInsuranceCardRecognitionResult)
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()

            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()

            else -> Unit
        }
    }
}
