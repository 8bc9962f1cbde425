/*
 * Runs a camera-based generic text scanning screen. At creation, optional custom settings from the
 * fragment arguments are stored in a configuration helper. Once the layout is inflated, those
 * settings are applied to the presenter, view and recognizer. On start the navigator is bound to
 * the activity and the presenter is resumed with the camera view; on stop both are reversed.
 * Camera permission is requested with a fixed request code, and its result is passed back to the
 * presenter as granted or denied.
 */
package io.gallero.sdk.ui.view.generictext

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

import javax.inject.Inject

abstract class BaseTextDataScannerFragment : BaseFragment(), Navigable {

    companion object {
        const val TAG = "GenericTextFragmentTAG"
        /**
         * onRequestPermissionsResult matches this code; results for any other code are ignored.
         */
        const val PERMISSIONS_REQUEST_CAMERA = 2726
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
    }

    @Inject
    lateinit var textDataScannerPresenter: TextDataScannerPresenter

    @Inject
    lateinit var genericTextRecognizer: GenericTextRecognizer

    @Inject
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    lateinit var genericTextCameraView: TextDataScannerView

    private val scannerNavigator = TextDataScannerNavigator()

    private val configurationHelper = TextDataScannerConfigurationHelper()

    /**
     * The fragment instance, with its injected fields and helpers, is kept across configuration
     * changes.
     */
    init {
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only keys named by a TextDataScannerConfigurationParams entry are copied, and each
        // present value must be non-null or the !! throws.
        arguments?.getBundle(CUSTOM_CONFIGURATION)?.let { bundle ->
            val customConfiguration = HashMap<String, Any>()
            TextDataScannerConfigurationParams
                .values()
                .filter { bundle.containsKey(it.key) }
                .forEach { configuration ->
                    customConfiguration[configuration.key] = bundle.getSerializable(configuration.key)!!
                }

            // This runs in onCreate, before applyConfiguration in onCreateView, so the stored
            // values are in place when they are applied.
            setConfiguration(customConfiguration)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = activity?.layoutInflater?.inflate(R.layout.gallero_sdk_fragment_generic_text_camera, container, false)

        // This throws if there is no activity or the layout lacks this view id.
        genericTextCameraView = view?.findViewById(R.id.genericTextCameraView)!!
        genericTextCameraView.setGenericTextRecognizer(genericTextRecognizer)

        // This must follow the assignment above, because applyConfiguration reads
        // genericTextCameraView.
        applyConfiguration(genericTextRecognizer)

        return view
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            scannerNavigator.bind(it)
        }
        // The use case is handed over before resume, so the presenter already holds it when it
        // resumes.
        textDataScannerPresenter.setCheckCameraPermissionUseCase(checkCameraPermissionUseCase)

        textDataScannerPresenter.resume(genericTextCameraView)
    }

    override fun onStop() {
        super.onStop()
        textDataScannerPresenter.pause()
        scannerNavigator.unbind()
    }

    override fun getNavigator(): Navigator {
        return scannerNavigator
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // Each permission name is paired with its result. For a repeated name, toMap keeps
                // the last result. Empty arrays, as in a cancelled request, give an empty map and
                // lead to the denied branch.
                val map = permissions.toList().zip(grantResults.toList()).toMap()
                val validPermissions = map.filterKeys { it == Manifest.permission.CAMERA }
                // granted as soon as one camera permission result is granted
                if (validPermissions.values.firstOrNull { it == PackageManager.PERMISSION_GRANTED } != null) {
                    textDataScannerPresenter.cameraPermissionGranted()
                } else {
                    textDataScannerPresenter.cameraPermissionDenied()
                }
            }
        }
    }

    fun requestCameraPermission() {
        // No request is made while the fragment is not attached to an activity.
        activity?.let {
            requestPermissions(
                listOf(Manifest.permission.CAMERA).toTypedArray(),
                PERMISSIONS_REQUEST_CAMERA
            )
        }
    }

    private fun applyConfiguration(recognizer: GenericTextRecognizer) {
        // Every parameter is passed to the helper. context!! throws if the fragment is detached.
        for (param in TextDataScannerConfigurationParams.values()) {
            configurationHelper.applyConfigurationValue(
                param = param,
                presenter = textDataScannerPresenter,
                textDataScannerView = genericTextCameraView,
                recognizer = recognizer,
                context = context!!
            )
        }
    }

    private fun setConfiguration(configuration: Map<String, Any?>) {
        configurationHelper.setConfiguration(configuration)
    }
}
