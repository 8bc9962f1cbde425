/*
 * Runs the ID card camera screen. onCreate copies an optional custom configuration from the
 * arguments into the configuration helper. onCreateView finds the two views, gives the scanner its
 * sharpness threshold and applies each configuration parameter to the presenters and views.
 * onStart binds the navigator and resumes both presenters with their views, and onStop pauses them
 * and unbinds it, so presenters only hold views while the fragment is started. Permission results
 * go to the camera presenter, and a scanning result closes the activity with RESULT_OK.
 */
package io.gallero.sdk.ui.view.idcard

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.gallero.sdk.idcardscanner.IdCardScanner
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.idcard.configuration.IdCardConfigurationHelper
import io.gallero.sdk.ui.view.idcard.configuration.IdCardScannerConfigurationParams
import io.gallero.sdk.ui.view.idcard.entity.IdCardScanningResult
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListView
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject

abstract class BaseIdCardCameraFragment : BaseFragment(), Navigable {

    @Inject
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    @Inject
    lateinit var idCardScanner: IdCardScanner

    @Inject
    lateinit var idCardCameraPresenter: IdCardCameraPresenter

    @Inject
    lateinit var idCardFieldListPresenter: IdCardFieldListPresenter

    private val navigator = IdCardCameraNavigator()

    private val idCardConfigurationHelper = IdCardConfigurationHelper()

    lateinit var idCardCameraView: IdCardCameraView
    lateinit var idCardFieldListView: IdCardFieldListView

    companion object {

        const val TAG = "IdCardCameraFragmentTAG"

        const val PERMISSIONS_REQUEST_CAMERA = 2726

        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

        const val ID_CARD_SCANNER_ACCEPTED_SHARPNESS_SCORE = 80.0F

    }

    init {
        // A retained instance keeps the injected presenters and the helper's stored configuration
        // when the activity is recreated, and its onCreate is not run again, so the arguments are
        // parsed once.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only bundle keys that match a known configuration parameter key are copied, and other
        // keys are ignored. The !! throws if a matching key holds null.
        val bundle = arguments?.getBundle(CUSTOM_CONFIGURATION)
        if (bundle != null) {
            val customConfiguration = hashMapOf<String, Any>()

            IdCardScannerConfigurationParams.values()
                    .filter { bundle.containsKey(it.key) }
                    .forEach {
                        customConfiguration.put(it.key, bundle.getSerializable(it.key)!!)
                    }

            setConfiguration(customConfiguration)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached to the container here because the fragment manager attaches the
        // returned view. The !! throws if the fragment has no activity.
        val view = activity?.layoutInflater?.inflate(R.layout.gallero_sdk_fragment_idcard_camera, container, false)!!

        idCardCameraView = view.findViewById(R.id.idcardCameraView)!!
        // The threshold is set before the scanner is handed to the camera view.
        idCardScanner.acceptedSharpnessScore = ID_CARD_SCANNER_ACCEPTED_SHARPNESS_SCORE
        idCardCameraView.setIdScanner(idCardScanner)
        idCardFieldListView = view.findViewById(R.id.idcardListView)!!

        // This must run after both views are looked up, since the helper receives them. Its
        // context!! needs an attached fragment.
        applyConfiguration()

        return view
    }

    override fun onStart() {
        super.onStart()

        activity?.let { navigator.bind(it) }

        // The presenter needs the use case before resume.
        idCardCameraPresenter.setCheckCameraPermissionUseCase(checkCameraPermissionUseCase)
        idCardCameraPresenter.resume(idCardCameraView)
        idCardFieldListPresenter.resume(idCardFieldListView)
    }

    override fun onStop() {
        super.onStop()

        idCardCameraPresenter.pause()
        idCardFieldListPresenter.pause()
        navigator.unbind()
    }

    override fun getNavigator(): Navigator {
        return navigator
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // Each requested permission is paired with its grant code, and only the camera
                // entry is kept. For example, [CAMERA] with [PERMISSION_DENIED] gives a map whose
                // value is not PERMISSION_GRANTED, so find returns null and the denial path runs.
                // Empty arrays from a cancelled request also lead to denial.
                val results = permissions.zip(grantResults.toList()).toMap()
                        .filterKeys { it == Manifest.permission.CAMERA }

                val cameraPermissionGranted = results.values.find { it == PackageManager.PERMISSION_GRANTED }
                if (cameraPermissionGranted != null) {
                    idCardCameraPresenter.cameraPermissionGranted()
                } else {
                    idCardCameraPresenter.cameraPermissionDenied()
                }
            }
        }
    }

    private fun setConfiguration(configuration: Map<String, Any>) {
        idCardConfigurationHelper.setConfiguration(configuration)
    }

    private fun applyConfiguration() {
        IdCardScannerConfigurationParams.values().forEach {
            idCardConfigurationHelper.applyConfigurationValue(
                    it, idCardCameraPresenter, idCardFieldListPresenter,
                    idCardCameraView, idCardFieldListView, context!!)
        }
    }

    fun requestCameraPermission() {
        // Calling the fragment's own requestPermissions sends the answer to
        // onRequestPermissionsResult with PERMISSIONS_REQUEST_CAMERA.
        if (activity != null) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        }
    }

    fun finishWithResult(idCardRecognitionResult: IdCardScanningResult) {
        activity?.setResult(Activity.RESULT_OK, buildResultIntent(idCardRecognitionResult))
        activity?.finish()
    }

    private fun buildResultIntent(idCardScanningResult: IdCardScanningResult): Intent {
        val resultIntent = Intent()
        // The caller reads the result under the "extractedFields" extra key.
        resultIntent.putExtra("extractedFields", idCardScanningResult)
        return resultIntent
    }

    fun onBackPressed(): Boolean {
        // The field list view decides whether the press is consumed, and its answer is returned
        // unchanged.
        return idCardFieldListView.onBackPressed()
    }


}
