/*
 * Hosts the camera screen that runs a document-scanning workflow inside WorkflowScannerActivity.
 * newInstance stores the configuration map, workflow and custom scanners on the instance. onCreate
 * builds a Dagger component from the scanners and two score settings, injects the view-model
 * factory and routes both view models' navigation events through CameraNavigator. onCreateView
 * inflates the camera view, applies every configured option to the view or view model and hands
 * over the workflow. onStart and onStop bind and unbind the navigator, create and release the beep
 * player, and check the permission or pause the camera, while camera-permission requests come back
 * through onRequestPermissionsResult.
 */
package io.gallero.sdk.ui.view.workflow

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import io.gallero.sdk.R
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.camera.ShutterButton
import io.gallero.sdk.ui.di.components.DaggerWorkflowCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.components.WorkflowCameraComponent
import io.gallero.sdk.ui.di.modules.WorkflowModule
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.entity.workflow.WorkflowScanner
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.WorkflowScannerConfigurationParams

import java.io.Serializable
import javax.inject.Inject

import io.gallero.sdk.camera.CameraPreviewMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Fragment side of the workflow camera. It is both the lifecycle owner for the two view models and
 * the Navigable whose navigator turns their events into calls on the hosting activity.
 */
class WorkflowCameraFragment : BaseFragment(), Navigable {

    init {
        // A retained instance is kept across activity recreation on configuration changes, so
        // fields set by newInstance (configuration, workflow, scanners) are still present when the
        // view is created again.
        retainInstance = true
    }

    /**
     * One navigator per fragment. It is bound to the current activity in onStart and unbound in
     * onStop, so navigation commands reach whichever activity is hosting the fragment at the time.
     */
    private val navigator = CameraNavigator()

    /**
     * Keys are WorkflowScannerConfigurationParams keys. Each value is cast to the type its key
     * expects (Double, Float, Int, Boolean, String or a config type), so a value of the wrong type
     * throws ClassCastException. An empty map leaves every layout and view-model default in place.
     */
    private var cameraConfiguration: Map<String, Any> = HashMap<String, Any>()
    /**
     * Must be assigned before onCreateView, which passes it to the view model. newInstance does
     * this.
     */
    internal lateinit var workflow: Workflow
    /**
     * Must be assigned before onCreate, which hands it to WorkflowModule. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var customWorkflowScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>>

    /**
     * Filled by workflowCameraComponent.inject in onCreate. Both lazy view models read it on first
     * access, so neither may be touched before that injection.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /** The screen's view model (from the injected factory), which takes the calls the fragment makes on it. */
    private val workflowCameraPresenter: WorkflowCameraViewModel by lazy { ViewModelProvider(this, factory)[WorkflowCameraViewModel::class.java] }
    /**
     * Created from the same injected factory and scoped to this fragment. Its permission state
     * drives the view model's cameraOpened value.
     */
    private val permissionViewModel: PermissionViewModel by lazy { ViewModelProvider(this, factory)[PermissionViewModel::class.java] }

    /**
     * Assigned in onCreateView. applyConfiguration and the lifecycle methods that follow depend on
     * it being set.
     */
    internal lateinit var workflowCameraView: WorkflowCameraView
    /**
     * Only non-null between onStart and onStop, and only when the success beep is enabled.
     */
    private var madiaPlayer: MediaPlayer? = null
    /**
     * Defaults to true. The SUCCESS_BEEP_ENABLED entry can change it in applyConfiguration, which
     * runs in onCreateView and so before onStart checks it.
     */
    private var playSuccessBeep = true

