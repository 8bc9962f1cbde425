/*
 * Runs the MRZ camera screen. It inflates the layout, hands the injected scanner to the camera
 * view, and applies a key/value configuration map to the view's finder, texts, colors and window.
 * onStart creates the beep player, binds the navigator to the activity and resumes the presenter
 * with the view; onStop undoes these steps. The node navigator sends presenter events to methods
 * of BaseMRZScannerActivity, and a scan result ends the activity with an OK result intent. Call
 * setConfiguration before the view is created, because the map is read only in onCreateView.
 */
package io.gallero.sdk.ui.view.mrz

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator.NavigationNode
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams

import javax.inject.Inject

abstract class BaseMRZCameraFragment : BaseFragment(),
    Navigable {
    companion object {
        const val TAG = "MRZCameraFragmentTAG"
        /**
         * onRequestPermissionsResult checks for this request code and ignores any other code.
         */
        const val PERMISSIONS_REQUEST_CAMERA = 2726
    }

    @Inject
    lateinit var mrzCameraPresenter: MRZCameraPresenter

    @Inject
    lateinit var mrzScanner: MRZScanner

    @Inject
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    /**
     * Bound in onStart and unbound in onStop. Its nodes call methods of BaseMRZScannerActivity,
     * the type it is parameterised with.
     */
    private val navigator = MRZCameraNavigator()
    lateinit var mrzCameraView: MRZCameraView
    /**
     * Keys are the key strings of MRZScannerConfigurationParams. Each value is cast to the type
     * its param expects, so a value of the wrong type throws ClassCastException while the view is
     * being created.
     */
    private var mrzCameraConfiguration: Map<String, Any> = HashMap()

    /**
     * Configuration runs in onCreateView, before onStart, so SUCCESS_BEEP_ENABLED set to false
     * stops the player from being created at all.
     */
    private var playSuccessBeep = true
    /**
     * Null whenever there is no beep, so finishWithResult finishes at once.
     */
    private var madiaPlayer: MediaPlayer? = null

    init {
        // Keeps this fragment object across configuration changes, so the injected fields and the
        // configuration map are not lost.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Uses the activity's inflater. The !! throws if the fragment is not attached.
        val view = activity?.layoutInflater?.inflate(R.layout.gallero_sdk_fragment_mrz_camera, container, false)!!
        mrzCameraView = view.findViewById(R.id.mrzCameraView)
        mrzCameraView.setMrzScanner(mrzScanner)
        // Must come after mrzCameraView is assigned, because every configuration branch finds its
        // child views through it.
        applyConfiguration()
        return view
    }

    override fun onStart() {
        super.onStart()
        if (playSuccessBeep) {
            // MediaPlayer.create returns null if it fails, and that also leads to the no-beep path
            // in finishWithResult.
            madiaPlayer = MediaPlayer.create(context, R.raw.bleep)
        }
        activity?.let { navigator.bind(it) }

        // The use case is passed in before resume, so it is already set when the presenter starts
        // with the view.
        mrzCameraPresenter.setCheckCameraPermissionUseCase(checkCameraPermissionUseCase)
        mrzCameraPresenter.resume(mrzCameraView)
    }

    override fun onStop() {
        super.onStop()
        if (playSuccessBeep) {
            // Only finishWithResult starts the player. If it is still playing, the result has
            // already been set, so the activity is finished here, before the release drops the
            // completion listener.
            if (madiaPlayer?.isPlaying == true) {
                activity?.finish()
            }
            madiaPlayer?.release()
            madiaPlayer = null
        }
        // Unbinding stops navigation events from reaching the activity while the fragment is
        // stopped.
        mrzCameraPresenter.pause()
        navigator.unbind()
    }

    override fun getNavigator(): Navigator = navigator

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // Pairs each permission name with its grant code and keeps only the CAMERA entry.
                // For example, [CAMERA] with [PERMISSION_GRANTED] gives {CAMERA: 0}, which means
                // granted. A cancelled request gives an empty map and goes to the denied branch.
                val status = (permissions zip grantResults.toList()).toMap().filterKeys { it == CAMERA }

                // If request is cancelled, the result arrays are empty.
                if (status.values.firstOrNull { it == PackageManager.PERMISSION_GRANTED } != null) {
                    mrzCameraPresenter.cameraPermissionGranted()
                } else {
                    mrzCameraPresenter.cameraPermissionDenied()
                }
                return
            }
        }
    }

    /**
     * Replaces the whole map. The new values apply only on the next onCreateView.
     */
    fun setConfiguration(map: Map<String, Any>) {
        mrzCameraConfiguration = map
    }

    private fun applyConfiguration() {
        // Visits every enum constant. Keys missing from the map are skipped, except
        // TOP_BAR_BUTTONS_COLOR, which always applies a color.
        MRZScannerConfigurationParams.values().forEach {
            applyConfigurationValue(it)
        }
    }

    private fun applyConfigurationValue(key: MRZScannerConfigurationParams) {
        when(key) {
            MRZScannerConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented(key) { mrzCameraPresenter.setFlashEnabled(mrzCameraConfiguration[key.key] as Boolean) }
            }
            // Changes only the flag. The player itself is created or skipped later, in onStart.
            MRZScannerConfigurationParams.SUCCESS_BEEP_ENABLED -> checkIfValuePresented(key) { playSuccessBeep = mrzCameraConfiguration[key.key] as Boolean }
            MRZScannerConfigurationParams.CAMERA_OVERLAY_COLOR ->
                checkIfValuePresented(key) { mrzCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).setOverlayColor(mrzCameraConfiguration[key.key] as Int) }
            MRZScannerConfigurationParams.FINDER_LINE_COLOR ->
                checkIfValuePresented(key) { mrzCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).setStrokeColor(mrzCameraConfiguration[key.key] as Int) }
            MRZScannerConfigurationParams.FINDER_TEXT_HINT_COLOR ->
                checkIfValuePresented(key) { mrzCameraView.findViewById<TextView>(R.id.finder_description).setTextColor(mrzCameraConfiguration[key.key] as Int) }
            MRZScannerConfigurationParams.FINDER_LINE_WIDTH ->
                checkIfValuePresented(key) { mrzCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).setStrokeWidth(mrzCameraConfiguration[key.key] as Int) }
            MRZScannerConfigurationParams.FINDER_ASPECT_RATIO -> {
                checkIfValuePresented(key) {
                    with(mrzCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)) {
                        // Sets the fixed width and height to 0 before passing the configured ratio
                        // as the only required aspect ratio.
                        setFixedFinderWidth(0)
                        setFixedFinderHeight(0)
                        setRequiredAspectRatios(listOf(
                            mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_ASPECT_RATIO.key] as FinderAspectRatio
                        ))
                    }
                }
            }
            MRZScannerConfigurationParams.FINDER_TEXT_HINT ->
                checkIfValuePresented(key) { mrzCameraView.findViewById<TextView>(R.id.finder_description).text = mrzCameraConfiguration[key.key] as String }
            MRZScannerConfigurationParams.CANCEL_BUTTON_TITLE ->
                checkIfValuePresented(key) { mrzCameraView.findViewById<TextView>(R.id.cancelBtn).text = mrzCameraConfiguration[key.key] as String }
            MRZScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT ->
                checkIfValuePresented(key) { mrzCameraView.findViewById<TextView>(R.id.camera_permission_description).text = mrzCameraConfiguration[key.key] as String }
            MRZScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE ->
                checkIfValuePresented(key) { mrzCameraView.findViewById<Button>(R.id.enableCameraBtn).text = mrzCameraConfiguration[key.key] as String }
            MRZScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                val topBarBackgroundColor = mrzCameraConfiguration[key.key] as Int
                (context as Activity).window?.apply {
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    statusBarColor = topBarBackgroundColor

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // For example, white has luminance 1.0, so the icons become dark, while
                        // black has 0.0, so the flag is not set. Assigning the flag replaces any
                        // other systemUiVisibility flags.
                        if (ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5) { // set status bar text/icon color to dark if status bar background is light.
                            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                }
                mrzCameraView.findViewById<Toolbar>(R.id.cameraTopToolbar).setBackgroundColor(topBarBackgroundColor)
                mrzCameraView.findViewById<LinearLayout>(R.id.cameraPermissionView).setBackgroundColor(topBarBackgroundColor)
            }
            MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                // If the key is missing, the accent color is used instead, so these five views are
                // always tinted.
                val color = if (mrzCameraConfiguration.containsKey(MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    mrzCameraConfiguration[MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context!!, R.color.gallero_sdk_colorAccent)
                }
                mrzCameraView.findViewById<CheckableImageButton>(R.id.flash_icon).setColorFilter(color)
                mrzCameraView.findViewById<TextView>(R.id.cancelBtn).setTextColor(color)
                mrzCameraView.findViewById<TextView>(R.id.camera_permission_description).setTextColor(color)
                mrzCameraView.findViewById<Button>(R.id.enableCameraBtn).setTextColor(color)
                mrzCameraView.findViewById<ImageView>(R.id.camera_permission_icon).setColorFilter(color)
            }
            MRZScannerConfigurationParams.ORIENTATION_LOCK_MODE ->
                checkIfValuePresented(key) { mrzCameraView.setCameraOrientationMode(mrzCameraConfiguration[key.key] as CameraOrientationMode) }
            else -> {}
        }
    }

    /**
     * Runs the block only when the key is present and returns true, otherwise null. The block
     * receives the Boolean from containsKey, not the value, so each block reads the map itself.
     * The returns inside let leave this function, because let is inline. No caller uses the
     * result.
     */
    private fun checkIfValuePresented(key: MRZScannerConfigurationParams, block: (Any) -> Unit): Boolean? =
        mrzCameraConfiguration.containsKey(key.key)
            .let {
                if (it) {
                    block(it)
                    return true
                }
                return null
            }


    /**
     * Skipped when the fragment is not attached. The answer arrives in onRequestPermissionsResult
     * under PERMISSIONS_REQUEST_CAMERA.
     */
    fun requestCameraPermission() {
        if (activity != null) {
            requestPermissions(arrayOf(CAMERA), PERMISSIONS_REQUEST_CAMERA)
        }
    }

    /**
     * With the beep on, the result is set at once and finishing happens in the completion listener,
     * so the activity closes only after the sound has played.
     */
    fun finishWithResult(mrzRecognitionResult: MRZRecognitionResult) {
        // Copied into a local so the null check on the mutable property holds through the start
        // call.
        val player = madiaPlayer
        // The player is null when the beep is off or could not be created. The result is then set
        // and the activity finished at once.
        if (playSuccessBeep && player != null) {
            activity?.setResult(Activity.RESULT_OK, buildResultIntent(mrzRecognitionResult))
            player.setOnCompletionListener {
                activity?.finish()
            }
            player.start()
        } else {
            activity?.setResult(Activity.RESULT_OK, buildResultIntent(mrzRecognitionResult))
            activity?.finish()
        }
    }

    private fun buildResultIntent(mrzRecognitionResult: MRZRecognitionResult): Intent {
        return Intent().apply {
            // Whoever receives the result reads it from this intent under the key
            // "extractedFields".
            putExtra("extractedFields", mrzRecognitionResult)
        }
    }

    /**
     * Each node pairs a match on a navigation event with an action run on the bound activity. The
     * event names below are the strings the presenter side must send.
     */
    private class MRZCameraNavigator : NodeNavigator<BaseMRZScannerActivity>(
        listOf(
            cancelSnapping(),
            cancelSnappingLicenseInvalid(),
            activateCameraPermission(),
            requestCameraPermission(),
            mrzCodeScanned()
        )
    ) {
        companion object {
            private fun cancelSnapping(): NavigationNode<BaseMRZScannerActivity> {
                return Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CANCEL_SNAPPING"))) { activity, _ ->
                    activity.onCancelScanning()
                }
            }

            private fun cancelSnappingLicenseInvalid(): NavigationNode<BaseMRZScannerActivity> {
                return Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CANCEL_LICENSE_INVALID"))) { activity, _ ->
                    activity.onCancelScanninLicenseInvalid()
                }
            }

            /**
             * If a rationale should be shown, the permission is requested again. Otherwise the
             * platform will not prompt, as on a first request or after the user chose not to be
             * asked again, so app settings are opened instead.
             */
            private fun activateCameraPermission(): NavigationNode<BaseMRZScannerActivity> {
                return Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CAMERA_PERMISSION_SETTINGS"))) { activity, _ ->
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, CAMERA)) {
                        activity.requestCameraPermission()
                    } else {
                        activity.openPermissionSettings()
                    }
                }
            }

            /**
             * Requests only when no rationale is due. When a rationale should be shown, this event
             * does nothing.
             */
            private fun requestCameraPermission(): NavigationNode<BaseMRZScannerActivity> {
                return Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_REQUEST_CAMERA_PERMISSION"))) { activity, _ ->
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, CAMERA)) {
                        activity.requestCameraPermission()
                    }
                }
            }

            /**
             * Matches on the event's type instead of a name string. The predicate guarantees the
             * cast below succeeds.
             */
            private fun mrzCodeScanned(): NavigationNode<BaseMRZScannerActivity> {
                return Nodes.actionNode(
                    { it is MRZCameraPresenter.MRZCodeScanned }
                ) { activity, data ->
                    val value = data as MRZCameraPresenter.MRZCodeScanned
                    // Ends the screen through the fragment's finishWithResult, so the beep rules
                    // there apply.
                    activity.finishWithResult(value.mrzRecognitionResult)
                }
            }
        }

    }

}
