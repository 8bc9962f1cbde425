/*
 * Hosts a camera view and a field list view for generic document recognition, driven by three view
 * models built from an injected factory. onCreate copies recognised configuration keys from the
 * arguments into a helper and subscribes to permission and navigation flows. onCreateView inflates
 * and binds both views, and onViewCreated applies the stored configuration before attaching the
 * view models. Navigation events from all three view models go to one handler that finishes,
 * cancels or routes permission requests to the host activity. Permission is rechecked on every
 * start, and the camera is paused on stop.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentConfigurationHelper
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfigurationParams
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseGenericDocumentCameraFragment : BaseFragment() {
    private val configurationHelper = GenericDocumentConfigurationHelper()

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    val cameraViewModel: GenericDocumentCameraViewModel by viewModels { factory }
    val fieldListViewModel: GenericDocumentFieldListViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only keys listed in GenericDocumentRecognizerConfigurationParams are copied. A listed
        // key whose serializable value is null fails the !! assertion with a NullPointerException.
        arguments?.getBundle("CUSTOM_CONFIGURATION")?.let { config ->
            val configMap = HashMap<String, Any>()
            GenericDocumentRecognizerConfigurationParams.values().filter { config.containsKey(it.key) }
                .forEach { configMap[it.key] = config.getSerializable(it.key)!! }
            // This only stores the map. It takes effect later in applyConfiguration, once the
            // views exist.
            setConfiguration(configMap)
        }

        with(lifecycleScope) {
            // The permission state sets both the permission flag and the camera-opened flag, so a
            // denied permission also marks the camera as closed.
            permissionViewModel.cameraPermissionGranted.onEach { granted ->
                cameraViewModel.onPermissionGranted.value = granted
                cameraViewModel.cameraOpened.value = granted
            }.launchIn(this)
            // All three navigation flows share proceedNavEvent. They are collected on
            // lifecycleScope, so collection lasts until the fragment is destroyed.
            permissionViewModel.navEvents.onEach { event ->
                proceedNavEvent(event)
            }.launchIn(this)
            cameraViewModel.navEvents.onEach { event ->
                proceedNavEvent(event)
            }.launchIn(this)
            fieldListViewModel.navEvents.onEach { event ->
                proceedNavEvent(event)
            }.launchIn(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = with(activity?.layoutInflater?.inflate(R.layout.gallero_sdk_fragment_generic_document_camera, container, false)!!) {
        cameraView = findViewById(R.id.genericDocumentCameraView)
        fieldListView = findViewById(R.id.genericDocumentListView)
        cameraView.initCameraView(cameraUiSettings)
        return@with this
    }

    lateinit var cameraView: GenericDocumentCameraView
    lateinit var fieldListView: GenericDocumentFieldListView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Configuration must run after onCreateView, because the helper receives both views as
        // well as both view models.
        applyConfiguration()
        cameraView.attachPermissionViewModel(permissionViewModel)
        cameraView.attachViewModel(cameraViewModel)
        fieldListView.attachViewModel(fieldListViewModel)
    }

    override fun onStart() {
        super.onStart()
        // Checking on every start means a permission granted in system settings is noticed when
        // the user returns.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        super.onStop()
        cameraViewModel.pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Only this request code triggers a recheck, and results for other codes are ignored.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    private fun setConfiguration(config: Map<String, Any>) = configurationHelper.setConfiguration(config)

    private fun applyConfiguration(){
        // Every parameter is passed to the helper, including ones that were not in the arguments
        // bundle.
        GenericDocumentRecognizerConfigurationParams.values().forEach { param ->
            configurationHelper.applyConfigurationValue(param, cameraViewModel, fieldListViewModel, cameraView, fieldListView, requireContext())
        }
    }

    fun finishWithResult(resultDocumentIds: List<ResultWrapper<GenericDocument>>) {
        // If the fragment is detached, activity is null and nothing happens. Otherwise RESULT_OK
        // is set before the activity finishes.
        activity?.apply {
            setResult(Activity.RESULT_OK, buildResultIntent(resultDocumentIds))
            finish()
        }
    }

    private fun buildResultIntent(resultDocumentIds: List<ResultWrapper<GenericDocument>>): Intent = Intent().apply {
        // Wrapping the list in an ArrayList selects the Serializable putExtra overload, stored
        // under the "rtuResult" key.
        putExtra("rtuResult", ArrayList(resultDocumentIds))
    }

    fun onBackPressed(): Boolean {
        // The field list view decides whether the back press was consumed.
        return fieldListView.onBackPressed()
    }

    private fun proceedNavEvent(event: Event) {
        (requireActivity() as? BaseGenericDocumentRecognizerActivity).also { activity ->
            when (event) {
                is GenericDocumentNavigationEvent.DocumentScanningFinished -> {
                    activity?.finishWithResult(event.resultDocumentIds)
                }
                CommonNavigationEvent.Cancel -> cancel()
                CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
                PermissionEvents.RequestCameraPermission -> activity?.tryAskCameraPermission()
                PermissionEvents.ShowCameraPermissionSetting -> activity?.activateCameraPermission()
            }
        }
    }

    companion object {
        /**
         * This is the tag a host can use to register or find this fragment.
         */
        const val TAG = "GenericDocumentCameraFragmentTAG"
    }
}
