/*
 * Hosts the VIN scanner screen. On create it copies an optional configuration bundle into a
 * helper, inflates the camera view, and wires the scanner and permission view models to it.
 * Navigation events from both models become activity outcomes: cancel, invalid licence, permission
 * prompts, or a returned scan result. Camera permission is checked on every start, and the granted
 * state is mirrored into the scanner model's cameraOpened flag. The configuration map must be
 * filled before applyConfiguration runs, and the camera view must be initialised before the view
 * models are attached.
 */
package io.gallero.sdk.ui.view.vin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfigurationHelper
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfigurationParams
import io.gallero.sdk.ui.vin.databinding.GalleroSdkActivityVinScannerBinding
import io.gallero.sdk.vin.VinScanResult
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseVinScannerActivity : NFBaseActivity() {

    private lateinit var binding: GalleroSdkActivityVinScannerBinding
    private lateinit var vinScannerCameraView: VinScannerCameraView
    private val configurationHelper = VinScannerConfigurationHelper()

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    protected val viewModel: VinScannerViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // read configuration
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.run {
            val config = HashMap<String, Serializable>()
            VinScannerConfigurationParams.values()
                    .filter { containsKey(it.key) }
                    .forEach { param -> getSerializable(param.key)?.let { config[param.key] = it } }
            configurationHelper.configuration = config
        }

        binding = GalleroSdkActivityVinScannerBinding.inflate(layoutInflater)
        vinScannerCameraView = binding.vinScannerCameraView

        vinScannerCameraView.initCameraView(cameraUiSettings)

        setContentView(binding.root)

        // Each emitted permission state is written straight into cameraOpened, so the view model's
        // flag follows the permission state.
        permissionViewModel.cameraPermissionGranted.onEach {
            viewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        viewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)

        // This runs after the map is filled and the camera view is bound, because the helper
        // applies values to the view model, the view, the scanner and this activity.
        applyConfiguration(viewModel)
        vinScannerCameraView.attachViewModel(viewModel)
        vinScannerCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onStart() {
        super.onStart()
        // The check happens on every start, not only on create, so a permission change made while
        // the activity was stopped is seen.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // The scanner is paused before the base class stops.
        viewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request code reaches the permission model. Other codes are handled by
        // super alone.
        if (requestCode == PermissionAware.PERMISSIONS_REQUEST_CAMERA) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    private fun applyConfiguration(viewModel: VinScannerViewModel) {
        // Every parameter is passed to the helper, whether or not it appeared in the bundle.
        VinScannerConfigurationParams.values().forEach {
            configurationHelper.applyConfigurationValue(
                    it, viewModel, vinScannerCameraView, viewModel.scanner, this
            )
        }
    }

    private fun handleNavigation(navigationEvent: Event) {
        // The when has no else branch, so events of any other type are ignored.
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is VinScannerNavigationEvent.VinScanned -> finishWithResult(navigationEvent.result)
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    private fun finishWithResult(result: VinScanResult) {
        // This is the only path that sets RESULT_OK. The result travels in the "rtuResult" extra.
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    private fun buildResultIntent(result: VinScanResult) =
            Intent().apply { putExtra("rtuResult", result) }
}
