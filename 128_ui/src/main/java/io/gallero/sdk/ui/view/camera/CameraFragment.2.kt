/*
 * Hosts the camera screen as a retained fragment. When attached, it injects a presenter through a
 * Dagger component. When its view is created, it inflates the camera layout and pushes a
 * caller-supplied map of CameraConfigurationParams values onto the CameraView. The presenter is
 * tied to that view between onStart and onStop. The map must be handed in through setParams before
 * the view is created, because the configuration pass in onCreateView reads it then. A private
 * NodeNavigator, exposed through getNavigator, turns presenter routes into calls on the hosting
 * CameraActivity, and it holds that activity only while the fragment is started.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import fj.F
import fj.data.List

import io.gallero.sdk.R
import io.gallero.sdk.ui.component.ActivityComponent
import io.gallero.sdk.ui.component.CameraViewComponent
import io.gallero.sdk.ui.component.DaggerCameraViewComponent
import io.gallero.sdk.ui.module.ScannerModule
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.utils.CheckableTextView
import io.gallero.sdk.ui.utils.navigation.Navigator
import io.gallero.sdk.ui.utils.navigation.NavigatorProvider
import io.gallero.sdk.ui.utils.navigation.NodeNavigator
import io.gallero.sdk.ui.utils.navigation.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams.*
import io.gallero.sdk.ui.view.presenters.ActivityView

import javax.inject.Inject

class CameraFragment : BaseFragment(), NavigatorProvider {

    /**
     * Built once per fragment instance. Because the fragment is retained, the same tree and its
     * nodes survive configuration changes, and only the attached activity is swapped in onStart
     * and onStop.
     */
    private val nodeTree = CameraNodeTree()
    /**
     * Injected in onAttach. onStart hands it to the presenter as pendingResult, so injection must
     * have happened before the first start.
     */
    @Inject
    lateinit var checkCameraPermissionUseCase: ActivityView

    /**
     * Attached to cameraView in onStart and detached in onStop. Camera permission results are
     * reported to it through onCameraError.
     */
    @Inject
    lateinit var cameraPresenter: CameraPresenter

    /**
     * Assigned in onCreateView from the inflated layout, and reading it earlier throws
     * UninitializedPropertyAccessException. On this retained fragment it is reassigned each time
     * the view is recreated.
     */
    lateinit var cameraView: CameraView

    /**
     * Kept as a field so the graph built in onAttach outlives that call; it is rebuilt on every
     * attach.
     */
    private lateinit var cameraComponent: CameraViewComponent

    /**
     * Retaining the instance keeps the injected presenter, the node tree and paramValues across
     * configuration changes instead of recreating the fragment.
     */
    init {
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Each creation replaces the shared static CameraState.instance with a fresh state object,
        // so whatever reads that instance afterwards sees this fragment's state. With
        // retainInstance set, a configuration change does not reach here again, so the existing
        // state is kept.
        val cameraState = ICameraView.CameraState()
        ICameraView.CameraState.instance = cameraState
    }

    override fun onAttach(context: Context?) {
        // The component is built and injection done before super.onAttach, so the lateinit fields
        // are set before the base class attach runs. ScannerModule receives this fragment.
        cameraComponent = DaggerCameraViewComponent
            .builder()
            .uiComponent(getComponent(ActivityComponent::class.java))
            .scannerModule(ScannerModule(this))
            .build()
        cameraComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflates through the activity's inflater rather than the one passed in. The !! makes
        // this throw if the fragment has no activity or if inflation yields null. attachToRoot is
        // false because the fragment manager adds the returned view itself.
        val view = activity?.layoutInflater?.inflate(R.layout.fragment_camera, container, false)!!

        // Must be assigned before the loop below, which calls setters on cameraView.
        cameraView = view.findViewById(R.id.cameraView)

        // Walks every enum constant and applies only those whose key is present in paramValues
        // (through applyParam), so absent keys leave the view's own defaults in place. A present
        // key with a value of the wrong type, or a null value, throws from the as-cast. For
        // example, FLASH_ENABLED mapped to the string "true" fails the Boolean cast.
        CameraConfigurationParams.values().forEach { param ->
            when (param) {
                // These image and detector settings are forwarded uncast via getValue, and the
                // setter receives the constant itself to decide how to read the value. getValue
                // cannot throw here because applyParam has already checked the key.
                IMAGE_FORMAT, IMAGE_QUALITY, IMAGE_MAX_SIZE_WIDTH, IMAGE_MAX_SIZE_HEIGHT, IMAGE_MAX_DPI, AUTOSNAP_MIN_NUMBER_OF_SUBSEQUENT_STABLE_FRAMES, DETECTOR_POLYGON_BUFFER_SIZE, MIN_MEDIAN_BLUR_SUM ->
                    applyParam(param) { cameraView.setImageParam(param, paramValues.getValue(param.key)) }
                // All these boolean flags go through one setter, keyed by the constant.
                CAPTURE_PROGRESS_ANIMATION_ENABLED, FLASH_ENABLED, SOUND_ENABLED, AUTOSNAP_ENABLED, ACCEPTED_AREA_USAGE_ENABLED, AUTO_SNAPPING_SOUND_ENABLED, ENABLE_CAMERA_UI, HINTS_ENABLED, BADGE_ANIMATIONS_ENABLED, FIXED_HEIGHT_ENABLED, USE_FRONT_CAMERA ->
                    applyParam(param) { cameraView.setConfigBoolean(param, paramValues[param.key] as Boolean) }
                MULTI_PAGE_ENABLED -> applyParam(param) { cameraView.setMultiPageEnabled(paramValues[param.key] as Boolean) }
                AUTO_SNAPPING_ENABLED -> applyParam(param) { cameraView.setAutoSnappingEnabled(paramValues[param.key] as Boolean) }
                AUTOSNAPPING_SENSITIVITY -> applyParam(param) { cameraView.setAutosnappingSensitivity(paramValues[param.key] as Float) }
                PREFERRED_ASPECT_RATIO_WIDTH, PREFERRED_ASPECT_RATIO_HEIGHT -> applyParam(param) { cameraView.setFloatParam(param, paramValues[param.key] as Float) }
                // Preview mode and orientation values are passed through without a cast, so their
                // expected type is set by the CameraView setters.
                CAMERA_PREVIEW_MODE -> applyParam(param) { cameraView.setCameraPreviewMode(paramValues.getValue(param.key)) }
                CAMERA_ORIENTATION -> applyParam(param) { cameraView.setCameraOrientationMode(paramValues.getValue(param.key)) }
                IGNORE_BAD_ASPECT_RATIO -> applyParam(param) { cameraView.setIgnoreBadAspectRatio(paramValues[param.key] as Boolean) }
                POLYGON_LINE_COLOR -> applyParam(param) { cameraView.setPolygonLineColor(paramValues[param.key] as Int) }
                POLYGON_COLOR_OK -> applyParam(param) { cameraView.setPolygonColorOK(paramValues[param.key] as Int) }
                POLYGON_LINE_WIDTH -> applyParam(param) { cameraView.setPolygonLineWidth(paramValues[param.key] as Float) }
                POLYGON_COLOR_BAD -> applyParam(param) { cameraView.setPolygonColorBAD(paramValues[param.key] as Int) }
                POLYGON_COLOR_ALPHA -> applyParam(param) { cameraView.setPolygonColorAlpha(paramValues[param.key] as Int) }
                SHUTTER_AUTO_OUTER_CIRCLE_COLOR -> applyParam(param) { cameraView.setShutterAutomaticOuterCircleColor(paramValues[param.key] as Int) }
                SHUTTER_AUTO_INNER_CIRCLE_COLOR -> applyParam(param) { cameraView.setShutterAutomaticInnerCircleColor(paramValues[param.key] as Int) }
                SHUTTER_MANUAL_OUTER_CIRCLE_COLOR -> applyParam(param) { cameraView.setShutterManualOuterCircleColor(paramValues[param.key] as Int) }
                TOP_BAR_BACKGROUND_COLOR -> applyParam(param) { cameraView.setTopBarBackgroundColor(paramValues[param.key] as Int) }
                // Unlike the other branches, this one is not guarded by applyParam. It runs once
                // for each of its two constants, so twice per pass, and it also runs when neither
                // key is present, in which case both colours come from app resources. Example:
                // only the active key set to red gives red for pressed and checked buttons, and
                // camera_tool_button_color_inactive for unchecked ones.
                TOP_BAR_BUTTONS_ACTIVE_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor: Int
                    val inactiveColor: Int

                    // Reads both colours by their own keys rather than by param's key, so both
                    // iterations compute the same pair.
                    activeColor = if (paramValues.containsKey(TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                        paramValues[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    } else {
                        // context!! is evaluated only when the key is missing, and throws if the
                        // fragment has no context at that moment.
                        ContextCompat.getColor(context!!, R.color.colorAccent)
                    }

                    inactiveColor = if (paramValues.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        paramValues[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context!!, R.color.camera_tool_button_color_inactive)
                    }

                    // ColorStateList picks the first state set that matches, so pressed takes
                    // precedence over checked. A pressed but unchecked button still shows the
                    // active colour, while the last entry, negated state_checked, covers every
                    // other unchecked state.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )

                    val colors = intArrayOf(
                        activeColor, activeColor, inactiveColor
                    )

                    val csl = ColorStateList(states, colors)

                    // The same list tints the icon and colours the label of all three top-bar
                    // toggles (flash, automatic, multi page). A missing id yields null from
                    // findViewById, and the call on it throws.
                    cameraView.findViewById<CheckableImageButton>(R.id.flash_icon).setColorFilter(csl)
                    cameraView.findViewById<CheckableTextView>(R.id.flash_text_view).setTextColor(csl)

                    cameraView.findViewById<CheckableImageButton>(R.id.automatic_icon).setColorFilter(csl)
                    cameraView.findViewById<CheckableTextView>(R.id.automatic_text).setTextColor(csl)

                    cameraView.findViewById<CheckableImageButton>(R.id.multi_page_icon).setColorFilter(csl)
                    cameraView.findViewById<CheckableTextView>(R.id.multi_page_text).setTextColor(csl)
                }
                TOP_BAR_INACTIVE_BUTTONS_BACKGROUND_COLOR -> applyParam(param) { cameraView.setTopBarInactiveButtonsBackgroundColor(paramValues[param.key] as Int) }
                BOTTOM_BAR_BACKGROUND_COLOR -> applyParam(param) { cameraView.setBottomBarBackgroundColor(paramValues[param.key] as Int) }
                CAMERA_OVERLAY_BACKGROUND_COLOR -> applyParam(param) { cameraView.setCameraOverlayBackgroundColor(paramValues[param.key] as Int) }
                TOP_BAR_BUTTONS_ACTIVE_BACKGROUND_COLOR -> applyParam(param) { cameraView.setTopBarActiveButtonsBackgroundColor(paramValues[param.key] as Int) }
                HINT_TEXT_COLOR -> applyParam(param) { cameraView.setHintTextColor(paramValues[param.key] as Int) }
                USER_GUIDANCE_BACKGROUND_ROUNDED_RECT_COLOR -> applyParam(param) { cameraView.setUserGuidanceBackgroundRoundedRectColor(paramValues[param.key] as Int) }
                USER_GUIDANCE_HINT_TEXT_COLOR -> applyParam(param) { cameraView.setUserGuidanceHintTextColor(paramValues[param.key] as Int) }
                USER_GUIDANCE_WARNING_TEXT_COLOR -> applyParam(param) { cameraView.setUserGuidanceWarningTextColor(paramValues[param.key] as Int) }
                USER_GUIDANCE_BACKGROUND_FLASH_COLOR -> applyParam(param) { cameraView.setUserGuidanceBackgroundFlashColor(paramValues[param.key] as Int) }
                // Text values must already be String instances and are passed to the view as
                // given.
                USER_GUIDANCE_HINT_TEXT -> applyParam(param) { cameraView.setUserGuidanceHintText(paramValues[param.key] as String) }
                USER_GUIDANCE_WARNING_TEXT -> applyParam(param) { cameraView.setUserGuidanceWarningText(paramValues[param.key] as String) }
                USER_GUIDANCE_BACKGROUND_FLASH_ENABLED -> applyParam(param) { cameraView.setUserGuidanceBackgroundFlashEnabled(paramValues[param.key] as Boolean) }
                NOTHING_DETECTED_HINT -> applyParam(param) { cameraView.setNothingDetectedHint(paramValues[param.key] as String) }
                HINT_BAD_ANGLE_1ST_DEGREE -> applyParam(param) { cameraView.setHintBadAngles1stDegree(paramValues[param.key] as String) }
                HINT_BAD_ASPECT_RATIO -> applyParam(param) { cameraView.setHintBadAspectRatio(paramValues[param.key] as String) }
                HINT_NOTHING_DETECTED -> applyParam(param) { cameraView.setHintNothingDetected(paramValues[param.key] as String) }
                HINT_TOO_NOISY -> applyParam(param) { cameraView.setHintTooNoisy(paramValues[param.key] as String) }
                HINT_TOO_DARK -> applyParam(param) { cameraView.setHintTooDark(paramValues[param.key] as String) }
                MULTI_PAGE_TEXT -> applyParam(param) { cameraView.setMultiPageText(paramValues[param.key] as String) }
                FLASH_TEXT -> applyParam(param) { cameraView.setFlashText(paramValues[param.key] as String) }
                AUTO_SNAPPING_TEXT -> applyParam(param) { cameraView.setAutoText(paramValues[param.key] as String) }
                CAMERA_PERMISSION_DESCRIPTION_TEXT -> applyParam(param) { cameraView.setCameraPermissionDescription(paramValues[param.key] as String) }
                ENABLE_CAMERA_TEXT -> applyParam(param) { cameraView.setEnableCameraButtonTitle(paramValues[param.key] as String) }
            }
        }

        // Only this freshly inflated view is configured. On a retained fragment the loop runs
        // again on every recreation, reapplying the stored map to the new view.
        return view
    }

    override fun onStart() {
        super.onStart()
        // The navigator receives the current activity before the presenter attaches, so any route
        // emitted while attaching finds an activity to act on.
        nodeTree.setActivity(activity)
        cameraPresenter.pendingResult = checkCameraPermissionUseCase
        // The cast throws ClassCastException if the layout's cameraView does not implement
        // ICameraView.
        cameraPresenter.attach(cameraView as ICameraView)
    }

    override fun onStop() {
        super.onStop()
        // Teardown reverses onStart: the presenter detaches first, then the navigator drops its
        // activity reference.
        cameraPresenter.detach()
        nodeTree.clearActivity()
    }

    /**
     * The node tree itself is the navigator, so routes given to it are matched against the four
     * nodes below.
     */
    override fun getNavigator(): Navigator = nodeTree

    /**
     * Defaults to an empty map. Without setParams, no guarded setter runs, and only the top-bar
     * colour branch applies its resource defaults.
     */
    private var paramValues: Map<String, Any> = HashMap()

    /**
     * Stores the caller's map reference without copying it. To take effect it must be called
     * before onCreateView, because a later call only changes what the next view creation reads.
     */
    fun setParams(paramValues: Map<String, Any>) {
        this.paramValues = paramValues
    }

    /**
     * Same per-parameter dispatch as onCreateView, reading the current paramValues and writing to
     * the current cameraView, so cameraView must already be assigned.
     */
    private fun applyConfigParams() {
        CameraConfigurationParams.values().forEach { param ->
            when (param) {
                IMAGE_FORMAT, IMAGE_QUALITY, IMAGE_MAX_SIZE_WIDTH, IMAGE_MAX_SIZE_HEIGHT, IMAGE_MAX_DPI, AUTOSNAP_MIN_NUMBER_OF_SUBSEQUENT_STABLE_FRAMES, DETECTOR_POLYGON_BUFFER_SIZE, MIN_MEDIAN_BLUR_SUM ->
                    applyParam(param) { cameraView.setImageParam(param, paramValues.getValue(param.key)) }
                CAPTURE_PROGRESS_ANIMATION_ENABLED, FLASH_ENABLED, SOUND_ENABLED, AUTOSNAP_ENABLED, ACCEPTED_AREA_USAGE_ENABLED, AUTO_SNAPPING_SOUND_ENABLED, ENABLE_CAMERA_UI, HINTS_ENABLED, BADGE_ANIMATIONS_ENABLED, FIXED_HEIGHT_ENABLED, USE_FRONT_CAMERA ->
                    applyParam(param) { cameraView.setConfigBoolean(param, paramValues[param.key] as Boolean) }
                MULTI_PAGE_ENABLED -> applyParam(param) { cameraView.setMultiPageEnabled(paramValues[param.key] as Boolean) }
                AUTO_SNAPPING_ENABLED -> applyParam(param) { cameraView.setAutoSnappingEnabled(paramValues[param.key] as Boolean) }
                AUTOSNAPPING_SENSITIVITY -> applyParam(param) { cameraView.setAutosnappingSensitivity(paramValues[param.key] as Float) }
                PREFERRED_ASPECT_RATIO_WIDTH, PREFERRED_ASPECT_RATIO_HEIGHT -> applyParam(param) { cameraView.setFloatParam(param, paramValues[param.key] as Float) }
                CAMERA_PREVIEW_MODE -> applyParam(param) { cameraView.setCameraPreviewMode(paramValues.getValue(param.key)) }
                CAMERA_ORIENTATION -> applyParam(param) { cameraView.setCameraOrientationMode(paramValues.getValue(param.key)) }
                IGNORE_BAD_ASPECT_RATIO -> applyParam(param) { cameraView.setIgnoreBadAspectRatio(paramValues[param.key] as Boolean) }
                POLYGON_LINE_COLOR -> applyParam(param) { cameraView.setPolygonLineColor(paramValues[param.key] as Int) }
                POLYGON_COLOR_OK -> applyParam(param) { cameraView.setPolygonColorOK(paramValues[param.key] as Int) }
                POLYGON_LINE_WIDTH -> applyParam(param) { cameraView.setPolygonLineWidth(paramValues[param.key] as Float) }
                POLYGON_COLOR_BAD -> applyParam(param) { cameraView.setPolygonColorBAD(paramValues[param.key] as Int) }
                POLYGON_COLOR_ALPHA -> applyParam(param) { cameraView.setPolygonColorAlpha(paramValues[param.key] as Int) }
                SHUTTER_AUTO_OUTER_CIRCLE_COLOR -> applyParam(param) { cameraView.setShutterAutomaticOuterCircleColor(paramValues[param.key] as Int) }
                SHUTTER_AUTO_INNER_CIRCLE_COLOR -> applyParam(param) { cameraView.setShutterAutomaticInnerCircleColor(paramValues[param.key] as Int) }
                SHUTTER_MANUAL_OUTER_CIRCLE_COLOR -> applyParam(param) { cameraView.setShutterManualOuterCircleColor(paramValues[param.key] as Int) }
                TOP_BAR_BACKGROUND_COLOR -> applyParam(param) { cameraView.setTopBarBackgroundColor(paramValues[param.key] as Int) }
                TOP_BAR_BUTTONS_ACTIVE_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor: Int
                    val inactiveColor: Int

                    activeColor = if (paramValues.containsKey(TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                        paramValues[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context!!, R.color.colorAccent)
                    }

                    inactiveColor = if (paramValues.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        paramValues[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context!!, R.color.camera_tool_button_color_inactive)
                    }

                    val states = arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)

                    )

                    val colors = intArrayOf(
                            activeColor, activeColor, inactiveColor
                    )

                    val csl = ColorStateList(states, colors)

                    cameraView.findViewById<CheckableImageButton>(R.id.flash_icon).setColorFilter(csl)
                    cameraView.findViewById<CheckableTextView>(R.id.flash_text_view).setTextColor(csl)

                    cameraView.findViewById<CheckableImageButton>(R.id.automatic_icon).setColorFilter(csl)
                    cameraView.findViewById<CheckableTextView>(R.id.automatic_text).setTextColor(csl)

                    cameraView.findViewById<CheckableImageButton>(R.id.multi_page_icon).setColorFilter(csl)
                    cameraView.findViewById<CheckableTextView>(R.id.multi_page_text).setTextColor(csl)
                }
                TOP_BAR_INACTIVE_BUTTONS_BACKGROUND_COLOR -> applyParam(param) { cameraView.setTopBarInactiveButtonsBackgroundColor(paramValues[param.key] as Int) }
                BOTTOM_BAR_BACKGROUND_COLOR -> applyParam(param) { cameraView.setBottomBarBackgroundColor(paramValues[param.key] as Int) }
                CAMERA_OVERLAY_BACKGROUND_COLOR -> applyParam(param) { cameraView.setCameraOverlayBackgroundColor(paramValues[param.key] as Int) }
                TOP_BAR_BUTTONS_ACTIVE_BACKGROUND_COLOR -> applyParam(param) { cameraView.setTopBarActiveButtonsBackgroundColor(paramValues[param.key] as Int) }
                HINT_TEXT_COLOR -> applyParam(param) { cameraView.setHintTextColor(paramValues[param.key] as Int) }
                USER_GUIDANCE_BACKGROUND_ROUNDED_RECT_COLOR -> applyParam(param) { cameraView.setUserGuidanceBackgroundRoundedRectColor(paramValues[param.key] as Int) }
                USER_GUIDANCE_HINT_TEXT_COLOR -> applyParam(param) { cameraView.setUserGuidanceHintTextColor(paramValues[param.key] as Int) }
                USER_GUIDANCE_WARNING_TEXT_COLOR -> applyParam(param) { cameraView.setUserGuidanceWarningTextColor(paramValues[param.key] as Int) }
                USER_GUIDANCE_BACKGROUND_FLASH_COLOR -> applyParam(param) { cameraView.setUserGuidanceBackgroundFlashColor(paramValues[param.key] as Int) }
                USER_GUIDANCE_HINT_TEXT -> applyParam(param) { cameraView.setUserGuidanceHintText(paramValues[param.key] as String) }
                USER_GUIDANCE_WARNING_TEXT -> applyParam(param) { cameraView.setUserGuidanceWarningText(paramValues[param.key] as String) }
                USER_GUIDANCE_BACKGROUND_FLASH_ENABLED -> applyParam(param) { cameraView.setUserGuidanceBackgroundFlashEnabled(paramValues[param.key] as Boolean) }
                NOTHING_DETECTED_HINT -> applyParam(param) { cameraView.setNothingDetectedHint(paramValues[param.key] as String) }
                HINT_BAD_ANGLE_1ST_DEGREE -> applyParam(param) { cameraView.setHintBadAngles1stDegree(paramValues[param.key] as String) }
                HINT_BAD_ASPECT_RATIO -> applyParam(param) { cameraView.setHintBadAspectRatio(paramValues[param.key] as String) }
                HINT_NOTHING_DETECTED -> applyParam(param) { cameraView.setHintNothingDetected(paramValues[param.key] as String) }
                HINT_TOO_NOISY -> applyParam(param) { cameraView.setHintTooNoisy(paramValues[param.key] as String) }
                HINT_TOO_DARK -> applyParam(param) { cameraView.setHintTooDark(paramValues[param.key] as String) }
                MULTI_PAGE_TEXT -> applyParam(param) { cameraView.setMultiPageText(paramValues[param.key] as String) }
                FLASH_TEXT -> applyParam(param) { cameraView.setFlashText(paramValues[param.key] as String) }
                AUTO_SNAPPING_TEXT -> applyParam(param) { cameraView.setAutoText(paramValues[param.key] as String) }
                CAMERA_PERMISSION_DESCRIPTION_TEXT -> applyParam(param) { cameraView.setCameraPermissionDescription(paramValues[param.key] as String) }
                ENABLE_CAMERA_TEXT -> applyParam(param) { cameraView.setEnableCameraButtonTitle(paramValues[param.key] as String) }
            }
        }
    }

    // Runs the block only when the configuration map contains the parameter's key
    private fun applyParam(param: CameraConfigurationParams, block: (Any) -> Unit) =
        paramValues.containsKey(param.key).takeIf { it }?.also(block)

    companion object {
        // Identifies this fragment's camera permission request; onRequestPermissionsResult matches
        // on the same value.
        private val CAMERA_PERMISSION_REQUEST_CODE = 2727
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A result for the camera request code is passed to the presenter's onCameraError, and
        // grantResults is not read here. Other request codes return without any action.
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                cameraPresenter.onCameraError()
                return
            }
            else -> return
        }
    }

    fun requestCameraPermission() {
        if (activity != null)
            // Requests only when the system says no rationale should be shown; when a rationale is
            // due, nothing happens here. requestPermissions is the fragment's own method, so the
            // result comes back to onRequestPermissionsResult above.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.CAMERA))
                requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
    }

    /**
     * Holds four action nodes, each pairing a predicate on an incoming route with an action on
     * CameraActivity. The target activity is the one supplied by setActivity in onStart.
     */
    private class CameraNodeTree : NodeNavigator<CameraActivity>(
        List.list(
            createStartNode(),
            createCropNode(),
            createSettingsNode(),
            createFlashNode()
        )
    ) {
        /**
         * The factories live in a companion object so they can be called inside the supertype
         * constructor arguments, before the instance exists.
         */
        companion object {
            /**
             * Matches a route equal to CameraPresenter.routeCancelSnapping and calls
             * cancelSnapping on the activity.
             */
            private fun createStartNode() =
                Nodes.actionNode<CameraActivity>(Nodes.anyEqualTo(List.list(CameraPresenter.routeCancelSnapping)), Nodes.Action<CameraActivity> { it.cancelSnapping() })

            /**
             * Matches by type instead of equality: any CameraPresenter.CloseSnapping instance,
             * whatever its contents, triggers closeSnapping.
             */
            private fun createCropNode() =
                Nodes.actionNode<CameraActivity>(F<Any, Boolean> { it is CameraPresenter.CloseSnapping }, Nodes.Action<CameraActivity> { it.closeSnapping() })

            /**
             * A route equal to routeCameraPermissionsSettings calls openPermissionSettings on the
             * activity.
             */
            private fun createSettingsNode() =
                Nodes.actionNode<CameraActivity>(Nodes.anyEqualTo(List.list(CameraPresenter.routeCameraPermissionsSettings)), Nodes.Action<CameraActivity> { it.openPermissionSettings() })

            /**
             * A route equal to routeRequestCameraPermission calls requestCameraPermission on the
             * activity.
             */
            private fun createFlashNode() =
                Nodes.actionNode<CameraActivity>(Nodes.anyEqualTo(List.list(CameraPresenter.routeRequestCameraPermission)), Nodes.Action<CameraActivity> { it.requestCameraPermission() })
        }
    }

    /**
     * Only forwards to super. cameraView keeps pointing at the old view until the next
     * onCreateView reassigns it.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