    /**
     * Kept so onCreateView can ask the same component for the scanners factory.
     */
    private lateinit var workflowCameraComponent: WorkflowCameraComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The two score values are cast with as Double?, so a missing key passes null to
        // WorkflowModule. A value stored as another number type, such as a Float, throws
        // ClassCastException here.
        val workflowCameraComponent = DaggerWorkflowCameraComponent
                .builder()
                .sDKUIComponent(getComponent(SDKUIComponent::class.java))
                .workflowModule(
                        WorkflowModule(
                                customWorkflowScanners,
                                cameraConfiguration[WorkflowScannerConfigurationParams.ACCEPTED_ANGLE_SCORE.key] as Double?,
                                cameraConfiguration[WorkflowScannerConfigurationParams.ACCEPTED_SIZE_SCORE.key] as Double?
                        )
                )
                .build()
        this.workflowCameraComponent = workflowCameraComponent
        // Injection must precede the flow setup below, because the first access to either view
        // model there needs the injected factory.
        workflowCameraComponent.inject(this)
        // the view model's and the permission's navigation goes through the navigator; the camera opens with the permission
        workflowCameraPresenter.navEvents.onEach { navigator.navigate(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { navigator.navigate(it) }.launchIn(lifecycleScope)
        // Every permission state the permission view model emits is copied into cameraOpened,
        // including false. These collections use the fragment's lifecycleScope rather than the
        // view's, so they run from onCreate until the fragment is destroyed.
        permissionViewModel.cameraPermissionGranted.onEach { workflowCameraPresenter.cameraOpened.value = it }.launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the activity's inflater rather than the one passed in. The !! throws if
        // the fragment has no activity at this point.
        val result = activity?.layoutInflater?.inflate(R.layout.fragment_workflow_camera, container, false)!!
        // Throws NullPointerException if the layout has no view with this id.
        workflowCameraView = result.findViewById<WorkflowCameraView>(R.id.workflowCameraView)!!
        // The camera view is initialised before applyConfiguration, because the configuration then
        // sets further camera properties on it (sensitivity, preview mode, orientation, hints).
        workflowCameraView.initCameraView(cameraUiSettings)
        workflowCameraView.workflowScannersFactory = workflowCameraComponent.provideWorkflowScannersFactory()
        applyConfiguration()
        // The workflow is handed to the view model after every configured view-model setting has
        // been applied in the line above.
        workflowCameraPresenter.setWorkflow(workflow)
        return result
    }

    /** The view follows the view models from here on, when it has the fragment's view lifecycle. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        workflowCameraView.attachViewModel(workflowCameraPresenter)
        workflowCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onStart() {
        super.onStart()
        if (playSuccessBeep) {
            // MediaPlayer.create returns null if the sound cannot be prepared. playBeep's safe
            // call copes with that case.
            madiaPlayer = MediaPlayer.create(context, R.raw.bleep)
        }
        // Binding on every start lets events emitted while stopped wait for, or skip, the activity
        // according to NodeNavigator's own rules. Either way, handling always targets the current
        // activity.
        navigator.bind(activity)
        // Paired with pause() in onStop: the camera opens when the permission is granted.
        permissionViewModel.checkPermission()
    }

    /**
     * Does nothing when the beep is disabled, or when no player exists (before onStart, after
     * onStop, or when creation failed).
     */
    fun playBeep() {
        if (playSuccessBeep) {
            madiaPlayer?.start()
        }
    }

    /**
     * Back handling only forwards to the view model. This fragment does not finish or pop anything
     * itself.
     */
    fun onBackPressed() {
        workflowCameraPresenter.onCancelClicked()
    }

    override fun onStop() {
        super.onStop()
        if (playSuccessBeep) {
            // Releasing frees the player's native resources. Setting the field to null stops
            // playBeep from touching a released player.
            madiaPlayer?.release()
            madiaPlayer = null
        }
        workflowCameraPresenter.pause()
        // Undoes the bind from onStart, so the navigator no longer targets the stopped activity.
        navigator.unbind()
    }

    override fun getNavigator(): Navigator = navigator

    /**
     * Replaces the whole map. The two score keys are read only in onCreate and all other keys only
     * in onCreateView, so a later call takes effect only when those run again.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.cameraConfiguration = map
    }

    /**
     * Walks every enum entry and applies the ones present in the map to the view model or the
     * camera view's children. Absent keys leave layout defaults, except for the top-bar button
     * colors, which are always applied. Every findViewById here uses !!, so a layout without one
     * of these ids throws.
     */
    private fun applyConfiguration() {
        for (configurationEntry in WorkflowScannerConfigurationParams.values()) {
            when (configurationEntry) {
                // Read in onCreate, where they are handed to the workflow module's scanners factory.
                WorkflowScannerConfigurationParams.ACCEPTED_ANGLE_SCORE,
                WorkflowScannerConfigurationParams.ACCEPTED_SIZE_SCORE -> Unit
                WorkflowScannerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(configurationEntry) {
                    workflowCameraPresenter.setFlashEnabled(cameraConfiguration[configurationEntry.key] as Boolean)
                }
                // The sensitivity must be stored as a Float. A Double such as 0.5 fails the cast.
                WorkflowScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.setAutosnappingSensitivity(cameraConfiguration[configurationEntry.key] as Float)
                }
                WorkflowScannerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.setCameraPreviewMode(cameraConfiguration[configurationEntry.key] as CameraPreviewMode)
                }
                WorkflowScannerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.setCameraOrientationMode(cameraConfiguration[configurationEntry.key] as CameraOrientationMode)
                }
                WorkflowScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO -> checkIfValuePresented(configurationEntry) {
                    workflowCameraPresenter.setIgnoreBadAspectRatio(cameraConfiguration[configurationEntry.key] as Boolean)
                }

                WorkflowScannerConfigurationParams.IMAGE_SCALE -> checkIfValuePresented(configurationEntry) {
                    workflowCameraPresenter.setImageScale(cameraConfiguration[configurationEntry.key] as Float)
                }
                WorkflowScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT -> checkIfValuePresented(configurationEntry) {
                    // The size limit must be a PageStorageProcessor.Configuration.Size instance,
                    // passed to the view model unchanged.
                    workflowCameraPresenter.setDocumentImageSizeLimit(cameraConfiguration[configurationEntry.key] as PageStorageProcessor.Configuration.Size)
                }
                WorkflowScannerConfigurationParams.SUCCESS_BEEP_ENABLED -> checkIfValuePresented(configurationEntry) {
                    // Decides whether onStart creates the media player at all, and whether
                    // playBeep and onStop act on it.
                    playSuccessBeep = cameraConfiguration[configurationEntry.key] as Boolean
                }
                WorkflowScannerConfigurationParams.CLEANUP_ON_CANCEL -> checkIfValuePresented(configurationEntry) {
                    workflowCameraPresenter.setCleanupOnCancel(cameraConfiguration[configurationEntry.key] as Boolean)
                }

                WorkflowScannerConfigurationParams.POLYGON_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<WorkflowPolygonView>(R.id.polygonView)!!
                            .setStrokeColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.POLYGON_COLOR_OK -> checkIfValuePresented(configurationEntry) {
                    // One color serves two purposes: it tints the progress spinner and sets the
                    // polygon's OK stroke.
                    val progressBar = workflowCameraView.findViewById<ProgressBar>(R.id.progressView)!!
                    val progressDrawable = progressBar.indeterminateDrawable
                    // SRC_IN keeps the drawable's alpha and replaces its color, so the spinner
                    // keeps its shape but takes the configured color.
                    progressDrawable.setColorFilter(cameraConfiguration[configurationEntry.key] as Int, PorterDuff.Mode.SRC_IN)
                    workflowCameraView.findViewById<WorkflowPolygonView>(R.id.polygonView)!!
                            .setStrokeColorOK(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.POLYGON_LINE_WIDTH -> checkIfValuePresented(configurationEntry) {
                    // The width is cast to Int, so a fractional value such as 2.5 cannot be stored
                    // for this key.
                    workflowCameraView.findViewById<WorkflowPolygonView>(R.id.polygonView)!!
                            .setStrokeWidth(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.POLYGON_BACKGROUND_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<WorkflowPolygonView>(R.id.polygonView)!!
                            .setFillColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<WorkflowPolygonView>(R.id.polygonView)!!
                            .setFillColorOK(cameraConfiguration[configurationEntry.key] as Int)
                }

                WorkflowScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<ShutterButton>(R.id.shutterBtn)!!
                            .setShutterButtonAutoOuterColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<ShutterButton>(R.id.shutterBtn)!!
                            .setShutterButtonAutoInnerColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<ShutterButton>(R.id.shutterBtn)!!
                            .setShutterButtonManualOuterColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<ShutterButton>(R.id.shutterBtn)!!
                            .setShutterButtonManualInnerColor(cameraConfiguration[configurationEntry.key] as Int)
                }

                WorkflowScannerConfigurationParams.FINDER_LINE_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<WorkflowFinderOverlayView>(R.id.finder_overlay)!!
                            .setStrokeColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.FINDER_BACKGROUND_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<WorkflowFinderOverlayView>(R.id.finder_overlay)!!
                            .setOverlayColor(cameraConfiguration[configurationEntry.key] as Int)
                }

                WorkflowScannerConfigurationParams.TITLE_TEXT_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<TextView>(R.id.finder_title)!!
                            .setTextColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.MESSAGE_TEXT_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<TextView>(R.id.finder_message)!!
                            .setTextColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(configurationEntry) {
                    val hintTextView = workflowCameraView.findViewById<TextView>(R.id.hint)!!
                    // Assumes the hint's background is a GradientDrawable. Any other background
                    // type throws ClassCastException.
                    var gradientDrawable = hintTextView.background as GradientDrawable
                    // Start and end of the gradient get the same color, so the result is a solid
                    // fill. For example, color c gives the array [c, c].
                    val intArray = intArrayOf(cameraConfiguration[configurationEntry.key] as Int, cameraConfiguration[configurationEntry.key] as Int)
                    // mutate() gives the hint its own drawable state, so recoloring does not
                    // change other views that share the same background resource.
                    gradientDrawable = gradientDrawable.mutate() as GradientDrawable
                    // If HINT_BACKGROUND_COLOR or HINT_CORNER_RADIUS is also present, that branch
                    // replaces this background with a new drawable. Which one wins depends on the
                    // entries' order in values().
                    gradientDrawable.setColors(intArray)
                }
                WorkflowScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<TextView>(R.id.hint)!!
                            .setTextColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(configurationEntry) {
                    // TOP BAR
                    workflowCameraView.findViewById<Toolbar>(R.id.cameraTopToolbar)!!
                            .setBackgroundColor(cameraConfiguration[configurationEntry.key] as Int)
                    // The permission screen gets the same background as the top bar.
                    workflowCameraView.findViewById<LinearLayout>(R.id.camera_permission_view)!!
                            .setBackgroundColor(cameraConfiguration[configurationEntry.key] as Int)
                }

                // Neither key is guarded by checkIfValuePresented, so this branch runs once for
                // each of the two entries, always, and applies resource defaults for any key that
                // is missing.
                WorkflowScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR,
                WorkflowScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val configuredActiveColor = if (cameraConfiguration.containsKey(WorkflowScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                        cameraConfiguration[WorkflowScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context!!, R.color.colorAccent)
                    }
                    val configuredInactiveColor = if (cameraConfiguration.containsKey(WorkflowScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        cameraConfiguration[WorkflowScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context!!, R.color.camera_tool_button_color_inactive)
                    }
                    // The first matching state row wins: pressed gives the active color, then
                    // checked gives the active color, then unchecked gives the inactive color. For
                    // example, a checked flash button that is not pressed skips the pressed row,
                    // matches the checked row and shows the active color.
                    val colorStateList = ColorStateList(arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)),
                            intArrayOf(configuredActiveColor, configuredActiveColor, configuredInactiveColor)
                    )
                    workflowCameraView.findViewById<CheckableImageButton>(R.id.flash_icon)!!.setColorFilter(colorStateList)
                    // The cancel text and the permission screen's text, button and icon take the
                    // active color, without a state list.
                    workflowCameraView.findViewById<TextView>(R.id.cancelBtn)!!.setTextColor(configuredActiveColor)

                    // Enable camera view
                    workflowCameraView.findViewById<TextView>(R.id.camera_permission_description)!!.setTextColor(configuredActiveColor)
                    workflowCameraView.findViewById<Button>(R.id.enable_camera_btn)!!.setTextColor(configuredActiveColor)
                    workflowCameraView.findViewById<ImageView>(R.id.camera_permission_icon)!!.setColorFilter(configuredActiveColor)
                }

                WorkflowScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<LinearLayout>(R.id.info_bottom_bar)!!
                            .setBackgroundColor(cameraConfiguration[configurationEntry.key] as Int)

                }
                WorkflowScannerConfigurationParams.CAMERA_BACKGROUND_COLOR -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<ConstraintLayout>(R.id.cameraHolder)!!
                            .setBackgroundColor(cameraConfiguration[configurationEntry.key] as Int)
                }
                WorkflowScannerConfigurationParams.FLASH_BUTTON_HIDDEN -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<CheckableFrameLayout>(R.id.flashBtn)!!
                            .visibility = if (cameraConfiguration[configurationEntry.key] as Boolean) View.GONE else View.VISIBLE
                }
                WorkflowScannerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<TextView>(R.id.cancelBtn)!!
                            .text = cameraConfiguration[configurationEntry.key] as String
                }

                WorkflowScannerConfigurationParams.TEXT_HINT_OK -> checkIfValuePresented(configurationEntry) {
                    // Each TEXT_HINT_* value must be a String and is stored in the camera view's
                    // matching hint property.
                    workflowCameraView.hintDontMove = cameraConfiguration[configurationEntry.key] as String
                }
                WorkflowScannerConfigurationParams.TEXT_HINT_TOO_SMALL -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.hintTooSmall = cameraConfiguration[configurationEntry.key] as String
                }
                WorkflowScannerConfigurationParams.TEXT_HINT_BAD_ANGLES -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.hintBadAngles = cameraConfiguration[configurationEntry.key] as String
                }
                WorkflowScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.hintBadAspectRatio = cameraConfiguration[configurationEntry.key] as String
                }
                WorkflowScannerConfigurationParams.TEXT_HINT_OFF_CENTER -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.hintOffCenter = cameraConfiguration[configurationEntry.key] as String
                }
                WorkflowScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.hintNothingDetected = cameraConfiguration[configurationEntry.key] as String
                }
                WorkflowScannerConfigurationParams.TEXT_HINT_TOO_NOISY -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.hintTooNoisy = cameraConfiguration[configurationEntry.key] as String
                }
                WorkflowScannerConfigurationParams.TEXT_HINT_TOO_DARK -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.hintTooDark = cameraConfiguration[configurationEntry.key] as String
                }

                WorkflowScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<TextView>(R.id.camera_permission_description)!!
                            .text = cameraConfiguration[configurationEntry.key] as String
                }

                WorkflowScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(configurationEntry) {
                    workflowCameraView.findViewById<Button>(R.id.enable_camera_btn)!!
                            .text = cameraConfiguration[configurationEntry.key] as String
                }

                WorkflowScannerConfigurationParams.HINT_BACKGROUND_COLOR,
                WorkflowScannerConfigurationParams.HINT_CORNER_RADIUS -> checkIfValuePresented(configurationEntry) {
                    val hintBgCornerRadius = if (cameraConfiguration.containsKey(WorkflowScannerConfigurationParams.HINT_CORNER_RADIUS.key)) {
                        // The radius is an Int in pixels. The fallback dimension is also converted
                        // to whole pixels.
                        cameraConfiguration[WorkflowScannerConfigurationParams.HINT_CORNER_RADIUS.key] as Int
                    } else {
                        context!!.resources.getDimensionPixelSize(R.dimen.default_hint_corner_radius)
                    }
                    val hintBgFillColor = if (cameraConfiguration.containsKey(WorkflowScannerConfigurationParams.HINT_BACKGROUND_COLOR.key)) {
                        cameraConfiguration[WorkflowScannerConfigurationParams.HINT_BACKGROUND_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context!!, R.color.workflow_camera_hint_bg)
                    }
                    // The new drawable replaces the hint's background outright. Any gradient
                    // colors set by USER_GUIDANCE_BACKGROUND_COLOR in an earlier iteration are
                    // discarded.
                    val hintBgDrawable = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = hintBgCornerRadius.toFloat()
                        setColor(hintBgFillColor)
                    }

                    // View.setBackground exists from API 16. Older versions need the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        workflowCameraView.findViewById<TextView>(R.id.hint)!!.background = hintBgDrawable
                    } else {
                        @Suppress("DEPRECATION")
                        workflowCameraView.findViewById<TextView>(R.id.hint)!!.setBackgroundDrawable(hintBgDrawable)
                    }
                }
            }
        }
    }

    /**
     * Runs block, with true as its argument, only when the key is in the map, then returns true.
     * It returns null rather than false when the key is absent. Every caller here ignores both the
     * return value and the block's argument.
     */
    private fun checkIfValuePresented(configurationParams: WorkflowScannerConfigurationParams, block: (Boolean) -> Unit): Boolean? {
        val isPresented = cameraConfiguration.containsKey(configurationParams.key)
        if (isPresented) {
            block(isPresented)
            return isPresented
        } else {
            return null
        }
    }

    /**
     * grantResults are not read here. Any result for this code makes the permission view model
     * re-check the permission. Other request codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // Re-checking after the dialog lets the permission view model emit the new granted
                // state, which reaches cameraOpened through the flow set up in onCreate.
                permissionViewModel.cameraPermissionChanged()
            }
        }
    }

    /**
     * Triggered through CameraNavigator's RequestCameraPermission node. It does nothing while
     * detached from an activity, or when the system says a rationale should be shown first.
     */
    fun requestCameraPermission() {
        if (activity != null) {
            val shouldProvideRationale = ActivityCompat.
                    shouldShowRequestPermissionRationale(activity!!, android.Manifest.permission.CAMERA)
            if (!shouldProvideRationale) {
                // request the permission. It's possible this can be auto answered if device policy
                // sets the permission in a given state or the user denied the request
                // previously and checked "Never ask again".
                requestPermissions(arrayOf(android.Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
            }
        }
    }

    /**
     * Turns navigation commands into calls on WorkflowScannerActivity. The event nodes match
     * their exact event, and finishWorkflow matches any FinishWorkflow event.
     */
    private class CameraNavigator : NodeNavigator<WorkflowScannerActivity>(
            listOf(
                    cancelSnapping(),
                    cancelSnappingLicenseInvalid(),
                    finishWorkflow(),
                    playBeep(),
                    activateCameraPermission(),
                    requestCameraPermission()
            )
    ) {
        /**
         * Each factory builds a fresh node and is called once, in the list passed to the
         * navigator's constructor.
         */
        companion object {
            /**
             * Handles the Cancel event, which the view model can emit, for example after
             * onBackPressed forwards a cancel.
             */
            private fun cancelSnapping(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                    Nodes.actionNode<WorkflowScannerActivity>(
                            Nodes.anyOf(listOf<Any>(CommonNavigationEvent.Cancel)),
                            { activity, _ -> activity.cancel() }
                    )

            /**
             * The beep is requested as a navigation event and carried out by the activity, which
             * needs to be bound at the time.
             */
            private fun playBeep(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                    Nodes.actionNode<WorkflowScannerActivity>(
                            Nodes.anyOf(listOf<Any>(WorkflowScannerNavigationEvent.PlayBeep)),
                            { activity, _ -> activity.playBeep() }
                    )

            private fun cancelSnappingLicenseInvalid(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                    Nodes.actionNode<WorkflowScannerActivity>(
                            Nodes.anyOf(listOf<Any>(CommonNavigationEvent.InvalidLicense)),
                            { activity, _ -> activity.cancelWithInvalidLicense() }
                    )

            /**
             * Matches by type, so the command object itself is the FinishWorkflow event (the workflow with its
             * step results) handed to the activity.
             */
            private fun finishWorkflow(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                    Nodes.actionNode<WorkflowScannerActivity>(
                            { it is WorkflowScannerNavigationEvent.FinishWorkflow },
                            { activity, workflow ->
                                activity.finishWorkflow(workflow as WorkflowScannerNavigationEvent.FinishWorkflow)
                            }
                    )

            /**
             * Handles the permission view model's request to send the user to the system settings
             * for the camera permission.
             */
            private fun activateCameraPermission(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                    Nodes.actionNode<WorkflowScannerActivity>(
                            Nodes.anyOf(listOf<Any>(PermissionEvents.ShowCameraPermissionSetting)),
                            { activity, _ -> activity.openPermissionSettings() }
                    )

            private fun requestCameraPermission(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                    Nodes.actionNode<WorkflowScannerActivity>(
                            Nodes.anyOf(listOf<Any>(PermissionEvents.RequestCameraPermission)),
                            { activity, _ -> (activity.supportFragmentManager.findFragmentByTag(TAG) as WorkflowCameraFragment).requestCameraPermission() }
                    )
        }
    }

    companion object {
        /**
         * The request code passed to requestPermissions and matched in onRequestPermissionsResult.
         * Any other code is ignored there.
         */
        const val PERMISSIONS_REQUEST_CAMERA = 2727
        /**
         * The tag the requestCameraPermission node uses to find this fragment in the activity.
         */
        const val TAG = "CameraFragmentTAG"

        /** The fragment for [workflow] with the screen's camera configuration and the custom scanners for its steps. */
        fun newInstance(
            cameraConfiguration: Map<String, Serializable>,
            workflow: Workflow,
            customWorkflowScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>>
        ): WorkflowCameraFragment = WorkflowCameraFragment().apply {
            // These fields live on the instance rather than in the fragment's arguments. They are
            // set before the fragment is attached, so they are ready when onCreate and
            // onCreateView read them.
            setConfiguration(cameraConfiguration)
            this.workflow = workflow
            this.customWorkflowScanners = customWorkflowScanners
        }
    }

}
