/*
 * Hosts the document scanner camera screen. It reads optional custom settings from the launching
 * intent, inflates the camera layout and connects a permission view model and a camera view model
 * to the camera view. Camera permission results feed the camera view model's cameraOpened state.
 * Navigation events from both view models are routed to cancel, license, permission or
 * subclass-defined close handlers. Back and key presses are handed to the camera view model first.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationHelper
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base activity of the document scanner screen.
 *
 * Subclasses decide what happens when snapping is closed.
 */
abstract class BaseDocumentScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    val cameraViewModel: DocumentScannerCameraViewModel by viewModels { factory }

    val permissionViewModel: PermissionViewModel by viewModels { factory }

    protected override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    private val configurationHelper = DocumentScannerConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityCameraBinding

    override fun create(savedInstanceState: Bundle?) {
        // Without the bundle extra, setConfiguration is never called; bundle keys that match no
        // DocumentScannerConfigurationParams key are skipped.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(
                hashMapOf<String, Serializable>().apply {
                    DocumentScannerConfigurationParams.values()
                        .filter { bundle.containsKey(it.key) }
                        .forEach { put(it.key, bundle.getSerializable(it.key)!!) }
                }
            )
        }

        // The binding must be inflated before applyConfiguration and the camera view calls below,
        // since they all use it.
        binding = GalleroSdkActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        binding.cameraView.initCameraView(cameraUiSettings)

        permissionViewModel.cameraPermissionGranted
            .onEach {
                // Each emitted permission state is copied into cameraOpened; the collection runs
                // in lifecycleScope and is cancelled when the activity is destroyed.
                cameraViewModel.cameraOpened.value = it
            }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach(::proceedNavigationEvent)
            .launchIn(lifecycleScope)

        cameraViewModel.navEvents
            .onEach(::proceedNavigationEvent)
            .launchIn(lifecycleScope)

        // Applies whatever setConfiguration stored above, after the navigation flows are collected
        // and before the view models are attached to the camera view.
        configurationHelper.applyConfiguration(this, binding, cameraViewModel)

        binding.cameraView.attachPermissionViewModel(permissionViewModel)
        binding.cameraView.attachViewModel(cameraViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Checks on every start, so a permission granted in system settings while the activity was
        // stopped is picked up on return.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart: the camera is paused whenever the screen is no longer visible.
        cameraViewModel.pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request code is forwarded to the permission view model; other codes stop
        // after the super call.
        when (requestCode) {
            // camera permission request code
            PermissionAware.PERMISSIONS_REQUEST_CAMERA -> {
                permissionViewModel.cameraPermissionChanged()
            }
            else -> return
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The view model gets the key first; returning true consumes it, otherwise the default
        // handling runs.
        if (cameraViewModel.onKeyEvent(keyCode))
            return true
        return super.onKeyDown(keyCode, event)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // super is not called, so closing is left to the camera view model's cancel handling.
        cameraViewModel.onCancelClicked()
    }

    private fun proceedNavigationEvent(event: Event) {
        // Receives events from both view models; any event not listed falls to the empty branch
        // and is ignored.
        when (event) {
            CommonNavigationEvent.Cancel -> cancel()
            is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(event)
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            else -> {}
        }
    }

    /**
     * Subclasses decide the outcome of a finished capture from the event they receive.
     */
    abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)

    override fun finishCurrentState() {
        // Hands the finish request to the camera view model instead of finishing the activity
        // here.
        cameraViewModel.onFinishCurrentState()
    }
}
