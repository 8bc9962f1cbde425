/*
 * Hosts the document scanner's camera screen. In onCreate it builds a Dagger camera component that
 * injects the permission use case and the presenter. In onCreateView it inflates the camera layout
 * and pushes a caller-supplied key/value map onto the presenter and the view. Between onStart and
 * onStop the navigator is bound to the activity and the presenter runs against the camera view.
 * Navigation messages are routed to DocumentScannerActivity methods, and camera permission results
 * go back to the presenter for a fresh check.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import fj.F
import fj.data.List

import io.gallero.sdk.R
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.ui.camera.ShutterButton
import io.gallero.sdk.ui.di.components.CameraComponent
import io.gallero.sdk.ui.di.components.DaggerCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.utils.CheckableTextView
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

import javax.inject.Inject

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.PolygonView

class CameraFragment : BaseFragment(), Navigable {

    /**
     * With retainInstance the same instance survives configuration changes, so cameraConfiguration
     * and the injected fields are kept and onCreate does not run again; only onCreateView, and
     * with it applyConfiguration, runs again for the new view.
     */
    init {
        retainInstance = true
    }

    /**
     * Created once per fragment instance, but it is bound to an activity only between onStart and
     * onStop.
     */
    private val navigator = CameraNavigator()

    /**
     * An empty map leaves every setting untouched except the top-bar button colors, whose branch
     * runs without a presence check and falls back to resource colors.
     */
    private var cameraConfiguration: Map<String, Any> = HashMap()

    /**
     * Set by cameraComponent.inject in onCreate, so it may only be read from onCreate onward.
     */
    @Inject
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    @Inject
    lateinit var cameraPresenter: CameraPresenter

    /**
     * Assigned in onCreateView, and applyConfiguration needs it to be set already; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var cameraView: CameraView

    private lateinit var cameraComponent: CameraComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component combines the SDK-wide UI component from the base fragment with a
        // NavigatorModule built from this fragment.
        cameraComponent = DaggerCameraComponent.builder()
                .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
                .navigatorModule(NavigatorModule(this))
                .build()

        // Injection must come before onCreateView, because applyConfiguration already calls the
        // presenter.
        cameraComponent.inject(this)

        // Because onCreate does not run again for a retained instance, this reset happens only
        // when a new fragment instance is created, not on rotation.
        ICameraView.State.reset()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the activity's inflater, not the one passed in; if the fragment has no
        // activity, rootView is null and the !! on the next line throws.
        val rootView = activity?.layoutInflater?.inflate(R.layout.fragment_camera, container, false)
        cameraView = rootView!!.findViewById(R.id.cameraView)

        // apply custom configuration
        applyConfiguration()

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // The navigator is bound before the presenter resumes and unbound only after it pauses, so
        // the activity is bound for the whole time the presenter runs.
        navigator.bind(activity)

        // The use case is handed over again on every start, before resume uses it.
        cameraPresenter.setCheckCameraPermissionUseCase(checkCameraPermissionUseCase)
        cameraPresenter.resume(cameraView)
    }

    override fun onStop() {
        super.onStop()
        cameraPresenter.pause()
        navigator.unbind()
    }

    override fun getNavigator(): Navigator = navigator

    /**
     * Keys must be DocumentScannerConfigurationParams.key values, and each value's runtime type
     * must match the cast in its branch. For example, MAX_NUMBER_OF_PAGES given as 5L throws
     * ClassCastException, and a key that is present with a null value also fails its cast.
     */
    fun setConfiguration(map: Map<String, Any>) {
        cameraConfiguration = map
    }

    private fun applyConfiguration() {

    // Visits every enum constant in declaration order. Most branches act only when their key is
    // present, so a later branch can override an earlier one. For example, if
    // SHUTTER_BUTTON_HIDDEN comes after AUTO_SNAPPING_ENABLED=false, autosnapping ends up enabled.
    DocumentScannerConfigurationParams.values().forEach {
        when (it) {
            // Behaviour settings such as snapping, flash, page limits, scale and size limit go to
            // the presenter; detection thresholds, preview and orientation go to cameraView;
            // colors and texts are set directly on child views.
            DocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED ->
                checkIfValuePresented(it) { cameraPresenter.setAutoSnappingEnabled(cameraConfiguration[it.key] as Boolean) }
            DocumentScannerConfigurationParams.FLASH_ENABLED ->
                checkIfValuePresented(it) { cameraPresenter.setFlashEnabled(cameraConfiguration[it.key] as Boolean) }
            DocumentScannerConfigurationParams.MULTI_PAGE_ENABLED ->
                checkIfValuePresented(it) { cameraPresenter.setMultiPageEnabled(cameraConfiguration[it.key] as Boolean) }
            DocumentScannerConfigurationParams.MAX_NUMBER_OF_PAGES ->
                checkIfValuePresented(it) { cameraPresenter.setMaxNumberOfPages(cameraConfiguration[it.key] as Int) }
            DocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE ->
                checkIfValuePresented(it) { cameraView.setCameraPreviewMode(cameraConfiguration[it.key] as CameraPreviewMode) }
            DocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE ->
                checkIfValuePresented(it) { cameraView.setCameraOrientationMode(cameraConfiguration[it.key] as CameraOrientationMode) }
            DocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO ->
                checkIfValuePresented(it) { cameraView.setIgnoreBadAspectRatio(cameraConfiguration[it.key] as Boolean) }
            // The score values must be boxed Doubles, while IMAGE_SCALE and
            // AUTO_SNAPPING_SENSITIVITY need Floats. A Kotlin literal 0.5 works here, but it must
            // be written 0.5f for those two.
            DocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE ->
                checkIfValuePresented(it) { cameraView.setAcceptedAngleScore(cameraConfiguration[it.key] as Double) }
            DocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE ->
                checkIfValuePresented(it) { cameraView.setAcceptedSizeScore(cameraConfiguration[it.key] as Double) }
            DocumentScannerConfigurationParams.IMAGE_SCALE ->
                checkIfValuePresented(it) { cameraPresenter.setImageScale(cameraConfiguration[it.key] as Float) }
            DocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT ->
                checkIfValuePresented(it) { cameraPresenter.setDocumentImageSizeLimit(cameraConfiguration[it.key] as PageStorageProcessor.Configuration.Size) }
            DocumentScannerConfigurationParams.POLYGON_COLOR ->
                checkIfValuePresented(it) {
                    // Child views are looked up by id inside cameraView each time, so every one of
                    // these ids must exist in the inflated layout, or the non-null PolygonView
                    // declaration throws.
                    val polygonView: PolygonView = cameraView.findViewById<PolygonView>(R.id.polygonView)
                    polygonView.setStrokeColor(cameraConfiguration[it.key] as Int)
                }
            DocumentScannerConfigurationParams.POLYGON_COLOR_OK ->
                checkIfValuePresented(it) {
                    val progressBar = cameraView.findViewById<ProgressBar>(R.id.progressView)
                    val indeterminateDrawable = progressBar.indeterminateDrawable
                    // SRC_IN keeps the spinner drawable's shape and alpha but replaces its color,
                    // so the progress indicator and the polygon's OK stroke share this color.
                    indeterminateDrawable.setColorFilter(cameraConfiguration[it.key] as Int, PorterDuff.Mode.SRC_IN)

                    cameraView.findViewById<PolygonView>(R.id.polygonView).setStrokeColorOK(cameraConfiguration[it.key] as Int)
                }
            DocumentScannerConfigurationParams.POLYGON_LINE_WIDTH ->
                checkIfValuePresented(it) { cameraView.findViewById<PolygonView>(R.id.polygonView).setStrokeWidth(cameraConfiguration[it.key] as Int)}
            DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR ->
                checkIfValuePresented(it) {
                    val polygonView: PolygonView = cameraView.findViewById<PolygonView>(R.id.polygonView)
                    polygonView.setFillColor(cameraConfiguration[it.key] as Int)
                }
            DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK ->
                checkIfValuePresented(it) {
                    val polygonView: PolygonView = cameraView.findViewById<PolygonView>(R.id.polygonView)
                    polygonView.setFillColorOK(cameraConfiguration[it.key] as Int)
                }
            DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR ->
                checkIfValuePresented(it) {
                    val shutterBtn = cameraView.findViewById<ShutterButton>(R.id.shutterBtn)
                    shutterBtn.setShutterButtonAutoOuterColor(cameraConfiguration[it.key] as Int)
                }
            DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR ->
                checkIfValuePresented(it) {
                    val shutterBtn = cameraView.findViewById<ShutterButton>(R.id.shutterBtn)

                    shutterBtn.setShutterButtonAutoInnerColor(cameraConfiguration[it.key] as Int)
                }
            DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR ->
                checkIfValuePresented(it) {
                    val shutterBtn = cameraView.findViewById<ShutterButton>(R.id.shutterBtn)
                    shutterBtn.setShutterButtonManualOuterColor(cameraConfiguration[it.key] as Int)
                }
            DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR ->
                checkIfValuePresented(it) {
                    val shutterBtn = cameraView.findViewById<ShutterButton>(R.id.shutterBtn)
                    shutterBtn.setShutterButtonManualInnerColor(cameraConfiguration[it.key] as Int)
                }
            DocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY ->
                checkIfValuePresented(it) { cameraView.setAutosnappingSensitivity(cameraConfiguration[it.key] as Float) }
            DocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR ->
                checkIfValuePresented(it) {
                    val hint = cameraView.findViewById<TextView>(R.id.hint)

                    // The hint's background must be a GradientDrawable, or this cast throws
                    // ClassCastException.
                    val gradientDrawable = hint.background as GradientDrawable
                    val cl = cameraConfiguration[it.key] as Int
                    // Giving both gradient stops the same color turns the gradient into a solid
                    // fill, for example 0xFF000000 and 0xFF000000.
                    val newColors = intArrayOf(cl, cl)
                    // mutate() gives this drawable its own state, so recoloring it does not change
                    // other drawables loaded from the same resource.
                    val newGradientDrawable: GradientDrawable = gradientDrawable.mutate() as GradientDrawable
                    newGradientDrawable.colors = newColors
                }
            DocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR ->
                checkIfValuePresented(it) { cameraView.findViewById<TextView>(R.id.hint).setTextColor(cameraConfiguration[it.key] as Int) }
            DocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR ->
                checkIfValuePresented(it) { cameraView.findViewById<Toolbar>(R.id.cameraTopToolbar).setBackgroundColor(cameraConfiguration[it.key] as Int) }
            // Both constants land in this branch, and it has no presence check, so it runs twice
            // per call and applies the same state list each time; either key alone still gets the
            // other color from resources.
            DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR,
            DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR -> {
                // this is a special case where we have two configuration parameters
                val colorActive: Int = if (cameraConfiguration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                    // The resource defaults read context!!, which holds because onCreateView runs
                    // only while the fragment is attached.
                    cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                } else {
                    // take default
                    ContextCompat.getColor(context!!, R.color.colorAccent)
                }
                val colorInactive: Int = if (cameraConfiguration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    // take default
                    ContextCompat.getColor(context!!, R.color.camera_tool_button_color_inactive)
                }

                // A ColorStateList uses the first state set that matches. A pressed but unchecked
                // button matches the first row and shows colorActive; an unpressed checked button
                // shows colorActive; an unpressed unchecked button shows colorInactive.
                val colorStateList = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                        intArrayOf(colorActive, colorActive, colorInactive)
                )
                // The same list tints each toggle's icon and label, so icon and text change color
                // together as the toggle's checked state changes.
                cameraView.findViewById<CheckableImageButton>(R.id.flash_icon).setColorFilter(colorStateList)
                cameraView.findViewById<CheckableTextView>(R.id.flash_text_view).setTextColor(colorStateList)
                cameraView.findViewById<CheckableImageButton>(R.id.automatic_icon).setColorFilter(colorStateList)
                cameraView.findViewById<CheckableTextView>(R.id.automatic_text).setTextColor(colorStateList)
                cameraView.findViewById<CheckableImageButton>(R.id.multi_page_icon).setColorFilter(colorStateList)
                cameraView.findViewById<CheckableTextView>(R.id.multi_page_text).setTextColor(colorStateList)
            }
            DocumentScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR ->
                checkIfValuePresented(it) {
                    cameraView.findViewById<Toolbar>(R.id.camera_bottom_toolbar).setBackgroundColor(cameraConfiguration[it.key] as Int)
                    // The permission placeholder takes the bottom bar's background color, so both
                    // areas stay the same color.
                    cameraView.findViewById<LinearLayout>(R.id.cameraPermissionView).setBackgroundColor(cameraConfiguration[it.key] as Int)
                }
            DocumentScannerConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR ->
                checkIfValuePresented(it) {
                    val buttonColor = cameraConfiguration[it.key] as Int
                    cameraView.findViewById<TextView>(R.id.saveBtn).setTextColor(buttonColor)
                    // compoundDrawables always has four slots (left, top, right, bottom), and
                    // empty slots are null, hence the safe call.
                    cameraView.findViewById<TextView>(R.id.saveBtn).compoundDrawables.forEach { drawable -> drawable?.setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN) }
                    cameraView.findViewById<TextView>(R.id.cancelBtn).setTextColor(buttonColor)
                    // The button color is also used for the permission placeholder's text, button
                    // and icon.
                    cameraView.findViewById<TextView>(R.id.camera_permission_description).setTextColor(buttonColor)
                    cameraView.findViewById<Button>(R.id.enableCameraBtn).setTextColor(buttonColor)
                    cameraView.findViewById<ImageView>(R.id.camera_permission_icon).setColorFilter(buttonColor)
                }
            DocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR ->
                checkIfValuePresented(it) { cameraView.findViewById<RelativeLayout>(R.id.cameraHolder).setBackgroundColor(cameraConfiguration[it.key] as Int) }
            DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_HIDDEN ->
                checkIfValuePresented(it) { cameraView.findViewById<CheckableFrameLayout>(R.id.multiPageBtn).visibility = if (cameraConfiguration[it.key] as Boolean) View.GONE else View.VISIBLE }
            DocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN ->
                checkIfValuePresented(it) { cameraView.findViewById<CheckableFrameLayout>(R.id.flashBtn).visibility = if (cameraConfiguration[it.key] as Boolean) View.GONE else View.VISIBLE }
            DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_HIDDEN ->
                checkIfValuePresented(it) { cameraView.findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).visibility = if (cameraConfiguration[it.key] as Boolean) View.GONE else View.VISIBLE }
            DocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE ->
                checkIfValuePresented(it) { cameraView.findViewById<TextView>(R.id.cancelBtn).text = cameraConfiguration[it.key] as String }
            DocumentScannerConfigurationParams.PAGE_COUNTER_BUTTON_TITLE ->
                checkIfValuePresented(it) { cameraView.setPageText(cameraConfiguration[it.key] as String)}
            DocumentScannerConfigurationParams.TEXT_HINT_OK ->
                checkIfValuePresented(it) { cameraView.setHintDontMove(cameraConfiguration[it.key] as String) }
            DocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL ->
                checkIfValuePresented(it) { cameraView.setHintTooSmall(cameraConfiguration[it.key] as String)}
            DocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES ->
                checkIfValuePresented(it) { cameraView.setHintBadAngles(cameraConfiguration[it.key] as String)}
            DocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO ->
                checkIfValuePresented(it) { cameraView.setHintBadAspectRatio(cameraConfiguration[it.key] as String) }
            DocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED ->
                checkIfValuePresented(it) { cameraView.setHintNothingDetected(cameraConfiguration[it.key] as String) }
            DocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY ->
                checkIfValuePresented(it) { cameraView. setHintTooNoisy(cameraConfiguration[it.key] as String) }
            DocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK ->
                checkIfValuePresented(it) { cameraView.setHintTooDark(cameraConfiguration[it.key] as String) }
            DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_TITLE ->
                checkIfValuePresented(it) { cameraView.findViewById<CheckableTextView>(R.id.multi_page_text).text = cameraConfiguration[it.key] as String }
            DocumentScannerConfigurationParams.FLASH_BUTTON_TITLE ->
                checkIfValuePresented(it) { cameraView.findViewById<CheckableTextView>(R.id.flash_text_view).text = cameraConfiguration[it.key] as String }
            DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_TITLE ->
                checkIfValuePresented(it) { cameraView.findViewById<CheckableTextView>(R.id.automatic_text).text = cameraConfiguration[it.key] as String }
            DocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT ->
                checkIfValuePresented(it) { cameraView.findViewById<TextView>(R.id.camera_permission_description).text = cameraConfiguration[it.key] as String }
            DocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE ->
                checkIfValuePresented(it) { cameraView.findViewById<Button>(R.id.enableCameraBtn).text = cameraConfiguration[it.key] as String }
            DocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN ->
                checkIfValuePresented(it) {
                    // Only true has an effect. false neither shows the shutter button nor restores
                    // the auto-snap toggle, so they keep whatever state they had.
                    val hideShutterButton = cameraConfiguration[it.key] as Boolean
                    if (hideShutterButton) {
                        cameraView.setShutterButtonHidden(hideShutterButton)
                        // Without a shutter button, autosnapping is forced on
                        // and its toggle is hidden
                        cameraView.findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).visibility = View.GONE
                        cameraPresenter.setAutoSnappingEnabled(true)
                    }
                }
            }
        }
    }

    /**
     * Runs block only when the key is present, even if its value is null. The block's receiver is
     * the Boolean true and none of the blocks uses it. It returns true after running and null
     * otherwise, and no caller reads the result.
     */
    private fun checkIfValuePresented(value: DocumentScannerConfigurationParams, block: Any.() -> Unit): Boolean? {
        val predicate = cameraConfiguration.containsKey(value.key)
        return if (predicate) {
            block(predicate)
            true
        } else null
    }

    /**
     * Any other request code is ignored. The grant results are not read here; the presenter checks
     * the permission again and decides from that.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> cameraPresenter.checkCameraPermission()
        }
    }

    /**
     * shouldShowRequestPermissionRationale is false before the first request and after a permanent
     * denial, so the request is made only then. When a rationale is due, this method requests
     * nothing and leaves it to other flows. Results come back to onRequestPermissionsResult under
     * PERMISSIONS_REQUEST_CAMERA.
     */
    fun requestCameraPermission() {
        activity?.let {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.CAMERA)) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
            }
        }
    }

    /**
     * Five nodes map navigation messages onto DocumentScannerActivity methods. Four nodes match
     * fixed string messages through Nodes.anyOf and ignore the message's contents, while
     * closeSnapping matches on type.
     */
    private class CameraNavigator : NodeNavigator<DocumentScannerActivity>(List.list(
            cancelSnapping(),
            cancelSnappingLicenseInvalid(),
            closeSnapping(),
            activateCameraPermission(),
            requestCameraPermission()
    )) {
        companion object {

            private fun cancelSnapping() : NodeNavigator.NavigationNode<DocumentScannerActivity> =
                    Nodes.actionNode(Nodes.anyOf(List.list<Any>("NAVIGATE_CANCEL_SNAPPING")),
                            Nodes.Action2<DocumentScannerActivity, Object> { activity, _ -> activity.cancelSnapping() })

            private fun cancelSnappingLicenseInvalid() : NodeNavigator.NavigationNode<DocumentScannerActivity> =
                    Nodes.actionNode(Nodes.anyOf(List.list<Any>("NAVIGATE_CANCEL_LICENSE_INVALID")),
                            Nodes.Action2<DocumentScannerActivity, Object> { activity, _ -> activity.cancelSnappingLicenseInvalid() })

            /**
             * Matches any CloseSnapping instance; the cast is safe only because this predicate has
             * already checked the type, and it passes the message itself to the activity.
             */
            private fun closeSnapping() : NodeNavigator.NavigationNode<DocumentScannerActivity> =
                    Nodes.actionNode(F<Any, Boolean> { it is CloseSnapping },
                            Nodes.Action2<DocumentScannerActivity, Object> { activity, message ->
                                activity.closeSnapping(message as CloseSnapping)
                            })

            private fun activateCameraPermission() : NodeNavigator.NavigationNode<DocumentScannerActivity> =
                    Nodes.actionNode(Nodes.anyOf(List.list<Any>("NAVIGATE_CAMERA_PERMISSION_SETTINGS")),
                            Nodes.Action2<DocumentScannerActivity, Object> { activity, _ -> activity.openCameraPermissionSettings() })

            /**
             * Matches the same string that a caller of this node would send; the activity's
             * requestCameraPermission handles the request, not this fragment's method of the same
             * name.
             */
            private fun requestCameraPermission() : NodeNavigator.NavigationNode<DocumentScannerActivity> =
                    Nodes.actionNode(Nodes.anyOf(List.list<Any>("NAVIGATE_REQUEST_CAMERA_PERMISSION")),
                            Nodes.Action2<DocumentScannerActivity, Object> { activity, _ -> activity.requestCameraPermission() })
        }
    }

    companion object {
        const val TAG = "CameraFragmentTAG"
        /**
         * Identifies this fragment's camera permission request, so requestCameraPermission and
         * onRequestPermissionsResult must both use this constant.
         */
        const val PERMISSIONS_REQUEST_CAMERA = 2727
    }
}
