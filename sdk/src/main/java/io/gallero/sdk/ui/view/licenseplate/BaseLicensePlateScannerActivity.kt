/*
 * Runs the license plate scanning camera screen. On creation it reads optional configuration
 * values from an intent bundle, inflates the camera layout, builds the confirmation dialog
 * settings from theme attributes, and applies every configuration parameter to the view model,
 * camera view, scanner and dialog config. Navigation events from both view models go through
 * handleNavigation, which cancels, routes permission requests, or shows a confirmation dialog for
 * a scanned plate. Confirming returns the result and finishes the activity, while rejecting
 * restarts scanning.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationHelper
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationParams
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialog
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialogInterface
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseLicensePlateScannerActivity : NFBaseActivity(),
    LicensePlateConfirmationDialogInterface {

    /**
     * Holds the values parsed from the intent bundle. It must be filled before applyConfiguration
     * runs in create, which happens because both steps run in that order.
     */
    private val configurationHelper = LicensePlateScannerConfigurationHelper()

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * The lazy delegate reads factory on first access, so factory must be set before viewModel or
     * permissionViewModel is first used.
     */
    internal val viewModel: LicensePlateScannerCameraViewModel by viewModels { factory }

    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    private lateinit var licensePlateCameraView: LicensePlateCameraView
    /**
     * Assigned in create before applyConfiguration, which passes it to the configuration helper.
     */
    private lateinit var confirmationDialogConfig: LicensePlateDialogConfig

    companion object {
        private const val CONFIRMATION_DIALOG_TAG = "LicensePlateConfirmationFragmentTAG"
    }

    override fun create(savedInstanceState: Bundle?) {

        // If the extra is absent, the helper keeps whatever configuration it already has.
        val params = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        params?.let {
            val configurationValues = hashMapOf<String, Serializable>()
            // Only keys named by a LicensePlateScannerConfigurationParams entry are copied. A
            // present key whose serializable value is null is skipped, and unknown keys in the
            // bundle are ignored.
            LicensePlateScannerConfigurationParams.values()
                .filter { params.containsKey(it.key) }
                .forEach { param ->
                    params.getSerializable(param.key)?.let {
                        configurationValues[param.key] = it
                    }
                }
            configurationHelper.setConfiguration(configurationValues)
        }
        setContentView(R.layout.gallero_sdk_activity_license_plate_camera)
        super.onCreate(savedInstanceState)

        viewModel.navEvents.onEach { navigationEvent ->
            handleNavigation(navigationEvent)
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach { navigationEvent ->
            handleNavigation(navigationEvent)
        }.launchIn(lifecycleScope)

        // Mirrors the permission grant state into the scanner view model's cameraOpened flag, so
        // the camera follows every permission change.
        permissionViewModel.cameraPermissionGranted.onEach {
            viewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        // The lookup depends on the layout set above. The !! throws if the layout has no view with
        // this id.
        licensePlateCameraView = findViewById<LicensePlateCameraView>(R.id.licensePlateCameraView)!!
        licensePlateCameraView.initCameraView(cameraUiSettings)
        // Title, message and button labels come from strings. The accent color, button fill flag
        // and filled text color are resolved through theme attributes by getColor and getBool
        // below.
        confirmationDialogConfig = LicensePlateDialogConfig(
            getString(R.string.license_plate_confirmation_dialog_title),
            getString(R.string.license_plate_confirmation_dialog_message),
            getString(R.string.license_plate_confirmation_dialog_confirm),
            getString(R.string.license_plate_confirmation_dialog_retry),
            getColor(this, R.attr.license_plate_confirmation_dialog_accent_color),
            getBool(this, R.attr.license_plate_confirmation_dialog_confirm_button_filled),
            getColor(this, R.attr.license_plate_confirmation_dialog_confirm_button_filled_text_color)
        )

        // Runs after the camera view is initialised and the dialog config is built, because both
        // objects are handed to the helper for every parameter.
        applyConfiguration(viewModel.scanner)

        licensePlateCameraView.attachViewModel(viewModel)
        licensePlateCameraView.attachPermissionViewModel(permissionViewModel as IPermissionViewModel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera permission request code
        if (requestCode == PermissionAware.PERMISSIONS_REQUEST_CAMERA) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onLicensePlateConfirmed(result: LicensePlateScannerResult) {
        // The caller receives the scanned result under the "rtuResult" extra with RESULT_OK.
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Permission is checked again every time the activity returns to the foreground.
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        // Scanning is paused before the base class handles the pause.
        viewModel.pause()
        super.onPause()
    }

    private fun applyConfiguration(recognizer: LicensePlateScanner) {
        LicensePlateScannerConfigurationParams.values().forEach {
            configurationHelper.applyConfigurationValue(
                it,
                viewModel,
                licensePlateCameraView,
                recognizer,
                confirmationDialogConfig,
                this
            )
        }
    }

    override fun onLicensePlateRejected() {
        viewModel.onRestartScanning()
    }

    private fun buildResultIntent(result: LicensePlateScannerResult): Intent {
        val data = Intent()
        data.putExtra("rtuResult", result)
        return data
    }

    internal fun handleNavigation(navigation: Event) {
        // The when has no else branch, so any other Event type is ignored.
        when (navigation) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is LicensePlateNavigationEvent.LicensePlateScanned -> processScannedResult(navigation.rtuResult)
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        }
    }

    private fun processScannedResult(licensePlateResult: LicensePlateScannerResult) {
        // Marks the view model as awaiting confirmation before the dialog is shown on the UI
        // thread. The dialog's callbacks then lead to onLicensePlateConfirmed or
        // onLicensePlateRejected.
        runOnUiThread {
            viewModel.onResultConfirmationPending()
            LicensePlateConfirmationDialog
                .newInstance(confirmationDialogConfig, licensePlateResult)
                .show(supportFragmentManager, CONFIRMATION_DIALOG_TAG)
        }
    }

    @ColorInt
    private fun getColor(context: Context, @AttrRes colorAttrResId: Int): Int {
        // Resolves the theme attribute to a color resource id, then loads that color. If the
        // attribute is not set in the theme, the id is 0 and ContextCompat.getColor throws
        // Resources.NotFoundException.
        val attribute = context.obtainStyledAttributes(intArrayOf(colorAttrResId))
        val colored = try {
            attribute.getResourceId(0, 0)
        } finally {
            // Recycling in finally returns the TypedArray even when the lookup throws.
            attribute.recycle()
        }

        return ContextCompat.getColor(context, colored)
    }

    private fun getBool(context: Context, @AttrRes booleanAttrResId: Int): Boolean {
        val resources = context.resources
        val attribute = context.obtainStyledAttributes(intArrayOf(booleanAttrResId))
        val booleanResId = try {
            attribute.getResourceId(0, 0)
        } finally {
            attribute.recycle()
        }

        // Same two-step lookup as getColor, so an unset attribute gives id 0 and getBoolean
        // throws.
        return resources.getBoolean(booleanResId)
    }

}
