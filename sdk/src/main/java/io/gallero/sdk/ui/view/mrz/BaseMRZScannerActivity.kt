/*
 * Turns the intent's configuration bundle into a key-to-value map for the configuration helper. It
 * then inflates the layout, links camera permission to the camera view model and applies the
 * configuration to the view and view model. Navigation events from both view models run through
 * handleNavigation. While the screen is started, a success beep player exists if the helper asks
 * for it, and onStop releases it and pauses scanning. A scan plays the beep, sets the result and
 * finishes.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationHelper
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The MRZ screen's base of the view-model generation: [MRZScannerActivity] and its component inject [factory] and the camera settings, the
 * screen's configuration arrives as the "CUSTOM_CONFIGURATION" bundle that `MRZScannerActivity.newIntent` fills,
 * [MRZScannerConfigurationHelper] applies it to the binding and [MrzCameraViewModel], whose navigation events end the
 * screen: the accepted MRZ comes back under "rtuResult" (as `MRZScannerActivity.ResultContract` reads it).
 */
abstract class BaseMRZScannerActivity : NFBaseActivity() {

    private lateinit var binding: GalleroSdkActivityMrzCameraBinding

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    val mrzCameraViewModel: MrzCameraViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }
    val configHelper = MRZScannerConfigurationHelper()

    private var mediaPlayer: MediaPlayer? = null

    /**
     * The configuration is handed to the helper before anything else. If the intent has no bundle,
     * setConfiguration is not called at all.
     */
    override fun create(savedInstanceState: Bundle?) {
        // only the screen's own keys with a value are taken from the bundle
        intent.getBundleExtra(CUSTOM_CONFIGURATION)?.let { bundle ->
            configHelper.setConfiguration(MRZScannerConfigurationParams.values()
                .mapNotNull { param -> bundle.get(param.key)?.let { param.key to it } }
                .toMap())
        }
        binding = GalleroSdkActivityMrzCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)
        binding.mrzCameraView.initCameraView(cameraUiSettings)

        // Every permission value is mirrored into cameraOpened, so a false value reaches it as
        // well as a true one.
        permissionViewModel.cameraPermissionGranted
            .onEach { mrzCameraViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
        mrzCameraViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)

        // This runs after initCameraView and before the view models are attached, so the view
        // binds to a view model that already holds the configured values.
        configHelper.applyConfiguration(this, binding, mrzCameraViewModel)
        binding.mrzCameraView.attachViewModel(mrzCameraViewModel)
        binding.mrzCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onStart() {
        super.onStart()
        // The player is created on each start and released on each stop. When the beep is off, it
        // stays null.
        if (configHelper.playSuccessBeep) {
            mediaPlayer = MediaPlayer.create(this, R.raw.bleep)
        }
        // Rechecking on every start picks up a permission changed in system settings while the
        // screen was stopped.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        mediaPlayer?.release()
        // Resetting to null makes finishWithResult skip the beep once the screen is stopped.
        mediaPlayer = null
        mrzCameraViewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PermissionAware.PERMISSIONS_REQUEST_CAMERA) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    private fun finishWithResult(mrzRecognitionResult: MRZRecognitionResult) {
        // The player is null when the beep is off or the screen is stopped, and then no sound
        // plays.
        mediaPlayer?.start()
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("rtuResult", mrzRecognitionResult) })
        finish()
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Object events match by equality and MrzScanned matches by type. Every other event falls
        // to else and is ignored.
        when (navigationEvent) {
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is MrzNavigationEvent.MrzScanned -> finishWithResult(navigationEvent.mrzRecognitionResult)
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            else -> Unit
        }
    }

    companion object {
        /**
         * This must equal the literal key that MRZScannerActivity.newIntent puts the bundle under.
         */
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
    }
}
