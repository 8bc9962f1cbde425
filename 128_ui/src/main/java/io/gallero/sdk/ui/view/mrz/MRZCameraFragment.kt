/*
 * Hosts the MRZ camera screen: it injects a presenter and a camera-permission use case, inflates a
 * layout holding an MRZCameraView, and styles that layout from a map of configuration values. In
 * onStart it hands the presenter the view and the use case, and it binds the host
 * MRZCameraActivity to a navigator; onStop undoes both. Presenter events reach the navigator,
 * whose nodes turn cancel, settings and permission routes and scanned results into calls on the
 * activity. setConfigValues must run before onCreateView, because the values are read only once,
 * when the view is created.
 */
package io.gallero.sdk.ui.view.mrz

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
import io.gallero.sdk.ui.component.ActivityComponent
import io.gallero.sdk.ui.di.component.DaggerMRZCameraComponent
import io.gallero.sdk.ui.di.component.MRZCameraComponent
import io.gallero.sdk.ui.module.ScannerModule
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.utils.navigation.Navigator
import io.gallero.sdk.ui.utils.navigation.NavigatorProvider
import io.gallero.sdk.ui.utils.navigation.NodeNavigator
import io.gallero.sdk.ui.utils.navigation.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.FinderOverlayView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.mrz.configuration.MRZCameraConfigurationParams
import javax.inject.Inject

class MRZCameraFragment : BaseFragment(), NavigatorProvider {

    /**
     * Built when the fragment is constructed and returned by getNavigator; it can reach the
     * activity only between onStart and onStop.
     */
    private val actionNodes = CameraActionNodes()

    @Inject lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    /**
     * Starts empty, so with no call to setConfigValues only the buttons color branch changes
     * anything, and it applies the accent color.
     */
    private var configValues: Map<String, Any?> = HashMap()

    private lateinit var mrzCameraComponent: MRZCameraComponent

    @Inject
    lateinit var mrzCameraPresenter: MRZCameraPresenter

    /**
     * Assigned in onCreateView and then used by applyConfiguration and by onStart, so neither may
     * run before the view is created.
     */
    lateinit var mrzCameraView: MRZCameraView

    /**
     * Each node pairs a test on an incoming event with an action on MRZCameraActivity.
     */
    private object NodeFactory {
        private object OpenSettingsAction : Nodes.EventAction<MRZCameraActivity, Any?> {
            override fun accept(activity: MRZCameraActivity, event: Any?) {
                openSettings(activity)
            }

            private fun openSettings(activity: MRZCameraActivity) {
                activity.openPermissionSettings()
            }
        }

        private object CancelScanAction : Nodes.EventAction<MRZCameraActivity, Any?> {
            override fun accept(activity: MRZCameraActivity, event: Any?) {
                cancelScan(activity)
            }

            private fun cancelScan(activity: MRZCameraActivity) {
                activity.onCancelScanning()
            }
        }

        private object ScannedResultPredicate : F<Any?, Boolean> {
            override fun f(event: Any?): Boolean = isScannedResult(event)

            private fun isScannedResult(event: Any?): Boolean = event is MRZCameraPresenter.MRZCodeScanned
        }

        private object RequestPermissionAction : Nodes.EventAction<MRZCameraActivity, Any?> {
            override fun accept(activity: MRZCameraActivity, event: Any?) {
                requestPermission(activity)
            }

            private fun requestPermission(activity: MRZCameraActivity) {
                activity.requestCameraPermission()
            }
        }

        /**
         * The cast to MRZCodeScanned holds because resultNode pairs this action only with
         * ScannedResultPredicate, which accepts just that type.
         */
        private object FinishWithResultAction : Nodes.EventAction<MRZCameraActivity, Any?> {
            override fun accept(activity: MRZCameraActivity, event: Any?) {
                finishWithScanResult(activity, event)
            }

            private fun finishWithScanResult(activity: MRZCameraActivity, event: Any?) {
                activity.finishWithResult((event as MRZCameraPresenter.MRZCodeScanned).mrzRecognitionResult)
            }
        }


        /**
         * The cancel, settings and permission nodes test the event against the matching route
         * constant on MRZCameraPresenter, while resultNode tests the event's type.
         */
        fun cancelNode(): NodeNavigator.Node<MRZCameraActivity> =
                Nodes.actionNode<MRZCameraActivity>(Nodes.anyEqualTo(List.list<Any>(MRZCameraPresenter.cancelSnappingRoute)), CancelScanAction)

        fun settingsNode(): NodeNavigator.Node<MRZCameraActivity> {
            val anyEqualTo = Nodes.anyEqualTo(List.list<Any>(MRZCameraPresenter.cameraPermissionSettingsRoute))
            return Nodes.actionNode<MRZCameraActivity>(anyEqualTo, OpenSettingsAction)
        }

