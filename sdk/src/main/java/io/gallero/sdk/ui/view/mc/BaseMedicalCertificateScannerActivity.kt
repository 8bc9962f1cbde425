/*
 * Reads an optional parcelled JSON configuration from the intent, inflates the camera layout and
 * wires two view models built by the injected factory. Navigation events from both view models go
 * to handleNavigation, which ends the screen in one of three ways: cancelling, reporting an
 * invalid license, or returning the scanned certificate with RESULT_OK. Camera permission flows
 * from the permission view model into cameraOpened and is rechecked on every onResume. The camera
 * view model is paused on every onPause.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.mc.databinding.GalleroSdkActivityMcCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base of [MedicalCertificateScannerActivity]: the medical certificate camera view on the view model that
 * the injected [factory] builds; a scanned certificate is the activity's result.
 */
abstract class BaseMedicalCertificateScannerActivity : NFBaseActivity() {
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private val viewModel: MedicalCertificateCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    private lateinit var binding: GalleroSdkActivityMcCameraBinding

    override fun create(savedInstanceState: Bundle?) {
        // The configuration sits in a nested bundle under the same key as the extra. A missing
        // bundle or entry gives null, and then none of the options below are applied.
        val configuration = intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<MedicalCertificateScannerJsonConfiguration>("CUSTOM_CONFIGURATION")

        binding = GalleroSdkActivityMcCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        // These are collected in lifecycleScope, so the collections end when the activity is
        // destroyed.
        viewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        // Each permission value, granted or not, is copied into cameraOpened.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        binding.mcCameraView.initCameraView(cameraUiSettings)
        // The four strings are passed by position, so their order must match the constructor's
        // parameters.
        viewModel.hintValues = MedicalCertificateUserGuidanceStrings(
            getString(R.string.gallero_sdk_mc_start_scanning),
            getString(R.string.gallero_sdk_mc_scanning),
            getString(R.string.gallero_sdk_mc_capturing),
            getString(R.string.gallero_sdk_mc_processing)
        )
        // Each option is applied only when the JSON holds it, so absent fields keep the view
        // model's own defaults.
        configuration?.recognizePatientInfo?.let { viewModel.recognizePatientInfo = it }
        configuration?.returnCroppedDocumentImage?.let { viewModel.returnCroppedDocument = it }
        configuration?.flashEnabled?.let { viewModel.setFlashEnabled(it) }

        // The view model is attached after the options are set, so the view binds to an already
        // configured view model.
        binding.mcCameraView.attachViewModel(viewModel)
        binding.mcCameraView.attachPermissionViewModel(permissionViewModel)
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
        // Checking on every resume also picks up a permission the user changed in system settings
        // while the screen was hidden.
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        viewModel.pause()
        super.onPause()
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Events not listed here are ignored.
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is MedicalCertificateNavigationEvent.MedicalCertificateScanned -> processScannedResult(navigationEvent.rtuResult)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun processScannedResult(result: MedicalCertificateScanningResult) {
        val resIntent = Intent()
        // The cast selects the Parcelable overload of putExtra. A result that is not Parcelable
        // throws ClassCastException here.
        resIntent.putExtra("rtuResult", result as Parcelable)
        setResult(Activity.RESULT_OK, resIntent)
        finish()
    }
}
