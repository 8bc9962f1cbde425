/*
 * Base activity that reads an optional configuration bundle from the launching intent, builds the
 * text camera layout and wires two view models to it. In create, serializable extras stored under
 * each TextDataScannerConfigurationParams key are copied into a map for the configuration helper,
 * and then every param is applied to the view model, camera view, scanner and activity. Navigation
 * events from both view models are collected on the lifecycle scope and routed to cancel,
 * permission prompts or finishing with a result. Permission is rechecked on each start, and grant
 * results feed back into the permission view model, whose granted flow drives the camera-open
 * state.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkActivityGenericTextCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

/**
 * Base Activity for TextData Scanner
 */
abstract class BaseTextDataScannerActivity : NFBaseActivity() {

    /**
     * Filled from the intent extras in create before applyConfiguration reads from it.
     */
    private val configurationHelper = TextDataScannerConfigurationHelper()
    private lateinit var binding: GalleroSdkActivityGenericTextCameraBinding
    private lateinit var genericTextCameraView: TextDataCameraView

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Main view model for the scanning logic.
     */
    protected val viewModel: TextDataScannerCameraViewModel by viewModels { factory }

    private val permissionViewModel: PermissionViewModel by viewModels { factory }


    /**
     * Method used in `onCreate` function of child activity.
     */
    override fun create(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Without this extra, setConfiguration is never called here and the helper keeps whatever
        // state it was constructed with.
        val configBundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")

        if (configBundle != null) {
            // Only enum keys present in the bundle with a non-null serializable value are kept.
            // For example, if the bundle holds two of the keys and one maps to null, the map gets
            // one entry.
            val map = enumValues<TextDataScannerConfigurationParams>()
                .filter { configBundle.containsKey(it.key) }
                .mapNotNull { configBundle.getSerializable(it.key)?.let { value -> it.key to value } }
                .toMap(HashMap())

            configurationHelper.setConfiguration(map)
        }

        binding = GalleroSdkActivityGenericTextCameraBinding.inflate(layoutInflater)
        // The !! throws if the inflated layout has no view with this id.
        genericTextCameraView = binding.root.findViewById<TextDataCameraView>(R.id.genericTextCameraView)!!

        genericTextCameraView.initCameraView(cameraUiSettings)

        setContentView(binding.root)

        // An uninitialized view model makes the activity log and finish before any collectors are
        // launched or any configuration is applied.
        if (!viewModel.isInitialized()) {
            LoggerProvider.logger.e(
                "TextDataScanner",
                "TextData scanning was not initialized: steps are empty!"
            )
            finish()
            return
        }

        permissionViewModel.cameraPermissionGranted
            .onEach {
                // Each emitted permission state is copied into cameraOpened, so the camera state
                // follows the grant.
                viewModel.cameraOpened.value = it
            }
            .launchIn(lifecycleScope)

        viewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        // Both navigation flows share handleNavigation, so permission events and scanner events
        // end up in the same switch.
        permissionViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        // Runs after the collectors are launched and before the camera view receives the view
        // model.
        applyConfiguration(viewModel)

        genericTextCameraView.attachViewModel(viewModel)
        genericTextCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Make checks again
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // The view model is paused before the superclass stop runs.
        viewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request code is handled; results for any other code are ignored.
        when (requestCode) {
            // camera permission request
            PermissionAware.PERMISSIONS_REQUEST_CAMERA -> {
                permissionViewModel.cameraPermissionChanged()
            }
        }
    }

    private fun applyConfiguration(viewModel: TextDataScannerCameraViewModel) {
        // Every param is applied, including ones that were absent from the bundle.
        enumValues<TextDataScannerConfigurationParams>().forEach {
            configurationHelper.applyConfigurationValue(
                it,
                viewModel,
                genericTextCameraView,
                viewModel.scanner,
                this
            )
        }
    }

    /**
     * Events not matched here fall through to Unit and are ignored.
     */
    private fun handleNavigation(navigationEvent: Event) =
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is TextDataScannerNavigationEvent.TextDataScannerStepScanned -> finishWithResult(navigationEvent.stepResult)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            else -> Unit
        }

    /**
     * Sets the result and finishes the activity.
     *
     * @param result the TextData data scanning result.
     */
    fun finishWithResult(result: TextDataScannerStepResult) {
        setResult(
            RESULT_OK,
            buildResultIntent(result)
        )
        finish()
    }

    /**
     * Creates the result intent of the activity.
     *
     * @param result the scanned text data result.
     * @return the result intent that is created.
     */
    private fun buildResultIntent(result: TextDataScannerStepResult): Intent {
        val resultIntent = Intent()
        // The single result is wrapped in a one-element array under the rtuResult key.
        resultIntent.putExtra("rtuResult", arrayOf(result))
        return resultIntent
    }

}
