/*
 * Runs a camera screen that recognizes checks and returns the recognized result to the caller.
 * create reads the intent's optional custom configuration and inflates the layout. It then sends
 * navigation events from both view models to one handler, feeds camera permission state into the
 * camera view model and attaches both view models to the camera view. onResume rechecks permission
 * and onPause pauses scanning. A recognized check finishes the activity with RESULT_OK, while
 * cancel and invalid-license events go to the base activity's exits.
 */
package io.gallero.sdk.ui.view.check

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.check.databinding.GalleroSdkActivityCheckCameraBinding
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationHelper
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

/**
 * Base class for CheckRecognizer activity
 */
abstract class BaseCheckRecognizerActivity : NFBaseActivity() {
    private lateinit var binding: GalleroSdkActivityCheckCameraBinding

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Filled by loadConfigurationHelper and read by applyConfiguration; it gets no configuration
     * when the intent carries no custom bundle.
     */
    private val configurationHelper = CheckRecognizerConfigurationHelper()

    private val viewModel: CheckCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    protected open fun create(savedInstanceState: Bundle?) {
        // Configuration is loaded first so it is in place when applyConfiguration runs later in
        // this method.
        loadConfigurationHelper()

        binding = GalleroSdkActivityCheckCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The base onCreate is called here, after the content view is set, not at the start of
        // create.
        super.onCreate(savedInstanceState)

        viewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)

        // Each permission emission is copied into cameraOpened, so that value follows the current
        // grant state.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        binding.checkCameraView.initCameraView(cameraUiSettings)

        binding.checkCameraView.setSnappingCallback(object : IAutoSnappingController.Callback {
            // The callback only notifies the view model of a snap and always returns false.
            override fun onAutoSnapping(): Boolean {
                viewModel.onSnapping()
                return false
            }
        })

        // Default hint strings are set before the configuration is applied, so configured values
        // are applied after the defaults.
        readDefaultValues()
        applyConfiguration(viewModel.checkRecognizer)

        binding.checkCameraView.attachViewModel(viewModel)
        binding.checkCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Only results for request code 2726 are passed to the permission view model; other
            // codes reach only the base class.
            2726 -> {
                permissionViewModel.cameraPermissionChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Permission is checked again on every resume, so a change made while the activity was in
        // the background is seen.
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        // Scanning is paused before the base class handles the pause.
        viewModel.pause()
        super.onPause()
    }

    // Collects the known configuration params present in the intent's custom configuration bundle
    private fun loadConfigurationHelper() {
        // With no custom configuration bundle, the helper is left unconfigured.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            val map = hashMapOf<String, Any>()
            // Only keys defined by the params enum and present in the bundle are copied, and null
            // values are skipped. For example, a bundle with one known key and one unknown key
            // yields a one-entry map.
            CheckRecognizerConfigurationParams.values()
                .filter { bundle.containsKey(it.key) }
                .forEach { param ->
                    bundle.getSerializable(param.key)?.let { value ->
                        map[param.key] = value
                    }
                }
            configurationHelper.setConfiguration(map)
        }
    }

    private fun applyConfiguration(recognizer: CheckRecognizer) {
        // Every param is passed to the helper, not only those found in the bundle.
        CheckRecognizerConfigurationParams.values().forEach {
            configurationHelper.applyConfigurationValue(
                it, viewModel, binding.checkCameraView, this
            )
        }
    }

    private fun readDefaultValues() {
        val startScreenMsg = getString(R.string.gallero_sdk_check_start_scanning)
        val scanningMsg = getString(R.string.gallero_sdk_check_scanning)
        val processingMsg = getString(R.string.gallero_sdk_check_processing)
        val positionYourCheck = getString(R.string.gallero_sdk_check_capturing)

        viewModel.setHintValues(
            CheckUserGuidanceStrings(
                startScreenMsg,
                scanningMsg,
                positionYourCheck,
                processingMsg
            )
        )
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Events of any other type fall through to the empty else branch and are ignored.
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> {
                cancel()
            }

            is CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
            }

            is CheckNavigationEvent.CheckRecognized -> {
                processScannedResult(navigationEvent.rtuResult)
            }

            is PermissionEvents.RequestCameraPermission -> {
                tryAskCameraPermission()
            }

            is PermissionEvents.ShowCameraPermissionSetting -> {
                activateCameraPermission()
            }

            else -> {}
        }
    }

    private fun processScannedResult(result: ResultWrapper<CheckRecognizerResult>) {
        val intent = Intent()
        // The caller reads the wrapped recognition result from the "rtuResult" extra.
        intent.putExtra("rtuResult", result)
        setResult(RESULT_OK, intent)
        finish()
    }
}
