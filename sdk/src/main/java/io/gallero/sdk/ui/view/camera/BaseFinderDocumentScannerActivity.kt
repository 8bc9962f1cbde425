/*
 * Hosts the finder document scanner screen by connecting the finder camera view to a camera view
 * model and a permission view model, both built by the injected factory. Creation copies the
 * recognised configuration entries from the intent and inflates the layout. It then mirrors the
 * camera permission into the camera view model and sends navigation events from both view models
 * through one handler. The configuration is applied before the view models are attached to the
 * camera view. Starting rechecks the permission, stopping pauses the camera, and the subclass
 * decides what closing snapping does.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationHelper
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationParams
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base activity of the finder document scanner screen: the finder camera view over the document
 * scanner's camera view model, configured from the screen's configuration map.
 *
 * Subclasses decide what happens when snapping is closed.
 */
abstract class BaseFinderDocumentScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    val cameraViewModel: DocumentScannerCameraViewModel by viewModels { factory }

    val permissionViewModel: PermissionViewModel by viewModels { factory }

    private val configurationHelper = FinderDocumentScannerConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityFinderCameraBinding

    override fun create(savedInstanceState: Bundle?) {
        // Only keys defined by FinderDocumentScannerConfigurationParams are copied, and other
        // bundle entries are ignored. A key that is present but holds a null value throws at the
        // non-null assertion. Without the extra, the helper is left as it was.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(
                hashMapOf<String, Serializable>().apply {
                    FinderDocumentScannerConfigurationParams.values()
                        .filter { bundle.containsKey(it.key) }
                        .forEach { put(it.key, bundle.getSerializable(it.key)!!) }
                }
            )
        }

        binding = GalleroSdkActivityFinderCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        binding.cameraView.initCameraView(cameraUiSettings)

        // Each collector runs in lifecycleScope and stops when the activity is destroyed. The
        // camera is marked opened only while the permission flow reports the permission as
        // granted.
        permissionViewModel.cameraPermissionGranted
            .onEach { cameraViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach(::proceedNavigationEvent)
            .launchIn(lifecycleScope)

        cameraViewModel.navEvents
            .onEach(::proceedNavigationEvent)
            .launchIn(lifecycleScope)

        // The configuration must already be set above, and it is applied before the view models
        // are attached to the camera view.
        configurationHelper.applyConfiguration(this, binding, cameraViewModel)

        binding.cameraView.attachPermissionViewModel(permissionViewModel)
        binding.cameraView.attachViewModel(cameraViewModel)
    }

    override fun onStart() {
        super.onStart()
        // The permission is checked on every start, not only at creation, so the state is read
        // again each time the activity becomes visible.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // camera permission request code
            PermissionAware.PERMISSIONS_REQUEST_CAMERA -> permissionViewModel.cameraPermissionChanged()
            else -> return
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key, so the default handling in super is skipped for keys
        // the view model handles.
        if (cameraViewModel.onKeyEvent(keyCode))
            return true
        return super.onKeyDown(keyCode, event)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The superclass is not called, so pressing back never finishes the activity directly, and
        // the view model's response decides what happens.
        cameraViewModel.onCancelClicked()
    }

    private fun proceedNavigationEvent(event: Event) {
        // Events from both view models arrive here, and any event not listed falls to the empty
        // else branch and is ignored.
        when (event) {
            CommonNavigationEvent.Cancel -> cancel()
            is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(event)
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            else -> {}
        }
    }

    abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)

    override fun finishCurrentState() {
        cameraViewModel.onFinishCurrentState()
    }
}
