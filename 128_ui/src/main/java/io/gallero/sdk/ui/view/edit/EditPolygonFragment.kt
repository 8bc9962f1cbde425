/*
 * Runs the polygon-editing screen as a fragment. On attach it builds its injection component and
 * fills in the presenter. When the view is created it inflates the layout, restyles it from a
 * caller-supplied parameter map, and hooks up the cancel, rotate and done buttons. Rotate and done
 * go to the presenter. Cancel sends a key to a node navigator, which is given the activity in
 * onStart and loses it in onStop. The presenter is attached to the polygon view in onViewCreated
 * and detached in onDestroyView.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import fj.F
import fj.data.List
import io.gallero.sdk.R
import io.gallero.sdk.persistance.Page
import io.gallero.sdk.ui.component.ActivityComponent
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.view.edit.EditPolygonComponent
import io.gallero.sdk.ui.module.ScannerModule
import io.gallero.sdk.ui.utils.navigation.Navigator
import io.gallero.sdk.ui.utils.navigation.NavigatorProvider
import io.gallero.sdk.ui.utils.navigation.NodeNavigator
import io.gallero.sdk.ui.utils.navigation.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.edit.configuration.EditPolygonConfigurationParams
import javax.inject.Inject
import net.syvodor.snap.ui.EditPolygonImageView

class EditPolygonFragment : BaseFragment(), NavigatorProvider {

    /**
     * Created once per fragment object; because the instance is retained, the same navigator is
     * reused after the activity is recreated.
     */
    private val navigator = EditPolygonNavigation()

    @Inject
    lateinit var editPolygonPresenter: EditPolygonPresenter

    private lateinit var editPolygonComponent: EditPolygonComponent
    private lateinit var editPolygonView: EditPolygonView
    /**
     * Starts empty, so applyConfigurationParams changes nothing unless setParams has replaced this
     * map first.
     */
    private var params:Map<String, Any> = HashMap()

    init {
        // Keeps this fragment object, with its params and injected presenter, across activity
        // recreation; the view is still rebuilt, so onCreateView applies the params again.
        retainInstance = true
    }

    override fun onAttach(context: Context?) {
        // Injection runs before super.onAttach and before onCreateView, so editPolygonPresenter is
        // set by the time ORIGINAL_PAGE calls setPage; each new attach builds a fresh component
        // and injects again.
        editPolygonComponent = DaggerEditPolygonComponent.builder()
                .activityComponent(getComponent(ActivityComponent::class.java))
                .scannerModule(ScannerModule(this))
                .build()
        editPolygonComponent.injectEditView(this)

        super.onAttach(context)
    }

    private fun applyConfigurationParams() {
        // Walks every enum value; each branch reads only its own key and skips absent ones. Values
        // are cast with `as`, so a wrong type, such as a String under a color key, throws
        // ClassCastException.
        for (confParam in EditPolygonConfigurationParams.values()) {
            when (confParam) {
                EditPolygonConfigurationParams.ORIGINAL_PAGE -> {
                    params.applyParam(confParam) {
                        // The page reaches the presenter during onCreateView, which is before
                        // attachView in onViewCreated.
                        editPolygonPresenter.setPage(it as Page)
                    }
                }
                EditPolygonConfigurationParams.POLYGON_POINTS_COLOR -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<EditPolygonImageView>(R.id.image).setEdgeColor(it as Int)
                    }
                }
                EditPolygonConfigurationParams.POLYGON_LINES_COLOR -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<EditPolygonImageView>(R.id.image).setEdgeColorOnLine(it as Int)
                    }
                }
                EditPolygonConfigurationParams.POLYGON_LINE_THICKNESS -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<EditPolygonImageView>(R.id.image).setEdgeWidth(it as Int)
                    }
                }
                EditPolygonConfigurationParams.TOP_BAR_COLOR -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<RelativeLayout>(R.id.top_bar).setBackgroundColor(it as Int)
                    }
                }
                EditPolygonConfigurationParams.TOP_BAR_BUTTON_TEXT_COLOR -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<TextView>(R.id.cancel).setTextColor(it as Int)
                        // One color is used for both top-bar buttons.
                        fragmentView.findViewById<TextView>(R.id.done).setTextColor(it as Int)
                    }
                }
                EditPolygonConfigurationParams.BOTTOM_BAR_COLOR -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<RelativeLayout>(R.id.bottomBar).setBackgroundColor(it as Int)
                    }
                }
                EditPolygonConfigurationParams.BOTTOM_BAR_BUTTON_TEXT_COLOR -> {
                    params.applyParam(confParam) {
                        // The bottom-bar text color also tints the progress spinner; SRC_IN
                        // replaces the drawable's colors and keeps its alpha.
                        fragmentView.findViewById<ProgressBar>(R.id.progress).indeterminateDrawable.setColorFilter(it as Int, PorterDuff.Mode.SRC_IN)
                        fragmentView.findViewById<TextView>(R.id.rotate).setTextColor(it as Int)
                    }
                }
                EditPolygonConfigurationParams.BACKGROUND_COLOR -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<RelativeLayout>(R.id.backgroundView).setBackgroundColor(it as Int)
                    }
                }
                EditPolygonConfigurationParams.CANCEL_BUTTON_PLACEHOLDER -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<TextView>(R.id.cancel).text = it as String
                    }
                }
                EditPolygonConfigurationParams.RECALCULATE_BUTTON_PLACEHOLDER -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<TextView>(R.id.rotate).text = it as String
                    }
                }
                EditPolygonConfigurationParams.DONE_BUTTON_PLACEHOLDER -> {
                    params.applyParam(confParam) {
                        fragmentView.findViewById<TextView>(R.id.done).text = it as String
                    }
                }
            }
        }
    }

    // Runs fn with the value stored under the parameter's key, only if the key is present
    private fun Map<String, Any>.applyParam(confParam: EditPolygonConfigurationParams, fn:(Any) -> Unit) {
        if (containsKey(confParam.key))
            fn(get(confParam.key) as Any)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // fragmentView has to be set before applyConfigurationParams, because every branch there
        // looks its views up through it.
        fragmentView = inflater.inflate(R.layout.fragment_edit_polygon, container, false)

        editPolygonView = fragmentView.findViewById(R.id.polygonView)

        cancelButton = fragmentView.findViewById(R.id.cancel)

        rotateButton = fragmentView.findViewById(R.id.rotate)

        doneButton = fragmentView.findViewById(R.id.done)

        // Runs on each view creation, so a rebuilt view gets the same styling and texts.
        applyConfigurationParams()

        return fragmentView
    }

    override fun onStart() {
        super.onStart()
        // The navigator only holds the activity from here until onStop.
        navigator.activity = activity
    }

    override fun onStop() {
        // The activity reference is dropped before super.onStop, so the navigator keeps no
        // activity while the fragment is stopped.
        navigator.clearActivity()
        super.onStop()
    }

    private lateinit var fragmentView: View
    private lateinit var cancelButton: TextView
    private lateinit var rotateButton: TextView
    private lateinit var doneButton: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelButton.setOnClickListener {
            // CANCEL_KEY is the value cancelNode matches. After the navigation call, the activity
            // is finished directly if one is attached.
            navigator.navigate(CANCEL_KEY)
            activity?.finish()
        }
        rotateButton.setOnClickListener {
            editPolygonPresenter.onRotateClicked()
        }
        doneButton.setOnClickListener {
            editPolygonPresenter.onDoneClicked()
        }
        // The presenter is bound only after all three listeners are set.
        editPolygonPresenter.attachView(editPolygonView)
    }

    override fun getNavigator(): Navigator = navigator

    override fun onDestroyView() {
        // The presenter is detached before the view hierarchy is torn down, so it keeps no
        // reference to the old editPolygonView.
        editPolygonPresenter.detach()
        super.onDestroyView()
    }

    fun setParams(configurationParams:Map<String, Any>) {
        // Replaces the whole map rather than merging. It only affects views created after this
        // call, so callers set it before onCreateView.
        params = configurationParams
    }

    companion object {
        private val CANCEL_KEY = "CANCEL"
    }

    /**
     * The two nodes are passed in this order: finish-edit first, then cancel.
     */
    private class EditPolygonNavigation : NodeNavigator<EditPolygonActivity>(List.list(finishEditNode(), cancelNode())) {

        companion object {

            /**
             * Matches any EditPresenter.FinishEdit event and hands it, cast back to that type, to
             * closeSnapping on the activity.
             */
            private fun finishEditNode(): NodeNavigator.Node<EditPolygonActivity> =
                    Nodes.actionNode(
                            F<Any, Boolean> { it is EditPresenter.FinishEdit },
                            Nodes.EventAction<EditPolygonActivity, Any> { editPolygonActivity, action -> editPolygonActivity.closeSnapping(action as EditPresenter.FinishEdit) }
                    )

            /**
             * Matches an event equal to the CANCEL_KEY string and finishes the activity; the event
             * value itself is not used.
             */
            private fun cancelNode(): NodeNavigator.Node<EditPolygonActivity> =
                    Nodes.actionNode(
                            Nodes.anyEqualTo(List.list<Any>(CANCEL_KEY)),
                            Nodes.EventAction<EditPolygonActivity, Any> { editPolygonActivity, action -> editPolygonActivity.finish() }
                    )
        }
    }
}