        fun permissionNode(): NodeNavigator.Node<MRZCameraActivity> =
                Nodes.actionNode<MRZCameraActivity>(Nodes.anyEqualTo(List.list<Any>(MRZCameraPresenter.requestCameraPermissionRoute)), RequestPermissionAction)

        fun resultNode(): NodeNavigator.Node<MRZCameraActivity> =
                Nodes.actionNode<MRZCameraActivity>(ScannedResultPredicate, FinishWithResultAction)
    }

    /**
     * Collects the four nodes into one NodeNavigator typed to MRZCameraActivity.
     */
    private class CameraActionNodes : NodeNavigator<MRZCameraActivity>(List.list(
            NodeFactory.cancelNode(),
            NodeFactory.settingsNode(),
            NodeFactory.permissionNode(),
            NodeFactory.resultNode())
    )

    override fun getNavigator(): Navigator = actionNodes

    init {
        // The fragment instance, with its configValues and navigator, is kept across the host
        // activity's configuration changes.
        retainInstance = true
    }

    override fun onAttach(context: Context?) {

        // The component is built from the activity's ActivityComponent plus a ScannerModule
        // holding this fragment, and inject fills both @Inject fields before onCreateView and
        // onStart read them.
        mrzCameraComponent = DaggerMRZCameraComponent.builder()
                .activityComponent(getComponent(ActivityComponent::class.java))
                .scannerModule(ScannerModule(this))
                .build()
        mrzCameraComponent.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflates through the host activity's inflater rather than the inflater parameter, so an
        // activity must be attached here.
        val rootView = activity?.layoutInflater?.inflate(R.layout.fragment_mrz_camera, container, false)

        mrzCameraView = rootView!!.findViewById<MRZCameraView>(R.id.mrzCameraView)
        // Styling runs right after the view lookup, because every branch reads mrzCameraView.
        applyAllConfigurations()

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // The activity is bound before the presenter gets its view, and onStop releases them in
        // reverse order: it detaches the presenter first, then clears the activity.
        actionNodes.setActivity(getActivity())
        mrzCameraPresenter.setTrainedDataSource(checkCameraPermissionUseCase)
        mrzCameraPresenter.setView(mrzCameraView)
    }

    override fun onStop() {
        super.onStop()
        mrzCameraPresenter.detach()
        actionNodes.clearActivity()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the request made by requestCameraPermissionIfNeeded is handled, and the grant
        // results are not read here; the presenter is simply notified.
        if (requestCode == cameraPermissionRequestCode) {
          mrzCameraPresenter.onTrainedDataRequested()
        }
    }

    private fun applyAllConfigurations() {
        // Visits every enum constant once, so a parameter with no value in configValues is passed
        // to applyConfiguration too, and its branch decides whether to skip it.
        MRZCameraConfigurationParams.values().forEach { applyConfiguration(it) }
    }

