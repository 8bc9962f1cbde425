/*
 * Connects a multiple-objects camera view to a scanning view model and a permission view model for
 * the life of one fragment. In onCreate, collectors in the fragment's lifecycleScope copy the
 * permission grant into the scanner's cameraOpened and send both models' navigation events to
 * handleNavigation, which calls into the host activity. The view is inflated and kept in
 * onCreateView, set up in onViewCreated (camera settings, then the argument configuration, then
 * the two view models), and dropped in onDestroyView. The host must be a
 * BaseMultipleObjectsDetectorActivity, because every navigation path casts requireActivity() to
 * it.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfigurationParams
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The multiple objects screen's fragment: hosts [MultipleObjectsCameraView] over [BusinessCardsScannerViewModel], applies
 * the configuration found under "CUSTOM_CONFIGURATION" in its arguments and hands the view model's navigation to its
 * [BaseMultipleObjectsDetectorActivity]. Its view models come from the injected [factory].
 */
abstract class BaseMultipleObjectsDetectorFragment : BaseFragment() {

    /**
     * Both viewModels delegates read this the first time either view model is touched, which
     * happens in onCreate, so it must be set before then or the lateinit read throws.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment and kept across configuration changes, so the scanning state
     * outlives any single view.
     */
    private val viewModel: BusinessCardsScannerViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * Nullable because the fragment can outlive its view; it holds a value only between
     * onCreateView and onDestroyView.
     */
    private var cameraView: MultipleObjectsCameraView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // These collectors are tied to the fragment's lifecycle, not to its view's, so they start
        // once per fragment instance and can deliver navigation while no view exists.
        // handleNavigation uses only the activity.
        super.onCreate(savedInstanceState)
        // the camera opens once the permission is granted
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
        // Scanner events cover both cancelling and finishing with the scanned result.
        viewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)
        permissionViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.gallero_sdk_fragment_multiple_objects_camera, container, false)
        // The !! throws at inflation if the layout lacks this id.
        cameraView = root.findViewById<MultipleObjectsCameraView>(R.id.multipleObjectsCameraView)!!
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Non-null here, because onCreateView has just set it and onDestroyView has not yet run.
        val cameraView = cameraView!!
        // here the view finds the fragment's view lifecycle, which the camera follows
        cameraView.initCameraView(cameraUiSettings)
        // Runs after initCameraView and before the view models are attached, so preview and
        // orientation settings reach an initialised view and the view model's values are already
        // set when attachViewModel is called.
        applyConfiguration(cameraView)
        cameraView.attachViewModel(viewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
    }

    /** Checked on each resume, so a permission granted from the system's dialog (asked by the activity) opens the camera. */
    override fun onResume() {
        super.onResume()
        // The outcome reaches the camera through cameraPermissionGranted, which onCreate copies
        // into cameraOpened.
        permissionViewModel.checkPermission()
    }

    override fun onDestroyView() {
        cameraView = null
        super.onDestroyView()
    }

    /**
     * Throws ClassCastException for any other host, and IllegalStateException if the fragment is
     * detached.
     */
    fun requestCameraPermission() {
        (requireActivity() as BaseMultipleObjectsDetectorActivity).tryAskCameraPermission()
    }

    /** The entries of [MultipleObjectsDetectorConfiguration] that the camera view and view model take. */
    private fun applyConfiguration(cameraView: MultipleObjectsCameraView) {
        // With no arguments or no nested bundle, nothing is applied and the view and view model
        // keep their defaults.
        val bundle = arguments?.getBundle(CUSTOM_CONFIGURATION) ?: return
        // Only keys present in the bundle with a non-null value are applied. A value of the wrong
        // type throws, for example an Int stored under FLASH_ENABLED.
        MultipleObjectsDetectorConfigurationParams.values()
            .filter { bundle.containsKey(it.key) }
            .forEach { param ->
                val value: Serializable = bundle.getSerializable(param.key) ?: return@forEach
                // Parameters not listed here fall to else and are ignored.
                when (param) {
                    MultipleObjectsDetectorConfigurationParams.FLASH_ENABLED -> viewModel.setFlashEnabled(value as Boolean)
                    MultipleObjectsDetectorConfigurationParams.BATCH_ENABLED -> viewModel.setBatchEnabled(value as Boolean)
                    MultipleObjectsDetectorConfigurationParams.MAX_NUMBER_OF_OBJECTS -> viewModel.setMaxScannedObjects(value as Int)
                    MultipleObjectsDetectorConfigurationParams.SHUTTER_SOUND_ENABLED -> viewModel.shutterSoundEnabled = value as Boolean
                    MultipleObjectsDetectorConfigurationParams.CAMERA_PREVIEW_MODE -> cameraView.setCameraPreviewMode(value as CameraPreviewMode)
                    MultipleObjectsDetectorConfigurationParams.ORIENTATION_LOCK_MODE -> cameraView.setCameraOrientationMode(value as CameraOrientationMode)
                    MultipleObjectsDetectorConfigurationParams.PAGE_COUNTER_BUTTON_TITLE_FORMAT -> cameraView.setSaveButtonFormat(value as String)
                    // The range maps straight onto the detector's params. For example, min 0.5 and
                    // max 2.0 become Params(0.5, 2.0).
                    MultipleObjectsDetectorConfigurationParams.DETECT_OBJECT_ASPECT_RATIO_RANGE -> {
                        val range = value as MultipleObjectsDetectorConfiguration.AspectRatioRange
                        viewModel.setMultipleObjectsDetectorParams(
                            MultipleObjectsDetector.Params(range.minimumAspectRatio, range.maximumAspectRatio)
                        )
                    }
                    else -> Unit
                }
            }
    }

    private fun handleNavigation(event: Event) {
        val activity = requireActivity() as BaseMultipleObjectsDetectorActivity
        // Events of any other type match no branch and are dropped.
        when (event) {
            is CommonNavigationEvent.Cancel -> activity.onCancelSnapping()
            is BusinessCardsScannerNavigationEvent.SaveAndFinish -> activity.saveAndCloseSnapping(event)
            is PermissionEvents.RequestCameraPermission -> activity.tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activity.activateCameraPermission()
        }
    }

    companion object {
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
    }
}
