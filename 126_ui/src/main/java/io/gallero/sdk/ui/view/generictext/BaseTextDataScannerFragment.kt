/*
 * Runs the text-data scanning camera screen. onCreate copies an optional nested bundle of custom
 * settings into the configuration helper, stops early if the view model is not initialized, and
 * subscribes to flows from both view models. onCreateView inflates the layout and prepares the
 * camera view. onViewCreated applies every configuration param and attaches both view models.
 * Permission results are mirrored into viewModel.cameraOpened, and all navigation events end in
 * calls on the hosting BaseTextDataScannerActivity.
 */
package io.gallero.sdk.ui.view.generictext

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams
import io.gallero.sdk.util.log.LoggerProvider

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import javax.inject.Inject

abstract class BaseTextDataScannerFragment : BaseFragment() {

    private val configurationHelper: TextDataScannerConfigurationHelper =
        TextDataScannerConfigurationHelper()

    private lateinit var genericTextCameraView: TextDataScannerView

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    protected val viewModel: TextDataScannerCameraViewModel by viewModels { factory }

    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only keys named by TextDataScannerConfigurationParams are copied, so unknown keys in the
        // bundle are ignored. A key that is present but yields null from getSerializable makes !!
        // throw.
        arguments?.getBundle(CUSTOM_CONFIGURATION)?.let { args ->
            val config = hashMapOf<String, Any>()
            TextDataScannerConfigurationParams.values()
                .filter { args.containsKey(it.key) }
                .forEach {
                    config[it.key] = args.getSerializable(it.key)!!
                }
            setConfiguration(config)
        }
        // Returning here skips every flow subscription below. If the fragment has no activity,
        // nothing is finished, but the method still returns.
        if (!viewModel.isInitialized()) {
            LoggerProvider.getLogger()
                .e("TextDataScanner", "TextData scanning was not initialized: steps are empty!")
            activity?.finish()
            return
        }
        // Each permission value is copied into cameraOpened, so the scanner's camera state follows
        // the permission state.
        permissionViewModel
            .cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
        // Both navEvents streams feed the same handler and are collected in lifecycleScope, so
        // collection ends when the fragment is destroyed.
        viewModel
            .navEvents
            .onEach(::handleNavigation)
            .launchIn(lifecycleScope)
        permissionViewModel
            .navEvents
            .onEach(::handleNavigation)
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with the activity's inflater. If there is no activity, rootView
        // is null and the !! on the next line throws.
        val rootView =
            activity?.layoutInflater?.inflate(
                R.layout.gallero_sdk_fragment_generic_text_camera,
                container,
                false
            )
        genericTextCameraView = rootView!!.findViewById(R.id.genericTextCameraView)
        genericTextCameraView.initCameraView(getCameraUiSettings())
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after onCreateView, because applyConfiguration reads the lateinit
        // genericTextCameraView, and after onCreate, which stored the configuration.
        applyConfiguration(viewModel)
        genericTextCameraView.attachViewModel(viewModel)
        genericTextCameraView.attachPermissionViewModel(permissionViewModel)
    }


    override fun onStart() {
        super.onStart()
        // This runs on every start, so the permission state is checked again each time the
        // fragment becomes visible.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // Scanning is paused before the superclass stops the fragment.
        viewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Camera permission request code
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    private fun setConfiguration(config: Map<String, Any>) {
        configurationHelper.setConfiguration(config)
    }

    /**
     * Every param is passed, including those absent from the stored configuration.
     */
    private fun applyConfiguration(viewModel: TextDataScannerCameraViewModel) {
        TextDataScannerConfigurationParams.values().forEach {
            configurationHelper.applyConfigurationValue(
                it,
                viewModel,
                genericTextCameraView,
                viewModel.scanner,
                requireContext()
            )
        }
    }

    private fun handleNavigation(navigationEvent: Event) {
        // A host that is not a BaseTextDataScannerActivity makes this cast throw. Events matching
        // none of the branches below are ignored.
        val activity = requireActivity() as BaseTextDataScannerActivity
        when (navigationEvent) {
            is TextDataScannerNavigationEvent.TextDataScannerStepScanned -> {
                activity.finishWithResult(navigationEvent.stepResult)
            }
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is CommonNavigationEvent.Cancel -> cancel()
            is PermissionEvents.RequestCameraPermission -> activity.tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activity.activateCameraPermission()
        }
    }


    companion object {

        /**
         * This is the argument key for the nested bundle that onCreate reads the custom
         * configuration from.
         */
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val TAG = "GenericTextFragmentTAG"

    }
}
