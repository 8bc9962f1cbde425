/*
 * Hosts the MRZ camera view and the NFC passport view, wires both to two view models from the
 * injected factory, and sends every navigation event from either model to the host activity.
 * onCreate starts the flow collectors, onCreateView inflates the binding, and onViewCreated
 * applies the configuration before attaching the view models. onStart creates the beep player and
 * checks the camera permission, and onStop releases the player and pauses scanning. The host
 * activity passes NFC tags, back presses and permission results in through the public methods and
 * the permission callback.
 */
package io.gallero.sdk.ui.view.nfc

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.nfc.Tag
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.nfc.R
import io.gallero.sdk.ui.nfc.databinding.GalleroSdkFragmentNfcCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.PermissionAware
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mrz.MrzNavigationEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseNfcPassportFragment : BaseFragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Both models are created lazily through the injected factory, so injection must happen before
     * onCreate first reads them.
     */
    private val nfcPassportViewModel: NfcPassportViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    private var _fragmentBinding: GalleroSdkFragmentNfcCameraBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns the binding.
     */
    private val fragmentBinding: GalleroSdkFragmentNfcCameraBinding
        get() = _fragmentBinding!!

    /**
     * Protected and mutable, so a subclass can swap it before onViewCreated applies it; onStart
     * and onStop also read its playSuccessBeep flag.
     */
    protected var configHelper = NfcPassportConfigHelper()

    private var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mirrors camera permission into cameraOpened; these collectors run in lifecycleScope, so
        // they live from onCreate until the fragment is destroyed.
        permissionViewModel.cameraPermissionGranted
            .onEach { nfcPassportViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
        nfcPassportViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)
        permissionViewModel.navEvents
            .onEach { handleNavigation(it) }
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _fragmentBinding = GalleroSdkFragmentNfcCameraBinding.inflate(inflater, container, false)
        fragmentBinding.mrzCameraView.initCameraView(cameraUiSettings)
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Configuration is skipped entirely when the fragment has no activity.
        activity?.let {
            configHelper.applyConfiguration(
                nfcPassportViewModel,
                fragmentBinding.mrzCameraView,
                fragmentBinding.nfcPassportView,
                it
            )
        }

        // Assigned after applyConfiguration, so this value replaces any value set there.
        nfcPassportViewModel.singleCodeScanningMode = false

        fragmentBinding.mrzCameraView.attachViewModel(nfcPassportViewModel)
        fragmentBinding.mrzCameraView.attachPermissionViewModel(permissionViewModel)
        fragmentBinding.nfcPassportView.attachViewModel(nfcPassportViewModel)
    }

    override fun onStart() {
        super.onStart()
        // The player only exists while beeping is enabled, between onStart and onStop.
        if (configHelper.playSuccessBeep)
            mediaPlayer = MediaPlayer.create(context, R.raw.bleep)
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        if (configHelper.playSuccessBeep) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        // Scanning is paused on every stop, not only when the fragment is removed.
        nfcPassportViewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PermissionAware.PERMISSIONS_REQUEST_CAMERA -> {
                // Pairs each requested permission with its result; if CAMERA is absent the lookup
                // is null, and a denial also falls through with no call.
                val permissionsMap = permissions.zip(grantResults.asList()).toMap()
                val cameraPermission = permissionsMap[Manifest.permission.CAMERA]

                if (cameraPermission == PackageManager.PERMISSION_GRANTED)
                    permissionViewModel.cameraPermissionChanged()
            }
        }
    }

    /**
     * Entry point for the host activity to forward a discovered tag to the view model.
     */
    fun processNfcTag(tag: Tag) {
        nfcPassportViewModel.processNfcTag(tag)
    }

    fun onBackPressed(): Boolean {
        // The view model's answer tells the activity whether the back press was consumed.
        return nfcPassportViewModel.backPressed()
    }

    private fun mrzProcessed() {
        if (configHelper.playSuccessBeep) {
            // The safe call does nothing when beeping is off or the player has already been
            // released.
            mediaPlayer?.start()
        }
    }

    private fun handleNavigation(navigationEvent: Event) {
        // requireActivity throws when detached, and the cast throws if the host is not a
        // BaseNfcPassportActivity.
        val activity = requireActivity() as BaseNfcPassportActivity
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> activity.cancel()
            is CommonNavigationEvent.InvalidLicense -> activity.cancelWithInvalidLicense()
            is MrzNavigationEvent.MrzScanned -> {/* no action */}
            is NfcNavigationEvent.NfcScanned -> activity.finishWithResult(navigationEvent.nfcPassportData)
            is NfcNavigationEvent.MrzProcessed -> mrzProcessed()
            is PermissionEvents.RequestCameraPermission -> activity.tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activity.activateCameraPermission()
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    companion object {
        const val TAG = "NfcPassportFragment"
    }
}
