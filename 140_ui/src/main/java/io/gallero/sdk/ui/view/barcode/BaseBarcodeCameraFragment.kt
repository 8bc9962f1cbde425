/*
 * Connects a barcode camera view to a camera view model and a permission view model, and drives
 * both from the fragment lifecycle. onCreate copies every camera-permission value into the camera
 * view model's opened state. onStart may create the beep player, then checks the permission, which
 * feeds that path. onStop frees the player and pauses the camera.
 */
package io.gallero.sdk.ui.view.barcode

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.PermissionViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Fragment that handles different interactions
 * with the underlying camera and barcode scanner.
 */
abstract class BaseBarcodeCameraFragment : BaseFragment() {

    /**
     * Subclasses must assign this before onViewCreated reaches its body, because reading an unset
     * lateinit property throws.
     */
    lateinit var barcodeCameraView: BarcodeCameraView

    protected val barcodeCameraConfigurationHelper = BarcodeCameraConfigurationHelper()

    /**
     * MediaPlayer instance for playing the success beep sound
     */
    protected var mediaPlayer: MediaPlayer? = null

    private var barcodeCameraConfiguration: Map<String, Any> = HashMap()

    /**
     * onStart and onStop read the beep flag from the helper, so a configuration set before onStart
     * applies to that start.
     */
    protected fun setConfiguration(map: Map<String, Any>) {
        barcodeCameraConfigurationHelper.setConfiguration(map)
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Both view models are built lazily through factory, so factory must be injected before
     * onCreate first reads permissionViewModel.
     */
    val cameraViewModel by viewModels<BarcodeCameraViewModel> { factory }

    val permissionViewModel by viewModels<PermissionViewModel> { factory }


    /**
     * The collection is tied to lifecycleScope, so permission values from later checks keep
     * updating cameraOpened until the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // listen for permission changes
        permissionViewModel.cameraPermissionGranted
            .onEach { cameraViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        barcodeCameraView.attachPermissionViewModel(permissionViewModel)
        barcodeCameraView.attachViewModel(cameraViewModel)
    }



    override fun onStart() {
        super.onStart()
        // With the beep disabled, mediaPlayer stays null.
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            mediaPlayer = MediaPlayer.create(context, R.raw.bleep)
        }

        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            mediaPlayer?.release()
            mediaPlayer = null
        }

        // The camera is paused on every stop, whether or not the beep is enabled.
        cameraViewModel.pause()

        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only a result for this request code makes the permission view model re-read the
        // permission; results for other codes are ignored.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }


    companion object {
        const val TAG = "BarcodeCameraFragmentTAG"
    }

}
