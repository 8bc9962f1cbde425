/*
 * Runs a retained barcode camera screen and styles it from a key/value map supplied by the caller.
 * In onAttach a Dagger component injects the permission checker and the presenter; onCreateView
 * inflates the layout and walks every BarcodeCameraConfigurationParams constant, writing each
 * present value into the matching widget, presenter or finder overlay. Between onStart and onStop
 * the presenter is bound to the view, and the node tree holds the activity. The node tree, exposed
 * as the navigator, turns events that match the presenter's destinations, or a BarcodeScanned
 * event, into calls on BarcodeCameraActivity. Camera permission requests use a private request
 * code, and their result makes the presenter observe the permission again.
 */
package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import fj.F
import fj.data.List
import io.gallero.sdk.R
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.ui.component.ActivityComponent
import io.gallero.sdk.ui.di.component.BarcodeCameraComponent
import io.gallero.sdk.ui.di.component.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.module.ScannerModule
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.utils.navigation.Navigator
import io.gallero.sdk.ui.utils.navigation.NavigatorProvider
import io.gallero.sdk.ui.utils.navigation.NodeNavigator
import io.gallero.sdk.ui.utils.navigation.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.FinderOverlayView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationParams
import io.gallero.sdk.ui.view.presenters.ActivityView
import javax.inject.Inject

/**
 * Injected fields are usable only after onAttach has run injection, and barcodeCameraView only
 * after onCreateView has assigned it; every configuration branch depends on both.
 */
class BarcodeCameraFragment : BaseFragment(), NavigatorProvider {

    init {
        // A retained instance survives configuration changes, so configurationParams and nodeTree
        // keep their values while onCreateView runs again on the new view hierarchy and reapplies
        // the whole map.
        retainInstance = true
    }

    /**
     * Built once per fragment instance and, because the instance is retained, shared across view
     * recreations; it gets an activity only between onStart and onStop.
     */
    private val nodeTree = BarcodeCameraNodeTree()

    /**
     * Starts empty, so with no call to setConfigurationParams every branch guarded by
     * invokeIfPresent is skipped and only the top bar buttons colour branch changes anything,
     * applying colorAccent.
     */
    private var configurationParams : Map<String, Any> = HashMap()

