/*
 * Hosts the text pattern camera screen as an abstract activity that subclasses complete. On
 * creation it reads an optional configuration bundle from the intent, inflates the layout and sets
 * up the camera view, then hands both to the configuration helper together with the scanner view
 * model. The permission view model's granted state is mirrored into the scanner view model, and
 * both models' navigation events meet in one handler. That handler cancels, returns a scanned step
 * result, or starts the camera permission flow. Permission is checked again on every start, and
 * scanning is paused on every stop.
 */
package io.gallero.sdk.ui.view.textpattern

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.ui.textpattern.databinding.GalleroSdkActivityTextPatternScannerCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents.RequestCameraPermission
import io.gallero.sdk.ui.view.base.PermissionEvents.ShowCameraPermissionSetting
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfigurationHelper
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseTextPatternScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Both view models are created lazily through the injected factory, so the factory must be set
     * before either property is first read in create.
     */
    protected val viewModel: TextPatternScannerCameraViewModel by viewModels {
        factory
    }

    private val permissionViewModel: PermissionViewModel by viewModels {
        factory
    }

    private val configurationHelper: TextPatternScannerConfigurationHelper =
        TextPatternScannerConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityTextPatternScannerCameraBinding
    private lateinit var textPatternCameraView: TextPatternCameraView

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get configuration from Intent extra: TextDataScannerJsonConfiguration
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { customConfigurationExtra ->
            customConfigurationExtra.getParcelable<TextDataScannerJsonConfiguration>(
                "CUSTOM_CONFIGURATION"
            )?.let {
                // Configuration is applied only when the intent carries the outer bundle and a
                // configuration under its key; the native configuration passed along is null when
                // that key is absent.
                configurationHelper.setConfiguration(
                    it,
                    customConfigurationExtra.getParcelable("NATIVE_CUSTOM_CONFIGURATION")
                )
            }
        }

        binding = GalleroSdkActivityTextPatternScannerCameraBinding.inflate(layoutInflater)

        // The camera view must be assigned before applyConfiguration runs, because the helper
        // receives it; reading the lateinit property earlier would throw.
        textPatternCameraView = binding.textPatternScannerCameraView
        textPatternCameraView.initCameraView(cameraUiSettings)
        setContentView(binding.root)

        // The permission state is copied into the scanner view model's cameraOpened, so the camera
        // opens only once permission is granted.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
        viewModel.navEvents
            .onEach(::handleNavigation)
            .launchIn(lifecycleScope)
        permissionViewModel.navEvents
            .onEach(::handleNavigation)
            .launchIn(lifecycleScope)
        applyConfiguration(viewModel)
        // When the view model reports it is not initialized, the activity finishes before
        // attaching the view. The flow collectors started above stay bound to lifecycleScope.
        if (!viewModel.isInitialized()) {
            LoggerProvider.getLogger().e("TextPatternScanner", "TextPattern scanning was not initialized: steps are empty!")
            finish()
            return
        }
        textPatternCameraView.attachViewModel(viewModel)
        textPatternCameraView.attachPermissionViewModel(permissionViewModel)

    }

    override fun onStart() {
        super.onStart()
        // Checking on each start catches a permission that was granted or revoked while the
        // activity was in the background.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        viewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Camera permission request
            PermissionAware.PERMISSIONS_REQUEST_CAMERA -> {
                // Only the camera request code is handled; results for any other code are ignored.
                permissionViewModel.cameraPermissionChanged()
            }
        }
    }

    private fun applyConfiguration(viewModel: TextPatternScannerCameraViewModel) {
        configurationHelper.applyConfigurationValue(
            viewModel,
            textPatternCameraView,
            viewModel.scanner,
            this
        )
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Events that match none of these branches are dropped without any action.
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is TextPatternScannerNavigationEvent.TextPatternScannerStepScanned -> finishWithResult(navigationEvent.stepResult)
            is RequestCameraPermission -> tryAskCameraPermission()
            is ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    /**
     * Returns RESULT_OK and finishes immediately, so only the first scanned step reaches the
     * caller.
     */
    fun finishWithResult(result: TextPatternScannerStepResult) {
        setResult(RESULT_OK, buildResultIntent(result))
        finish()
    }

    private fun buildResultIntent(result: TextPatternScannerStepResult) = Intent().apply {
        // The result is wrapped in a one-element array under "rtuResult", which is the shape
        // callers read back.
        putExtra("rtuResult", arrayOf(result))
    }
}