    private fun applyConfiguration(configurationParams: MRZCameraConfigurationParams) {
        when (configurationParams) {
            MRZCameraConfigurationParams.SHOULD_TURN_ON_TORCH ->
                bindConfiguration(configurationParams, { mrzCameraPresenter.pendingFlashValue = configValues[configurationParams.key] as Boolean })
            MRZCameraConfigurationParams.CAMERA_ORIENTATION_MODE ->
                bindConfiguration(configurationParams, { mrzCameraView.setCameraOrientationMode(configValues[configurationParams.key] as CameraOrientationMode) })
            MRZCameraConfigurationParams.TOP_BAR_BACKGROUND_COLOR ->
                bindConfiguration(configurationParams, {
                    mrzCameraView.findViewById<Toolbar>(R.id.cameraTopToolbar).setBackgroundColor(configValues[configurationParams.key] as Int)
                    mrzCameraView.findViewById<LinearLayout>(R.id.cameraPermissionView).setBackgroundColor(configValues[configurationParams.key] as Int)
                })
            // This branch alone skips bindConfiguration, so it always runs and the button tint
            // applies even without configuration.
            MRZCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                // Falls back to the accent color when no buttons color is configured
                val buttonsColor = if (configValues.containsKey(MRZCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    configValues[MRZCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    // The fallback needs a context, which is present once the fragment is
                    // attached.
                    ContextCompat.getColor(context!!, R.color.colorAccent)
                }
                mrzCameraView.findViewById<CheckableImageButton>(R.id.flash_icon).setColorFilter(buttonsColor)
                mrzCameraView.findViewById<TextView>(R.id.cancelBtn).setTextColor(buttonsColor)
                mrzCameraView.findViewById<TextView>(R.id.camera_permission_description).setTextColor(buttonsColor)
                mrzCameraView.findViewById<Button>(R.id.enableCameraBtn).setTextColor(buttonsColor)
                mrzCameraView.findViewById<ImageView>(R.id.camera_permission_icon).setColorFilter(buttonsColor)
            }
            MRZCameraConfigurationParams.OVERLAY_BACKGROUND_COLOR ->
                bindConfiguration(configurationParams, {
                    mrzCameraView.findViewById<FrameLayout>(R.id.topCameraOverlay).setBackgroundColor(configValues[configurationParams.key] as Int)
                    mrzCameraView.findViewById<FrameLayout>(R.id.leftCameraOverlay).setBackgroundColor(configValues[configurationParams.key] as Int)
                    mrzCameraView.findViewById<FrameLayout>(R.id.rightCameraOverlay).setBackgroundColor(configValues[configurationParams.key] as Int)
                    mrzCameraView.findViewById<FrameLayout>(R.id.bottomCameraOverlay).setBackgroundColor(configValues[configurationParams.key] as Int)
                    mrzCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).setOverlayColor(configValues[configurationParams.key] as Int)
                })
            MRZCameraConfigurationParams.FINDER_STROKE_COLOR ->
                bindConfiguration(configurationParams, { mrzCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).setStrokeColor(configValues[configurationParams.key] as Int) })
            // Either key sets height and width together from both entries, so with both configured
            // the same pair is written twice; with height 300 and width 800, the finder overlay
            // gets layoutParams of 300 by 800 on each pass.
            MRZCameraConfigurationParams.FINDER_HEIGHT, MRZCameraConfigurationParams.FINDER_WIDTH ->
                bindConfiguration(configurationParams, {
                    val finderOverlayLayoutParams = mrzCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).layoutParams
                    finderOverlayLayoutParams.height = configValues[MRZCameraConfigurationParams.FINDER_HEIGHT.key] as Int
                    finderOverlayLayoutParams.width = configValues[MRZCameraConfigurationParams.FINDER_WIDTH.key] as Int
                    // The layoutParams object is assigned back so the new size is applied to the
                    // view.
                    mrzCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).layoutParams = finderOverlayLayoutParams
                })
            MRZCameraConfigurationParams.FINDER_STROKE_WIDTH ->
                bindConfiguration(configurationParams, { mrzCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay).setStrokeWidth(configValues[configurationParams.key] as Int) })
            MRZCameraConfigurationParams.CANCEL_BUTTON_TITLE ->
                bindConfiguration(configurationParams, { mrzCameraView.findViewById<TextView>(R.id.cancelBtn).text = configValues[configurationParams.key] as String })
            MRZCameraConfigurationParams.FINDER_TEXT_HINT ->
                bindConfiguration(configurationParams, { mrzCameraView.findViewById<TextView>(R.id.mrz_finder_description).text = configValues[configurationParams.key] as String })
            MRZCameraConfigurationParams.CAMERA_PERMISSION_TITLE ->
                bindConfiguration(configurationParams, { mrzCameraView.findViewById<TextView>(R.id.camera_permission_description).text = configValues[configurationParams.key] as String })
            MRZCameraConfigurationParams.CAMERA_PERMISSION_BUTTON_TITLE ->
                bindConfiguration(configurationParams, { mrzCameraView.findViewById<Button>(R.id.enableCameraBtn).text = configValues[configurationParams.key] as String })
        }
    }

    // Runs bindMethod only when a value is configured for the parameter
    private fun bindConfiguration(mrzCameraParam: MRZCameraConfigurationParams, bindMethod: (Any) -> Unit): Boolean? {
        val key = mrzCameraParam.key
        val hasKey = if (configValues.containsKey(key)) {
            true
        } else {
           null
        }
        return hasKey?.also {
               bindMethod(hasKey)
            }
    }

    fun requestCameraPermissionIfNeeded() {
        if (activity != null) {
            // The rationale check comes first: the system dialog is requested only when
            // shouldShowRequestPermissionRationale is false, and otherwise nothing happens here.
            val shouldShowPermission = ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.CAMERA)

            if (!shouldShowPermission) {
                // The fragment's own requestPermissions is used, so the answer comes back to this
                // fragment's onRequestPermissionsResult with the same request code.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), cameraPermissionRequestCode)
            }
        }
    }

    companion object {
        /**
         * Sent with the permission request and compared in onRequestPermissionsResult to recognise
         * the answer.
         */
        private val cameraPermissionRequestCode = 2726
    }

    /**
     * Replaces the whole map rather than merging into it; values set after onCreateView are not
     * applied until the view is created again.
     */
    fun setConfigValues(map: Map<String, Any?>) {
        configValues = map
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