    /**
     * Typed as ActivityView but handed to the presenter in onStart as its camera permission
     * checker.
     */
    @Inject
    lateinit var checkCameraPermissionUseCase : ActivityView
    /**
     * Receives setPendingFlash during onCreateView, which runs before attachView in onStart.
     */
    @Inject
    lateinit var barcodeCameraPresenter : BarcodeCameraPresenter
    /**
     * Assigned in onCreateView from the inflated layout; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var barcodeCameraView: BarcodeCameraView

    private lateinit var barcodeCameraComponent : BarcodeCameraComponent

    override val navigator: Navigator
        get() = nodeTree

    override fun onAttach(context: Context?) {
        // The component is built from the host's ActivityComponent through getComponent, and a
        // ScannerModule wrapping this fragment is added, so the graph can reach the fragment
        // itself.
        barcodeCameraComponent = DaggerBarcodeCameraComponent.builder().uiComponent(getComponent(ActivityComponent::class.java)).scannerModule(ScannerModule(this)).build()
        // Injection runs before super.onAttach, so the @Inject fields are filled before any later
        // callback that uses them.
        barcodeCameraComponent.injectBarcodeView(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through the activity's inflater with container as the layout-params parent but
        // without attaching, since the returned view is attached by the fragment machinery.
        val view = activity?.layoutInflater?.inflate(R.layout.fragment_barcode_camera, container, false)!!
        // Every later findViewById is scoped to this view, so all widget ids used below must live
        // inside barcodeCameraView in the layout.
        barcodeCameraView = view.findViewById(R.id.barcodeCameraView)
        // Each enum constant picks one map key and the widgets it styles. Values must have the
        // type each branch casts to: BarcodeFormat, Boolean, CameraOrientationMode, Int for
        // colours and sizes, String for texts. A value of another type throws ClassCastException.
        // For example, a map holding only the stroke colour key with an Int colour repaints the
        // finder stroke and nothing else apart from the button colour default.
        BarcodeCameraConfigurationParams.values().forEach { configParam ->
            when (configParam) {
                BarcodeCameraConfigurationParams.BARCODE_FORMAT -> invokeIfPresent(configParam) {
                    barcodeCameraView.setBarcodeFormat(
                        configurationParams[configParam.key] as BarcodeFormat
                    )
                }
                // The flash value goes to the presenter rather than the view and is stored as
                // pending, because the presenter is not attached to the view until onStart.
                BarcodeCameraConfigurationParams.FLASH_ENABLED -> invokeIfPresent(configParam) {
                    barcodeCameraPresenter.setPendingFlash(
                        configurationParams[configParam.key] as Boolean
                    )
                }
                BarcodeCameraConfigurationParams.CAMERA_ORIENTATION_MODE -> invokeIfPresent(configParam) {
                    barcodeCameraView.setCameraOrientationMode(
                        configurationParams[configParam.key] as CameraOrientationMode
                    )
                }
                // One colour paints both the toolbar and the permission panel, so the two always
                // match.
                BarcodeCameraConfigurationParams.TOP_BAR_COLOR -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<Toolbar>(R.id.cameraTopToolbar)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<LinearLayout>(R.id.cameraPermissionView)
                        .setBackgroundColor(
                            configurationParams[configParam.key] as Int
                        )
                }
                // Unlike the other branches this one always runs. It uses the configured Int when
                // the key is present, or colorAccent otherwise. With an empty map the flash icon,
                // cancel text, permission text, enable button and permission icon all take
                // colorAccent. The !! on context relies on the fragment being attached, which
                // holds during onCreateView.
                BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                    val topBarButtonColor = if (configurationParams.containsKey(
                            BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key
                        )
                    ) configurationParams[BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    else ContextCompat.getColor(
                        context!!,
                        R.color.colorAccent
                    )
                    // The icons are tinted with a colour filter while the text views get a text
                    // colour, so both kinds of widget end up in the same shade.
                    barcodeCameraView.findViewById<CheckableImageButton>(R.id.flash_icon)
                        .setColorFilter(topBarButtonColor)
                    barcodeCameraView.findViewById<TextView>(R.id.cancelBtn)
                        .setTextColor(topBarButtonColor)
                    barcodeCameraView.findViewById<TextView>(R.id.camera_permission_description)
                        .setTextColor(topBarButtonColor)
                    barcodeCameraView.findViewById<Button>(R.id.enableCameraBtn)
                        .setTextColor(topBarButtonColor)
                    barcodeCameraView.findViewById<ImageView>(R.id.camera_permission_icon)
                        .setColorFilter(topBarButtonColor)
                }
                // The four frame overlays around the finder and the finder's own overlay colour
                // are set from the same value, so the dimmed area reads as one colour.
                BarcodeCameraConfigurationParams.OVERLAY_COLOR -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<FrameLayout>(R.id.topCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FrameLayout>(R.id.leftCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FrameLayout>(R.id.rightCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FrameLayout>(R.id.bottomCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                        .setOverlayColor(configurationParams[configParam.key] as Int)
                }
                BarcodeCameraConfigurationParams.STROKE_COLOR -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                        .setStrokeColor(configurationParams[configParam.key] as Int)
                }
                // Either key selects this branch, and the block reads both the height and the
                // width key. With both set, the same layout params are written twice in one pass
                // with identical values. Sizes are raw Int values put into layout params, so they
                // are in pixels or are the LayoutParams constants.
                BarcodeCameraConfigurationParams.FINDER_HEIGHT, BarcodeCameraConfigurationParams.FINDER_WIDTH -> invokeIfPresent(
                    configParam
                ) {
                    val finder =
                        barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                    val params = finder.layoutParams
                    params.height =
                        (configurationParams[BarcodeCameraConfigurationParams.FINDER_HEIGHT.key] as Int)
                    params.width =
                        (configurationParams[BarcodeCameraConfigurationParams.FINDER_WIDTH.key] as Int)
                    // Assigning layoutParams back, rather than only mutating the object, makes the
                    // view request a new layout with the new size.
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).layoutParams =
                        params
                }
                BarcodeCameraConfigurationParams.STROKE_WIDTH -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                        .setStrokeWidth(configurationParams[configParam.key] as Int)
                }
                // The permission description text and the enable button text set in later branches
                // are the same widgets whose colour the top bar buttons branch sets, so text and
                // colour can be configured separately.
                BarcodeCameraConfigurationParams.CANCEL_BUTTON_TEXT -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<TextView>(R.id.cancelBtn).text =
                        configurationParams[configParam.key] as String
                }
                BarcodeCameraConfigurationParams.FINDER_DESCRIPTION -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<TextView>(R.id.barcode_finder_description).text =
                        configurationParams[configParam.key] as String
                }
                BarcodeCameraConfigurationParams.CAMERA_PERMISSION_DESCRIPTION -> invokeIfPresent(
                    configParam
                ) {
                    barcodeCameraView.findViewById<TextView>(R.id.camera_permission_description).text =
                        configurationParams[configParam.key] as String
                }
                BarcodeCameraConfigurationParams.ENABLE_CAMERA_BUTTON_TEXT -> invokeIfPresent(
                    configParam
                ) {
                    barcodeCameraView.findViewById<Button>(R.id.enableCameraBtn).text =
                        configurationParams[configParam.key] as String
                }
            }
        }
        return view
    }

    /**
     * Runs on every start, so the presenter is bound to the view each time the fragment becomes
     * visible and unbound again in onStop.
     */
    override fun onStart() {
        super.onStart()
        nodeTree.setActivity(activity)
        // The checker is handed over before attachView, so it is already set on the presenter by
        // the time the view is attached.
        barcodeCameraPresenter.setCameraPermissionChecker(checkCameraPermissionUseCase)
        barcodeCameraPresenter.attachView(barcodeCameraView)
    }

