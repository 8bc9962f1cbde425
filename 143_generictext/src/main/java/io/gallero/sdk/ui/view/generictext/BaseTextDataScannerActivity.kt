/*
 * Hosts a camera screen that scans text data and hands a single step result back to its caller. A
 * subclass calls create during its own creation. create reads an optional bundle of custom
 * settings, inflates the layout, and connects a scanner view model and a permission view model to
 * the camera view. Both view models send navigation events to one handler, which finishes with a
 * result, requests camera permission or cancels. Permission is checked on every start, and the
 * scanner is paused on every stop.
 */
package io.gallero.sdk.ui.view.generictext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkActivityGenericTextCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import io.gallero.sdk.util.log.LoggerProvider
import java.io.Serializable
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseTextDataScannerActivity : NFBaseActivity() {

    private lateinit var genericTextCameraView: TextDataCameraView
    private lateinit var binding: GalleroSdkActivityGenericTextCameraBinding

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    protected val viewModel: TextDataScannerCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels {
        factory
    }

    private val configurationHelper = TextDataScannerConfigurationHelper()

    /**
     * This calls super.onCreate itself, so a subclass should route its creation through here and
     * not also call super.onCreate.
     */
    protected fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cameraConfiguration = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (cameraConfiguration != null) {
            // Only keys defined in TextDataScannerConfigurationParams are copied, and only when
            // they are present and hold a non-null Serializable; other keys are ignored. If there
            // is no bundle, the helper's configuration is left untouched.
            val map = HashMap<String, Serializable>()
            TextDataScannerConfigurationParams.values()
                .filter { cameraConfiguration.containsKey(it.key) }
                .forEach { param ->
                    cameraConfiguration.getSerializable(param.key)?.let { value ->
                        map[param.key] = value
                    }
                }
            configurationHelper.setConfiguration(map)
        }

        binding = GalleroSdkActivityGenericTextCameraBinding.inflate(layoutInflater)
        genericTextCameraView = binding.genericTextCameraView
        genericTextCameraView.initCameraView(cameraUiSettings)
        setContentView(binding.root)

        // This check comes after setContentView. With empty steps the activity logs, finishes and
        // returns before any flow is collected or any configuration is applied.
        if (!viewModel.isInitialized) {
            LoggerProvider.getLogger().e("TextDataScanner", "TextData scanning was not initialized: steps are empty!")
            finish()
            return
        }

        // Copies each permission state into cameraOpened. Collection runs in lifecycleScope, so it
        // is tied to the activity's lifecycle.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }.launchIn(lifecycleScope)

        viewModel.navEvents.onEach { navEvent ->
            handleNavigation(navEvent)
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach { navEvent ->
            handleNavigation(navEvent)
        }.launchIn(lifecycleScope)

        // Must run after initCameraView, because each parameter is applied to the view model, the
        // camera view, the scanner and this activity.
        applyConfiguration(viewModel)

        genericTextCameraView.attachViewModel(viewModel)
        genericTextCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Re-checked each time the screen starts, including when the user returns from another
        // screen.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // The scanner is paused before the base class stops.
        viewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 2726 is acted on; any other code does nothing here.
        when (requestCode) {
            // camera permission request
            2726 -> permissionViewModel.cameraPermissionChanged()
        }
    }

    private fun applyConfiguration(viewModel: TextDataScannerCameraViewModel) {
        TextDataScannerConfigurationParams.values().forEach { param ->
            configurationHelper.applyConfigurationValue(
                param,
                viewModel,
                genericTextCameraView,
                viewModel.scanner,
                this,
            )
        }
    }

    private fun handleNavigation(navigationEvent: Event) {
        // An event of any other type is ignored, since the when has no else branch.
        when (navigationEvent) {
            is TextDataScannerNavigationEvent.TextDataScannerStepScanned -> {
                finishWithResult(navigationEvent.stepResult)
            }
            is PermissionEvents.RequestCameraPermission -> {
                tryAskCameraPermission()
            }
            is PermissionEvents.ShowCameraPermissionSetting -> {
                activateCameraPermission()
            }
            is CommonNavigationEvent.Cancel -> {
                cancel()
            }
            is CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
            }
        }
    }

    fun finishWithResult(result: TextDataScannerStepResult) {
        // The "rtuResult" extra carries a one-element array holding this step result.
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    private fun buildResultIntent(result: TextDataScannerStepResult): Intent {
        return Intent().apply {
            putExtra("rtuResult", arrayOf(result))
        }
    }
}
