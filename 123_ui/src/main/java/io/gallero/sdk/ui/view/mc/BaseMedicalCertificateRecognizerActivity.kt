/*
 * Runs a camera screen that recognizes medical certificates and hands the result back to the
 * caller. The create method reads optional custom settings from the launching intent into a
 * configuration helper and inflates the layout. It then ties the view models' navigation,
 * permission and error-dialog flows to lifecycleScope. Default strings and the error dialog config
 * are built before the helper applies each configuration parameter, so configured values can
 * replace them. Navigation events either cancel, ask for the camera permission, or finish with
 * RESULT_OK and the scanned result.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfigurationHelper
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfigurationParams
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialog
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogInterface
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The create method calls super.onCreate itself, after setContentView, so it must run once from
 * the subclass's creation path.
 */
abstract class BaseMedicalCertificateRecognizerActivity : NFBaseActivity(),
    MedicalCertificateErrorDialogInterface {

    /**
     * The view models below are created lazily from this factory on first access, so it has to be
     * injected before that happens.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private val viewModel: MedicalCertificateCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    private val configurationHelper = MedicalCertificateRecognizerConfigurationHelper()
    /**
     * Assigned in readDefaultValues and later handed to the helper, which may change it; reading
     * it earlier throws.
     */
    private lateinit var medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig
    /**
     * Holds the dialog currently shown, or null when none is shown, so that a second show request
     * can be detected.
     */
    private var medicalCertificateErrorDialog: MedicalCertificateErrorDialog? = null

    private lateinit var mcCameraView: MedicalCertificateCameraView

    protected open fun create(savedInstanceState: Bundle?) {
        // Only parameters whose key is in the bundle and whose value is non-null go into the map.
        // For example, a bundle with one known key and one unknown key gives a one-entry map.
        // Without the extra, the helper keeps its own state.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.let { bundle ->
                val map = HashMap<String, Serializable>()
                MedicalCertificateRecognizerConfigurationParams.values()
                    .filter { param ->
                        bundle.containsKey(param.key)
                    }
                    .forEach {
                        bundle.getSerializable(it.key)?.let { serializable ->
                            map[it.key] = serializable
                        }
                    }
                configurationHelper.setConfiguration(map)
            }

        setContentView(R.layout.gallero_sdk_activity_mc_camera)
        super.onCreate(savedInstanceState)

        viewModel.navEvents
            .onEach(::handleNavigation)
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach(::handleNavigation)
            .launchIn(lifecycleScope)

        // Mirrors the permission state into the camera view model, so the camera opens or closes
        // as the permission changes.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        viewModel.showErrorDialog
            .onEach { show ->

                if (show) {
                    // The dialog is built lazily, so no instance is created when a visible dialog
                    // causes an early return.
                    val dialog by lazy {
                        MedicalCertificateErrorDialog.newInstance(
                            medicalCertificateErrorDialogConfig
                        )
                    }
                    // Repeated true emissions while a dialog is visible are ignored, so dialogs do
                    // not stack.
                    medicalCertificateErrorDialog?.let {
                        if (it.isVisible) {
                            return@onEach
                        }
                    }
                    medicalCertificateErrorDialog = dialog
                    medicalCertificateErrorDialog?.show(supportFragmentManager, "ErrorDialog")
                } else {
                    // A false emission dismisses any dialog and clears the reference, so the next
                    // true emission builds a fresh one.
                    medicalCertificateErrorDialog?.dismiss()
                    medicalCertificateErrorDialog = null
                }
            }
            .launchIn(lifecycleScope)

        // The cast throws if the layout's view with this id is not a MedicalCertificateCameraView.
        mcCameraView = findViewById<View>(R.id.mcCameraView) as MedicalCertificateCameraView
        mcCameraView.initCameraView(cameraUiSettings)
        mcCameraView.setSnappingCallback(object : IAutoSnappingController.Callback {
            // Snapping is delegated to the view model, and the callback returns false after doing
            // so.
            override fun onAutoSnapping(): Boolean {
                viewModel.onSnapping()
                return false
            }
        })

        // The defaults must exist before applyConfiguration, because the helper receives the
        // dialog config and the view model holding the hint strings.
        readDefaultValues()
        applyConfiguration(viewModel.scanner)

        // The view models are attached only after the configuration has been applied to the view.
        mcCameraView.attachViewModel(viewModel)
        mcCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code used for the camera permission request
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    /**
     * A retry resets the view model and then checks the permission again, which restarts the
     * camera flow if the permission is present.
     */
    override fun onRetry() {
        viewModel.onRetryClicked()
        permissionViewModel.checkPermission()
    }

    override fun onResume() {
        super.onResume()
        // The permission is checked on every resume, so a change made while the screen was in the
        // background is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        // The camera view model is paused before the platform's own pause work runs.
        viewModel.pause()
        super.onPause()
    }

    private fun applyConfiguration(scanner: MedicalCertificateRecognizer) {
        // Every parameter is passed to the helper, including ones absent from the custom bundle.
        MedicalCertificateRecognizerConfigurationParams.values().forEach {
            configurationHelper.applyConfigurationValue(
                it, viewModel, mcCameraView, scanner, this as Context, medicalCertificateErrorDialogConfig
            )
        }
    }

    private fun readDefaultValues() {
        val errorTitle = getString(R.string.gallero_sdk_mc_error_title)
        val errorMessage = getString(R.string.gallero_sdk_mc_error_message)
        val errorButtonText = getString(R.string.gallero_sdk_mc_error_button)
        medicalCertificateErrorDialogConfig = MedicalCertificateErrorDialogConfig(
            errorTitle,
            errorMessage,
            errorButtonText,
            -16777216,
            false,
            -1
        )

        val startScan = getString(R.string.gallero_sdk_mc_start_scanning)
        val scanning = getString(R.string.gallero_sdk_mc_scanning)
        val processing = getString(R.string.gallero_sdk_mc_processing)
        val capturing = getString(R.string.gallero_sdk_mc_capturing)

        viewModel.setHintValues(
            MedicalCertificateUserGuidanceStrings(
                startScan, scanning, capturing, processing
            )
        )
    }

    private fun handleNavigation(navEvent: Event) {
        // The when is a statement, so any other event type is ignored.
        when (navEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is MedicalCertificateNavigationEvent.MedicalCertificateScanned -> processScannedResult(
                navEvent.rtuResult
            )
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun processScannedResult(result: ResultWrapper<MedicalCertificateRecognizerResult>) {
        val intent = Intent()
        // The result is stored under the key rtuResult; the cast throws if the wrapper is not
        // Parcelable.
        intent.putExtra("rtuResult", result as Parcelable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @ColorInt
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        // Resolves the theme attribute to a resource id and then loads that color. An unset
        // attribute yields id 0, which ContextCompat.getColor cannot resolve. The recycle call
        // sits in finally, so the TypedArray is released even if reading it throws.
        val attribute = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val colorResource = try {
            attribute.getResourceId(0, 0)
        } finally {
            attribute.recycle()
        }
        return ContextCompat.getColor(context, colorResource)
    }

    private fun getBool(context: Context, @AttrRes boolAttr: Int): Boolean {
        val resources = context.resources
        // Uses the same lookup as getColor, but reads the resolved resource as a boolean; an unset
        // attribute again yields id 0.
        val attribute = context.obtainStyledAttributes(intArrayOf(boolAttr))
        val boolResource = try {
            attribute.getResourceId(0, 0)
        } finally {
            attribute.recycle()
        }
        return resources.getBoolean(boolResource)
    }
}
