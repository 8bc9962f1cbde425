/*
 * Base fragment for barcode camera screens that ties a presenter, an optional success beep and a
 * navigator to the fragment lifecycle. onStart creates the beep player if the configuration asks
 * for it, binds the navigator to the host activity, gives the presenter its permission use case
 * and resumes it with the view. onStop releases the player, pauses the presenter and unbinds the
 * navigator. Camera permission results are reported back to the presenter as granted or denied.
 */
package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaPlayer

import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

import javax.inject.Inject

abstract class BaseBarcodeCameraFragment : BaseFragment(), Navigable {

    protected val barcodeCameraConfigurationHelper =
        BarcodeCameraConfigurationHelper()

    /**
     * createNavigator is called once while the base class is constructed, before subclass
     * properties are initialized, so implementations must not rely on their own fields.
     */
    private val navigator: NodeNavigator<out Activity> = createNavigator()

    protected var mediaPlayer: MediaPlayer? = null

    private var barcodeCameraConfiguration: Map<String, Any> = HashMap()

    @Inject
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    @Inject
    lateinit var barcodeCameraPresenter: BarcodeCameraPresenter

    lateinit var barcodeCameraView: BarcodeCameraView

    companion object {
        /**
         * Sent with the camera permission request; onRequestPermissionsResult ignores results that
         * carry any other code.
         */
        const val PERMISSIONS_REQUEST_CAMERA: Int = 2728
        const val TAG = "BarcodeCameraFragmentTAG"
    }


    /**
     * Creates the [NodeNavigator] bound to the hosting activity while the fragment is started
     */
    abstract fun createNavigator(): NodeNavigator<out Activity>

    override fun getNavigator(): Navigator = navigator


    fun requestCameraPermission() {
        // Does nothing when the fragment has no activity, so no request is made and no result
        // arrives.
        activity?.let { requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA) }
    }

    protected fun setConfiguration(map: Map<String, Any>) {
        barcodeCameraConfigurationHelper.setConfiguration(map)
    }

    /**
     *  OnStart Lifecycle Callback
     */
    override fun onStart() {
        super.onStart()
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep()) {
            // The player exists only between onStart and onStop, and only when the beep is
            // enabled, so callers must handle null.
            mediaPlayer = MediaPlayer.create(context, R.raw.bleep)
        }
        // The navigator is created for some Activity subtype; bind it to the hosting activity
        @Suppress("UNCHECKED_CAST")
        activity?.also { (navigator as NodeNavigator<Activity>).bind(it) }

        barcodeCameraPresenter.setCheckCameraPermissionUseCase(checkCameraPermissionUseCase)
        // barcodeCameraView is lateinit, so a subclass must assign it before onStart, and it must
        // implement IBarcodeCameraView or the cast throws.
        barcodeCameraPresenter.resume(barcodeCameraView as IBarcodeCameraView)
    }

    /**
     *  OnStop Lifecycle Callback
     */
    override fun onStop() {
        super.onStop()
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep()) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        barcodeCameraPresenter.pause()
        navigator.unbind()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {

                // Check if CAMERA permission is granted(0) or denied(-1)
                val results = permissions.zip(grantResults.toList())
                    .toMap()
                    .filterKeys { it == Manifest.permission.CAMERA }

                // Example: permissions [CAMERA] with results [0] counts as granted, while empty
                // arrays give an empty map and count as denied.
                val isCameraPermissionGranted = results.values.any { it == PackageManager.PERMISSION_GRANTED }

                if (isCameraPermissionGranted) {
                    barcodeCameraPresenter.cameraPermissionGranted()
                } else {
                    barcodeCameraPresenter.cameraPermissionDenied()
                }
            }
        }
    }

}
