/*
 * Hosts a camera screen that recognizes generic documents. It copies an optional configuration
 * bundle from the launching intent into a helper, inflates the camera and field list views, and
 * wires three view models built by an injected factory. Camera permission updates flow into the
 * camera view model. Navigation events from all three view models go through one dispatcher that
 * finishes with results, cancels, or requests permission. Configuration is applied only after both
 * views are bound, because the helper receives them.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkActivityGenericDocumentCameraBinding
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentConfigurationHelper
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfigurationParams
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

abstract class BaseGenericDocumentRecognizerActivity : NFBaseActivity() {

    /**
     * Must be injected before any view model is first read, since each viewModels delegate asks
     * for it lazily.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    val cameraViewModel by viewModels<GenericDocumentCameraViewModel> { factory }
    val permissionViewModel by viewModels<PermissionViewModel> { factory }
    val fieldListViewModel by viewModels<GenericDocumentFieldListViewModel> { factory }
    private val configurationHelper = GenericDocumentConfigurationHelper()

    lateinit var cameraView: GenericDocumentCameraView
    lateinit var fieldListView: GenericDocumentFieldListView

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this extra, setConfiguration is never called. Only keys that match a known
        // parameter are copied, and values stored as null are left out of the map.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            val conf = HashMap<String, Any>()
            GenericDocumentRecognizerConfigurationParams
                .values()
                .filter { bundle.containsKey(it.key) }
                .forEach { bundle.getSerializable(it.key)?.let { value -> conf[it.key] = value } }
            setConfiguration(conf)
        }

        val binding = GalleroSdkActivityGenericDocumentCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        cameraView = binding.genericDocumentCameraView
        fieldListView = binding.genericDocumentListView

        // Init the camera
        cameraView.initCameraView(cameraUiSettings)

        // The same boolean both records the permission state and opens or closes the camera.
        permissionViewModel.cameraPermissionGranted.onEach {
            cameraViewModel.onPermissionGranted.value = it
            cameraViewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        // All collectors run in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        permissionViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)

        // Handling CameraViewModel UI
        cameraViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)

        // Handling fieldListViewModel UI
        fieldListViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)

        // apply custom configuration and attach viewModels to views
        applyConfiguration()

        cameraView.attachPermissionViewModel(permissionViewModel)
        cameraView.attachViewModel(cameraViewModel)

        fieldListView.attachViewModel(fieldListViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Checking on every start picks up a permission that changed while the activity was
        // stopped.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Other request codes are ignored. The grant arrays are not read; only the permission view
        // model is notified.
        if (requestCode == PermissionAware.PERMISSIONS_REQUEST_CAMERA) permissionViewModel.cameraPermissionChanged()
    }

    private fun setConfiguration(conf: Map<String, Any>) {
        configurationHelper.setConfiguration(conf)
    }

    private fun applyConfiguration() {
        // Every parameter is passed, including those absent from the bundle, and the helper
        // decides what each one applies to the view model and views.
        GenericDocumentRecognizerConfigurationParams.values().forEach {
            configurationHelper.applyConfigurationValue(
                it,
                cameraViewModel,
                cameraView,
                fieldListView,
                this
            )
        }
    }

    fun finishWithResult(resultDocumentIds: List<ResultWrapper<GenericDocument>>) {
        setResult(Activity.RESULT_OK, buildResultIntent(resultDocumentIds))
        finish()
    }

    /**
     * ArrayList is Serializable, which lets the list go into the intent through putExtra under the
     * "rtuResult" key.
     */
    private fun buildResultIntent(resultDocumentIds: List<ResultWrapper<GenericDocument>>): Intent {
        val result = Intent()
        result.putExtra(
            "rtuResult",
            ArrayList(resultDocumentIds)
        )
        return result
    }

    override fun onBackPressed() {
        // The field list gets the first chance to consume back; the activity handles it only when
        // the list returns false.
        if (!fieldListView.onBackPressed()) {
            super.onBackPressed()
        }
    }

    private fun proceedNavEvent(navEvent: Event) {
        // Events not matched here, including other navigation events, are silently ignored.
        when (navEvent) {
            is GenericDocumentNavigationEvent.DocumentScanningFinished -> finishWithResult(navEvent.resultDocumentIds)
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            else -> {}
        }
    }
}
