/*
 * Hosts the text-scanning camera view in a fragment that is kept across configuration changes.
 * When its view is created, the fragment hands the injected recognizer to the camera view and
 * applies each configuration parameter. onStart binds the navigator to the activity, gives the
 * presenter the permission use case and resumes it with the view. onStop undoes this in reverse
 * order. Camera permission requests are made here, and their results are routed to the presenter
 * as granted or denied.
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
import io.gallero.sdk.ui.view.generictext.configuration.DataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.DataScannerConfigurationParams
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject

abstract class BaseGenericDataCameraFragment: BaseFragment(), Navigable {

    companion object {
        const val TAG = "GenericTextFragmentTAG"

        /**
         * Request code that onRequestPermissionsResult matches to recognise the answer to the
         * camera request.
         */
        const val PERMISSIONS_REQUEST_CAMERA = 2726

    }

    /**
     * Bound to the activity only between onStart and onStop.
     */
    private val navigator = GenericDataNavigator()
    private val configurationHelper = DataScannerConfigurationHelper()

    // Gallero SDK components:
    @Inject lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase
    @Inject lateinit var genericTextRecognizer: GenericTextRecognizer

    // Generic Text Scanner components:
    @Inject lateinit var genericDataPresenter: GenericDataPresenter
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var genericTextCameraView: GenericDataCameraView

    init {
        // Keeping the instance lets the activity find this same fragment by TAG after it is
        // recreated.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the activity's inflater; if the fragment is detached the view is null and
        // the !! below throws NullPointerException.
        val view = activity?.layoutInflater?.inflate(R.layout.gallero_sdk_fragment_generic_text_camera, container, false)
        genericTextCameraView = view?.findViewById(R.id.genericTextCameraView)!!
        genericTextCameraView.setGenericTextRecognizer(genericTextRecognizer)
        // Runs each time a view is created, so a recreated view receives the same configuration
        // again.
        applyConfiguration(genericTextRecognizer)
        return view
    }

    override fun onStart() {
        super.onStart()
        navigator.bind(activity)

        // Assigned on every start, before resume hands the view to the presenter.
        genericDataPresenter.checkCameraPermissionUseCase = checkCameraPermissionUseCase
        genericDataPresenter.resume(genericTextCameraView)
    }

    override fun onStop() {
        super.onStop()
        // Pauses the presenter before unbinding the navigator, mirroring the order used in
        // onStart.
        genericDataPresenter.pause()
        navigator.unbind()
    }

    override fun getNavigator(): Navigator {
        return navigator
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
        // Other request codes are ignored.
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // Example: permissions [CAMERA] with grants [PERMISSION_GRANTED] gives the map
                // {CAMERA: granted}, so cameraPermissionGranted is called. Empty arrays, as in a
                // cancelled request, give an empty map and lead to cameraPermissionDenied.
                permissions
                    .zip(grantResults.toList())
                    .toMap()
                    // We only care about CAMERA permission.
                    .filterKeys { it == Manifest.permission.CAMERA }
                    .values
                    // The result is granted only when PackageManager.PERMISSION_GRANTED is present in the list.
                    // Using firstOrNull, because there is only one possible match or no at all.
                    .firstOrNull { it == PackageManager.PERMISSION_GRANTED }
                    ?.let { genericDataPresenter.cameraPermissionGranted() }
                    ?: genericDataPresenter.cameraPermissionDenied()
            }
        }
    }

    fun requestCameraPermission() {
        // When the fragment is detached, no request is sent and no result will arrive.
        if (activity != null) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        }
    }

    /**
     * Keys are DataScannerConfigurationParams keys, as built by the scanner activity from its
     * intent extra.
     */
    fun setConfiguration(map : Map<String, Any?>) {
        configurationHelper.setConfiguration(map)
    }

    private fun applyConfiguration(genericTextRecognizer: GenericTextRecognizer) {
        // Every enum value is passed to the helper together with the presenter, view, recognizer
        // and context; requireContext throws if the fragment is detached.
        DataScannerConfigurationParams.values().forEach { configurationHelper.applyConfigurationValue(it,
            genericDataPresenter,
            genericTextCameraView,
            genericTextRecognizer,
            requireContext())}
    }
}