    override fun onStop() {
        super.onStop()
        // The presenter is detached before the activity reference is cleared, the reverse of the
        // order used in onStart.
        barcodeCameraPresenter.detach()
        // Drops the activity stored in onStart, so the node tree holds an activity only while the
        // fragment is started and never keeps a stopped one.
        nodeTree.clearActivity()
    }

    /**
     * grantResults is not inspected; for the camera request code the presenter is asked to read
     * the permission state itself. Any other request code falls through with no action.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                barcodeCameraPresenter.observeCameraPermission()
                return
            }
        }
    }

    /**
     * Replaces the whole map reference; nothing is applied here. Values take effect the next time
     * onCreateView runs, so the map should be set before the view is built.
     */
    fun setConfigurationParams(params: Map<String, Any>) {
        configurationParams = params
    }

    /**
     * Applies every constant against the current map in the same way as the loop in onCreateView,
     * which lets a new map be pushed onto an existing view. It needs barcodeCameraView to be
     * assigned already.
     */
    private fun applyAllConfigurationParams() {
        BarcodeCameraConfigurationParams.values().forEach { configParam ->
            when (configParam) {
                BarcodeCameraConfigurationParams.BARCODE_FORMAT -> invokeIfPresent(configParam) {
                    barcodeCameraView.setBarcodeFormat(
                        configurationParams[configParam.key] as BarcodeFormat
                    )
                }
                BarcodeCameraConfigurationParams.FLASH_ENABLED -> invokeIfPresent(configParam) {
                    barcodeCameraPresenter.setPendingFlash(
                        configurationParams[configParam.key] as Boolean
                    )
                }
                BarcodeCameraConfigurationParams.CAMERA_ORIENTATION_MODE -> invokeIfPresent(configParam) {
                    barcodeCameraView.setCameraOrientationMode(
                        configurationParams[configParam.key] as CameraOrientationMode
                    )
                }
                BarcodeCameraConfigurationParams.TOP_BAR_COLOR -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<Toolbar>(R.id.cameraTopToolbar)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<LinearLayout>(R.id.cameraPermissionView)
                        .setBackgroundColor(
                            configurationParams[configParam.key] as Int
                        )
                }
                // Same fallback as in onCreateView: with no configured colour the five top bar and
                // permission widgets are reset to colorAccent rather than left unchanged.
                BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                    val topBarButtonColor = if (configurationParams.containsKey(
                            BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key
                        )
                    ) configurationParams[BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    else ContextCompat.getColor(
                        context!!,
                        R.color.colorAccent
                    )
                    barcodeCameraView.findViewById<CheckableImageButton>(R.id.flash_icon)
                        .setColorFilter(topBarButtonColor)
                    barcodeCameraView.findViewById<TextView>(R.id.cancelBtn)
                        .setTextColor(topBarButtonColor)
                    barcodeCameraView.findViewById<TextView>(R.id.camera_permission_description)
                        .setTextColor(topBarButtonColor)
                    barcodeCameraView.findViewById<Button>(R.id.enableCameraBtn)
                        .setTextColor(topBarButtonColor)
                    barcodeCameraView.findViewById<ImageView>(R.id.camera_permission_icon)
                        .setColorFilter(topBarButtonColor)
                }
                BarcodeCameraConfigurationParams.OVERLAY_COLOR -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<FrameLayout>(R.id.topCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FrameLayout>(R.id.leftCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FrameLayout>(R.id.rightCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FrameLayout>(R.id.bottomCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                        .setOverlayColor(configurationParams[configParam.key] as Int)
                }
                BarcodeCameraConfigurationParams.STROKE_COLOR -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                        .setStrokeColor(configurationParams[configParam.key] as Int)
                }
                // As in onCreateView, either size key selects the branch and both keys are read
                // inside it.
                BarcodeCameraConfigurationParams.FINDER_HEIGHT, BarcodeCameraConfigurationParams.FINDER_WIDTH -> invokeIfPresent(
                    configParam
                ) {
                    val finder =
                        barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                    val params = finder.layoutParams
                    params.height =
                        (configurationParams[BarcodeCameraConfigurationParams.FINDER_HEIGHT.key] as Int)
                    params.width =
                        (configurationParams[BarcodeCameraConfigurationParams.FINDER_WIDTH.key] as Int)
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).layoutParams =
                        params
                }
                BarcodeCameraConfigurationParams.STROKE_WIDTH -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                        .setStrokeWidth(configurationParams[configParam.key] as Int)
                }
                BarcodeCameraConfigurationParams.CANCEL_BUTTON_TEXT -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<TextView>(R.id.cancelBtn).text =
                        configurationParams[configParam.key] as String
                }
                BarcodeCameraConfigurationParams.FINDER_DESCRIPTION -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<TextView>(R.id.barcode_finder_description).text =
                        configurationParams[configParam.key] as String
                }
                BarcodeCameraConfigurationParams.CAMERA_PERMISSION_DESCRIPTION -> invokeIfPresent(
                    configParam
                ) {
                    barcodeCameraView.findViewById<TextView>(R.id.camera_permission_description).text =
                        configurationParams[configParam.key] as String
                }
                BarcodeCameraConfigurationParams.ENABLE_CAMERA_BUTTON_TEXT -> invokeIfPresent(
                    configParam
                ) {
                    barcodeCameraView.findViewById<Button>(R.id.enableCameraBtn).text =
                        configurationParams[configParam.key] as String
                }
            }
        }
    }

    /**
     * Applies a single constant against the current map and leaves all other widgets untouched. A
     * constant whose key is absent does nothing, except the top bar buttons colour, which falls
     * back to colorAccent.
     */
    private fun applyConfigurationParam(configParam: BarcodeCameraConfigurationParams) {
        when (configParam) {
                BarcodeCameraConfigurationParams.BARCODE_FORMAT -> invokeIfPresent(configParam) {
                    barcodeCameraView.setBarcodeFormat(
                        configurationParams[configParam.key] as BarcodeFormat
                    )
                }
                BarcodeCameraConfigurationParams.FLASH_ENABLED -> invokeIfPresent(configParam) {
                    barcodeCameraPresenter.setPendingFlash(
                        configurationParams[configParam.key] as Boolean
                    )
                }
                BarcodeCameraConfigurationParams.CAMERA_ORIENTATION_MODE -> invokeIfPresent(configParam) {
                    barcodeCameraView.setCameraOrientationMode(
                        configurationParams[configParam.key] as CameraOrientationMode
                    )
                }
                BarcodeCameraConfigurationParams.TOP_BAR_COLOR -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<Toolbar>(R.id.cameraTopToolbar)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<LinearLayout>(R.id.cameraPermissionView)
                        .setBackgroundColor(
                            configurationParams[configParam.key] as Int
                        )
                }
                // This branch is not guarded by invokeIfPresent, so calling it with the key absent
                // still recolours the five widgets with colorAccent.
                BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                    val topBarButtonColor = if (configurationParams.containsKey(
                            BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key
                        )
                    ) configurationParams[BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    else ContextCompat.getColor(
                        context!!,
                        R.color.colorAccent
                    )
                    barcodeCameraView.findViewById<CheckableImageButton>(R.id.flash_icon)
                        .setColorFilter(topBarButtonColor)
                    barcodeCameraView.findViewById<TextView>(R.id.cancelBtn)
                        .setTextColor(topBarButtonColor)
                    barcodeCameraView.findViewById<TextView>(R.id.camera_permission_description)
                        .setTextColor(topBarButtonColor)
                    barcodeCameraView.findViewById<Button>(R.id.enableCameraBtn)
                        .setTextColor(topBarButtonColor)
                    barcodeCameraView.findViewById<ImageView>(R.id.camera_permission_icon)
                        .setColorFilter(topBarButtonColor)
                }
                BarcodeCameraConfigurationParams.OVERLAY_COLOR -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<FrameLayout>(R.id.topCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FrameLayout>(R.id.leftCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FrameLayout>(R.id.rightCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FrameLayout>(R.id.bottomCameraOverlay)
                        .setBackgroundColor(configurationParams[configParam.key] as Int)
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                        .setOverlayColor(configurationParams[configParam.key] as Int)
                }
                BarcodeCameraConfigurationParams.STROKE_COLOR -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                        .setStrokeColor(configurationParams[configParam.key] as Int)
                }
                // Applying FINDER_HEIGHT alone still reads the width key, and likewise for
                // FINDER_WIDTH, so the two sizes are applied together.
                BarcodeCameraConfigurationParams.FINDER_HEIGHT, BarcodeCameraConfigurationParams.FINDER_WIDTH -> invokeIfPresent(
                    configParam
                ) {
                    val finder =
                        barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                    val params = finder.layoutParams
                    params.height =
                        (configurationParams[BarcodeCameraConfigurationParams.FINDER_HEIGHT.key] as Int)
                    params.width =
                        (configurationParams[BarcodeCameraConfigurationParams.FINDER_WIDTH.key] as Int)
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).layoutParams =
                        params
                }
                BarcodeCameraConfigurationParams.STROKE_WIDTH -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                        .setStrokeWidth(configurationParams[configParam.key] as Int)
                }
                BarcodeCameraConfigurationParams.CANCEL_BUTTON_TEXT -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<TextView>(R.id.cancelBtn).text =
                        configurationParams[configParam.key] as String
                }
                BarcodeCameraConfigurationParams.FINDER_DESCRIPTION -> invokeIfPresent(configParam) {
                    barcodeCameraView.findViewById<TextView>(R.id.barcode_finder_description).text =
                        configurationParams[configParam.key] as String
                }
                BarcodeCameraConfigurationParams.CAMERA_PERMISSION_DESCRIPTION -> invokeIfPresent(
                    configParam
                ) {
                    barcodeCameraView.findViewById<TextView>(R.id.camera_permission_description).text =
                        configurationParams[configParam.key] as String
                }
                BarcodeCameraConfigurationParams.ENABLE_CAMERA_BUTTON_TEXT -> invokeIfPresent(
                    configParam
                ) {
                    barcodeCameraView.findViewById<Button>(R.id.enableCameraBtn).text =
                        configurationParams[configParam.key] as String
                }
        }
    }

    /**
     * Runs [op] only when the configuration map holds [configParam]; returns true in that case, null otherwise.
     */
    private fun invokeIfPresent(configParam: BarcodeCameraConfigurationParams, op: Any.() -> Unit): Boolean? {
        // Only key presence is checked, not the value's type, so a wrong type reaches the cast
        // inside op.
        val present = configurationParams.containsKey(configParam.key)
        if (present) {
            // op runs with the Boolean true as its receiver; the blocks never use it and read
            // configurationParams directly.
            present.op()
            return present
        }
        // Callers in this class ignore the return value; the when branches use invokeIfPresent
        // only for its side effect.
        return null
    }

    /**
     * Asks for the camera permission unless a rationale should be shown first.
     */
    fun requestCameraPermission() {
        // Without an activity the rationale check cannot run, so the call does nothing while the
        // fragment is detached.
        if (activity != null) {
            // When the system says a rationale should be shown, no request is made here at all,
            // and the caller is left to handle that case.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.CAMERA)) {
                // The fragment's own requestPermissions is used, so the result comes back to this
                // fragment's onRequestPermissionsResult with the same code.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
            }
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to the request made in
         * requestCameraPermission.
         */
        private val CAMERA_PERMISSION_REQUEST_CODE = 2728
    }

    /**
     * Holds four nodes, each pairing a predicate on an incoming event with an action run on
     * BarcodeCameraActivity. Three of them match a fixed destination from
     * BarcodeCameraPresenter.destinations, and one matches any BarcodeScanned event.
     */
    private class BarcodeCameraNodeTree: NodeNavigator<BarcodeCameraActivity>(
        List.list(
            buildCancelNode(),
            buildOpenSettingsNode(),
            buildRequestPermissionNode(),
            buildFinishNode()
        )
    ) {
        /**
         * The node builders live in the companion object so they can be called in the superclass
         * constructor arguments before the instance exists.
         */
        companion object {

            private fun buildCancelNode(): NodeNavigator.Node<BarcodeCameraActivity> {
                // Built from a one-element list holding the presenter's cancel destination; the
                // matched event is not used by the action.
                return Nodes.actionNode<BarcodeCameraActivity>(Nodes.anyEqualTo(List.list(BarcodeCameraPresenter.destinations.cancelSnappingDestination)), CancelScanningAction)
            }

            private fun buildOpenSettingsNode(): NodeNavigator.Node<BarcodeCameraActivity> {
                // Pairs the permission settings destination with an action that opens the app's
                // permission settings through the activity.
                return Nodes.actionNode<BarcodeCameraActivity>(Nodes.anyEqualTo(List.list(BarcodeCameraPresenter.destinations.cameraPermissionSettingsDestination)), OpenSettingsAction)
            }

            private fun buildRequestPermissionNode(): NodeNavigator.Node<BarcodeCameraActivity> {
                // Pairs the request destination with a call to the activity's
                // requestCameraPermission.
                return Nodes.actionNode<BarcodeCameraActivity>(Nodes.anyEqualTo(List.list(BarcodeCameraPresenter.destinations.requestCameraPermissionDestination)), RequestCameraPermissionAction)
            }

            private fun buildFinishNode(): NodeNavigator.Node<BarcodeCameraActivity> {
                // Matches by event type rather than equality, so any BarcodeScanned event,
                // whatever its result, ends the scan.
                return Nodes.actionNode<BarcodeCameraActivity>(BarcodeScannedPredicate, FinishWithResultAction)
            }

            /**
             * Like the settings and permission actions, this ignores the event and only forwards
             * to one activity method.
             */
            private object CancelScanningAction : Nodes.EventAction<BarcodeCameraActivity, Any> {
                override fun accept(activity: BarcodeCameraActivity, event: Any?) {
                    activity.onCancelScanning()
                }
            }

            private object OpenSettingsAction : Nodes.EventAction<BarcodeCameraActivity, Any> {
                override fun accept(activity: BarcodeCameraActivity, event: Any?) {
                    activity.openPermissionSettings()
                }
            }

            private object RequestCameraPermissionAction : Nodes.EventAction<BarcodeCameraActivity, Any> {
                override fun accept(activity: BarcodeCameraActivity, event: Any?) {
                    activity.requestCameraPermission()
                }
            }

            private object FinishWithResultAction : Nodes.EventAction<BarcodeCameraActivity, Any> {
                override fun accept(activity: BarcodeCameraActivity, event: Any?) {
                    // The unchecked cast depends on this action being paired only with
                    // BarcodeScannedPredicate in buildFinishNode, which admits only BarcodeScanned
                    // events.
                    val scannedEvent : BarcodeCameraPresenter.BarcodeScanned = event as BarcodeCameraPresenter.BarcodeScanned
                    activity.finishWithResult(scannedEvent.result)
                }
            }

            /**
             * Implements the functional-library F interface so it can serve as a node predicate
             * next to those built by Nodes.anyEqualTo.
             */
            private object BarcodeScannedPredicate : F<Any, Boolean> {
                override fun f(event: Any): Boolean {
                    return matchesScanned(event)
                }

                /**
                 * Returns true for any BarcodeScanned instance and false for any other event,
                 * including the three destinations.
                 */
                private fun matchesScanned(event: Any): Boolean {
                    return event is BarcodeCameraPresenter.BarcodeScanned
                }
            }
        }
    }
}
