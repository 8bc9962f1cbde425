/*
 * Runs the polygon cropping editor screen inside a CroppingActivity. onCreate reads a nested
 * configuration bundle from the arguments, builds a Dagger component around the Page found there,
 * injects the ViewModel factory, and copies the recognised configuration keys into
 * editPolygonConfiguration. onCreateView runs after onCreate, so that map is already filled when
 * applyConfiguration walks it to restyle the editor view and its bars. onViewCreated checks the
 * license and then attaches the ViewModel to the editor view. Navigation events from the ViewModel
 * are collected on the lifecycle scope and sent to the host activity.
 */
package io.gallero.sdk.ui.view.edit

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.R
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.di.components.EditPolygonComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams.*
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EditPolygonFragment : BaseFragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    /**
     * The delegate is lazy and calls factory on first access, so nothing may read viewModel before
     * inject(this) in onCreate has set factory.
     */
    private val viewModel: EditPolygonViewModel by viewModels { factory }

    private lateinit var editPolygonComponent: EditPolygonComponent
    private lateinit var editPolygonView: EditPolygonView
    private lateinit var galleroSDK: GalleroSDK

    /**
     * Starts empty and is replaced wholesale in onCreate, so the branches in applyConfiguration
     * see only the keys the caller actually passed.
     */
    internal var editPolygonConfiguration: Map<String, Any> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the nested bundle that newInstance stores under CUSTOM_CONFIGURATION, not the
        // arguments bundle itself.
        val configuration = arguments?.getBundle(CUSTOM_CONFIGURATION)

        // Everything below runs only if the arguments carry a Page under PAGE.key. Without one,
        // factory and galleroSDK stay uninitialized, and reading viewModel or onViewCreated would
        // throw.
        configuration?.getParcelable<Page>(PAGE.key)?.let { page ->
            editPolygonComponent = DaggerEditPolygonComponent
                .builder()
                .editPolygonModule(EditPolygonModule(page))
                .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
                .build()
            editPolygonComponent.inject(this)

            // onViewCreated reads the license state from this instance.
            galleroSDK = GalleroSDK(requireContext().applicationContext)

            // This reads the same nested bundle as configuration above.
            arguments?.getBundle(CUSTOM_CONFIGURATION)?.let { bundle ->
                // Only keep the parameters that were actually passed in
                val map = HashMap<String, Serializable>()
                // For example, if the bundle holds only POLYGON_COLOR and HINT_TITLE, the map gets
                // exactly those two entries. Bundle keys that are not CroppingConfigurationParams
                // keys are dropped. PAGE is one of the params, so the page entry is copied as
                // well.
                CroppingConfigurationParams.values()
                    .filter { bundle.containsKey(it.key) }
                    .forEach { map[it.key] = bundle.getSerializable(it.key)!! }
                setConfiguration(map)
            }

            // This first access creates the ViewModel. Collecting starts in onCreate and runs for
            // the fragment's lifecycle rather than the view's, so events are handled even while no
            // view exists.
            viewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.gallero_sdk_fragment_edit_polygon, container, false)
        .also {
            // This must be assigned before applyConfiguration, because every branch there reads
            // editPolygonView.binding.
            editPolygonView = it.findViewById<EditPolygonView>(R.id.polygonView)
            GalleroSdkFragmentEditPolygonBinding.bind(it).let {
                applyConfiguration(it)
            }
        }

    /**
     * Visits every param in enum order. Each branch does work only when its key is present in
     * editPolygonConfiguration. Params with no key leave the layout's defaults in place.
     */
    private fun applyConfiguration(binding: GalleroSdkFragmentEditPolygonBinding) {
        CroppingConfigurationParams.values().forEach { value ->
            val config = editPolygonView.binding
            when (value) {
                ORIENTATION_LOCK_MODE -> checkIfValuePresented(value) {
                    // The stored value is cast to OrientationMode, so a value of any other type
                    // throws here. Any mode other than PORTRAIT or LANDSCAPE leaves the activity's
                    // requested orientation unchanged.
                    when (editPolygonConfiguration[value.key] as OrientationMode) {
                        OrientationMode.PORTRAIT -> activity?.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        OrientationMode.LANDSCAPE -> activity?.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        else -> Unit
                    }
                }
                PAGE -> checkIfValuePresented(value, pageBlock)
                POLYGON_COLOR -> checkIfValuePresented(value, polygonColorBlock(config, binding))
                ANCHOR_POINTS_COLOR -> checkIfValuePresented(
                    value,
                    anchorPointsColorBlock(config, binding)
                )
                POLYGON_COLOR_MAGNETIC -> checkIfValuePresented(
                    value,
                    polygonColorMagneticBlock(config, binding)
                )
                POLYGON_LINE_WIDTH -> checkIfValuePresented(
                    value,
                    polygonLineWidthBlock(config, binding)
                )
                TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(
                    value,
                    topBarBackgroundColorBlock(config, binding)
                )
                TOP_BAR_BUTTONS_COLOR -> checkIfValuePresented(
                    value,
                    topBarButtonsColorBlock(config, binding)
                )
                BOTTOM_BAR_BACKGROUND_COLOR -> checkIfValuePresented(
                    value,
                    bottomBarBackgroundColorBlock(
                        config,
                        binding
                    )
                )
                BOTTOM_BAR_BUTTONS_COLOR -> checkIfValuePresented(
                    value,
                    bottomBarButtonsColorBlock(config, binding)
                )
                BACKGROUND_COLOR -> checkIfValuePresented(value) {
                    // The stored value is used directly as a colour Int. A value of another type
                    // fails the cast.
                    binding.backgroundView.setBackgroundColor(editPolygonConfiguration[value.key] as Int)
                }
                CANCEL_BUTTON_TITLE -> checkIfValuePresented(
                    value,
                    cancelButtonTitleBlock(config, binding)
                )
                ROTATE_BUTTON_TITLE -> checkIfValuePresented(
                    value,
                    rotateButtonTitleBlock(config, binding)
                )
                ROTATE_BUTTON_HIDDEN -> checkIfValuePresented(
                    value,
                    rotateButtonHiddenBlock(config, binding)
                )
                DETECT_RESET_BUTTON_HIDDEN -> checkIfValuePresented(
                    value,
                    detectResetButtonHiddenBlock(config, binding)
                )
                RESET_BUTTON_TITLE -> checkIfValuePresented(
                    value,
                    resetButtonTitleBlock(config, binding)
                )
                DETECT_BUTTON_TITLE -> checkIfValuePresented(
                    value,
                    detectButtonTitleBlock(config, binding)
                )
                DONE_BUTTON_TITLE -> checkIfValuePresented(
                    value,
                    doneButtonTitleBlock(config, binding)
                )
                HINT_TITLE -> checkIfValuePresented(value, hintTitleBlock(config, binding))
                HINT_TITLE_COLOR -> checkIfValuePresented(value, hintTitleColorBlock(config, binding))
                USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(
                    value,
                    useButtonsAllCapsBlock(config, binding)
                )
                ACCESSIBILITY_CONFIGURATION -> checkIfValuePresented(
                    value,
                    accessibilityConfigurationBlock(config, binding)
                )
            }
        }
    }


    /**
     * Prepares the accessibility description:
     *
     * Label + [ \n ] + Hint.
     */
    fun prepareAccessibilityDescription(label: String, hint: String) = label + "\n" + hint

    /**
     * containsKey yields a Boolean, and takeIf passes it on only when it is true. The block
     * therefore receives the Boolean true, not the stored value, and must read
     * editPolygonConfiguration itself. The call returns null when the key is absent and the block
     * is not run.
     */
    private fun checkIfValuePresented(
        value: CroppingConfigurationParams,
        block: (value: Any) -> Unit
    ) = editPolygonConfiguration.containsKey(value.key).takeIf { it }?.also {
        block(it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assumes the host is a CroppingActivity. Execution still continues to attachViewModel
        // after the close request.
        if (!galleroSDK.licenseInfo.isValid) {
            (activity as CroppingActivity).closeEditLicenseInvalid()
        }
        editPolygonView.attachViewModel(viewModel)
    }

    /**
     * Replaces the whole map instead of merging into it, so any earlier entries are discarded.
     */
    private fun setConfiguration(newData: Map<String, Serializable>) {
        editPolygonConfiguration = newData
    }

    private fun handleNavigation(navigationEvent: Event) {
        // The cast runs before the when, so every event needs a CroppingActivity host. Events that
        // match none of the three cases are ignored.
        val croppingActivity = requireActivity() as CroppingActivity
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is EditPolygonNavigationEvent.Save -> croppingActivity.closeEdit(navigationEvent.page)
        }
    }

    companion object {

        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val TAG = "EditPolygonFragmentTAG"

        /**
         * Each map entry is stored as a Serializable under its own key inside a nested bundle.
         * onCreate later reads the entries back from that bundle.
         */
        fun newInstance(
            configuration: Map<String, Serializable>
        ) = EditPolygonFragment().apply {
            arguments = Bundle().apply {
                putBundle(
                    CUSTOM_CONFIGURATION,
                    Bundle().apply {
                        configuration.forEach {
                            putSerializable(it.key, it.value)
                        }
                    }
                )
            }
        }
    }
}
