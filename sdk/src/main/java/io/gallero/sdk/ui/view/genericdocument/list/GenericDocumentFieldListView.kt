package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.documentdata.entity.ModelConstants
import io.gallero.sdk.genericdocument.FieldValidationStatus
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentListViewBinding
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep
import io.gallero.sdk.ui.view.widget.ToastView
import javax.inject.Provider
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GenericDocumentFieldListView(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs), IGenericDocumentFieldListView {

    companion object {
        private const val FADE_ANIMATION_DURATION_MS = 100L
        private const val DISABLED_BUTTON_ALPHA = 100
    }

    private var viewModel: IGenericDocumentFieldListView.ViewModel? = null

    internal val configuration: Configuration
    private val fieldAdapter: GenericDocumentFieldItemAdapter
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Property initializers and init blocks run in declaration order. This must stay above the
     * init block, which uses the binding.
     */
    internal val binding = GalleroSdkGenericDocumentListViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Configuration to customize the view.
     *
     * @property scanBackSideTitle title of the toast to scan the back side of the document.
     * @property scanFrontSideTitle title of the toast to scan the front side of the document.
     * @property startScanningTitle title of the toast to start scanning.
     * @property scannedEverythingTitle title of the toast that document is recognized.
     * @property confidenceValue title of the confidence calculation result. Is used to interpolate average confidence value.
     * @property fieldsCountText title of the fields calculation result.
     * @property imageTitle title of the image value.
     * @property noDataTitle title of the empty confidence.
     * @property primaryColor primary text color.
     * @property fieldsCountTextColor text color of the fields calculation result.
     * @property fieldConfidenceHighColor backgound color of a field confidence, if value is greater than 0.9.
     * @property fieldConfidenceModerateColor backgound color of a field confidence, if value is greater than 0.5 up to 0.9.
     * @property fieldConfidenceLowColor backgound color of a field confidence, if value is 0.5 or less.
     * @property fieldConfidenceTextColor text color of a field confidence.
     * @property tipTextColor text color of the tip view.
     * @property tipBackgroundColor background color of the tip view.
     * @property fieldsDisplayMap filter which fields should be shown and what do they mean.
     * @property documentDisplayMap filter which documents should be shown and what do they mean.
     * @property excludedFields list of excluded fields.
     */
    data class Configuration(
            var scanBackSideTitle: String,
            var scanFrontSideTitle: String,
            var startScanningTitle: String,
            var scannedEverythingTitle: String,
            var confidenceValue: String,
            var fieldsCountText: String,
            var imageTitle: String,
            var noDataTitle: String,

            @ColorInt
            var primaryColor: Int,

            @ColorInt
            var fieldsCountTextColor: Int,

            @ColorInt
            var fieldConfidenceHighColor: Int,

            @ColorInt
            var fieldConfidenceModerateColor: Int,

            @ColorInt
            var fieldConfidenceLowColor: Int,

            @ColorInt
            var fieldConfidenceTextColor: Int,

            @ColorInt
            var tipTextColor: Int,
            @ColorInt
            var tipBackgroundColor: Int,

            val fieldsDisplayMap: MutableMap<String, FieldProperties> = HashMap(),
            val documentDisplayMap: MutableMap<String, DocumentProperties> = HashMap(),
            var excludedFields: Set<String>
    ) {
        companion object {
            @ColorInt
            private fun getColor(context: Context, colorAttr: Int): Int {
                val ta = context.obtainStyledAttributes(intArrayOf(colorAttr))
                val colorPrimaryResId: Int
                try {
                    colorPrimaryResId = ta.getResourceId(0, 0)
                } finally {
                    // The typed array is recycled even if the lookup throws.
                    ta.recycle()
                }
                // If the theme does not define the attribute, the resource id is 0 and
                // ContextCompat.getColor throws.
                return ContextCompat.getColor(context, colorPrimaryResId)
            }

            /**
             * @param context used to retrieve string constants.
             * @return field screen list [Configuration] with default configuration, strings and colors.
             */
            fun prepareDefault(context: Context): Configuration {
                return Configuration(
                        scanBackSideTitle = context.getString(R.string.generic_document_scan_back_side_title),
                        scanFrontSideTitle = context.getString(R.string.generic_document_scan_front_side_title),
                        startScanningTitle = context.getString(R.string.generic_document_start_scanning_title),
                        scannedEverythingTitle = context.getString(R.string.generic_document_scanned_everything),
                        confidenceValue = context.getString(R.string.generic_document_confidence_value),
                        fieldsCountText = context.getString(R.string.generic_document_fields_count),
                        imageTitle = context.getString(R.string.generic_document_image_title),
                        noDataTitle = context.getString(R.string.generic_document_no_data_title),
                        primaryColor = getColor(context, R.attr.details_color_primary),
                        fieldsCountTextColor = getColor(context, R.attr.generic_document_fields_count_text_color),
                        fieldConfidenceHighColor = getColor(context, R.attr.generic_document_field_confidence_high_color),
                        fieldConfidenceModerateColor = getColor(context, R.attr.generic_document_field_confidence_moderate_color),
                        fieldConfidenceLowColor = getColor(context, R.attr.generic_document_field_confidence_low_color),
                        fieldConfidenceTextColor = getColor(context, R.attr.generic_document_field_confidence_text_color),
                        tipTextColor = getColor(context, R.attr.generic_document_field_tip_text_color),
                        tipBackgroundColor = getColor(context, R.attr.generic_document_field_tip_background_color),
                        fieldsDisplayMap = HashMap(ModelConstants.fieldProps),
                        documentDisplayMap = HashMap(ModelConstants.docProps),
                        excludedFields = emptySet(),
                )
            }
        }
    }

    private fun toggleDetails() {
        // Any state other than expanded, including mid-drag, toggles to expanded.
        bottomSheetBehavior.state = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun attachViewModel(viewModel: IGenericDocumentFieldListView.ViewModel) {
        this.viewModel = viewModel
        subscribeViews(viewModel)
    }

    private fun subscribeViews(viewModel: IGenericDocumentFieldListView.ViewModel) {
        // If the view has no lifecycle owner yet (not attached to a window), this returns and
        // nothing is collected, so call attachViewModel only after the view is attached. Each call
        // starts a new set of collectors in the same scope.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        val lifecycleScope = lifecycleOwner.lifecycleScope
        viewModel.documents.onEach { documents ->
            val fieldModels = documents
                    .flatMap { it.fields }
                    .filter { shouldDisplayField(it) }
                    .map { FieldViewModel(it) }
            val children = extractChildrenFields(documents.flatMap { it.children })

            val newList = fieldModels + children
            // The scroll runs only after the new list has been committed, so the list always
            // starts at its top.
            fieldAdapter.submitList(newList) {
                binding.genericDocumentVerticalRecyclerView.scrollToPosition(0)
            }
            // Clear and submit are enabled only while at least one document is present.
            binding.genericDocumentClearButton.isEnabled = documents.isNotEmpty()
            binding.genericDocumentFieldsCount.setTextColor(configuration.fieldsCountTextColor)
            // newList.size counts section headers too. For example, 4 top-level fields plus one
            // child section with 3 fields gives 8.
            binding.genericDocumentFieldsCount.text = String.format(configuration.fieldsCountText, newList.size)
            binding.genericDocumentSubmitButton.isEnabled = documents.isNotEmpty()
        }.launchIn(lifecycleScope)

        viewModel.averageConfidence.onEach { confidence ->
            if (confidence > 0) {
                // The value is scaled to a whole percent, so 0.873 is passed to the format string
                // as 87.
                binding.genericDocumentConfidenceView.text = String.format(configuration.confidenceValue, (confidence * 100).roundToInt())
                binding.genericDocumentConfidenceView.setBackgroundResource(R.drawable.gallero_rounded_corners)
                binding.genericDocumentConfidenceView.setTextColor(configuration.fieldConfidenceTextColor)
                // The bounds are strict: exactly 0.9 gets the moderate color and exactly 0.5 gets
                // the low color.
                binding.genericDocumentConfidenceView.backgroundTintList = ColorStateList.valueOf(
                        if (confidence > 0.9) configuration.fieldConfidenceHighColor
                        else if (confidence > 0.5) configuration.fieldConfidenceModerateColor
                        else configuration.fieldConfidenceLowColor
                )
            } else {
                binding.genericDocumentConfidenceView.text = configuration.noDataTitle
                binding.genericDocumentConfidenceView.setTextColor(configuration.primaryColor)
                binding.genericDocumentConfidenceView.background = null
            }
        }.launchIn(lifecycleScope)

        viewModel.scanningStep.onEach {
            when (it) {
                DocumentRecognitionStep.INITIAL -> showToast(configuration.startScanningTitle)
                DocumentRecognitionStep.FRONT_DONE -> showToast(configuration.scanBackSideTitle)
                // Each step shows the prompt for the side still missing, so a finished back side
                // asks for the front side, and the reverse.
                DocumentRecognitionStep.BACK_DONE -> showToast(configuration.scanFrontSideTitle)
                DocumentRecognitionStep.ALL_DONE -> showToast(configuration.scannedEverythingTitle)
                else -> {}
            }
        }.launchIn(lifecycleScope)

        viewModel.detailsOpened.onEach { open ->
            val newState = if (open) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            // Skipping an unchanged state stops a loop: a state change fires the callback below,
            // which reports back to the view model through detailsOpened or detailsClosed.
            if (newState != bottomSheetBehavior.state) {
                bottomSheetBehavior.state = newState
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Walks the children depth first. A child's section comes before the sections of its own
     * children, and a child without visible fields gets no header, but its descendants are still
     * added.
     */
    private fun extractChildrenFields(childrenDocuments: List<GenericDocument>, parent: GenericDocument? = null): MutableList<GenericDocumentListViewModel> {
        val resultList = mutableListOf<GenericDocumentListViewModel>()
        for (childDocument in childrenDocuments) {
            val childFieldModels = childDocument.fields
                    .filter { shouldDisplayField(it) }
                    .map { FieldViewModel(it) }
            val childrenOfChildModels = extractChildrenFields(childDocument.children, childDocument)
            if (childFieldModels.isNotEmpty()) {
                // The title names only the direct parent and the child, for example "Passport —
                // MRZ". Top-level children get just their own name.
                val title = parent?.let { "${getDocumentDisplayName(it)} — ${getDocumentDisplayName(childDocument)}" } ?: getDocumentDisplayName(childDocument)
                resultList.add(SectionViewModel(title))
                resultList.addAll(childFieldModels)
            }
            resultList.addAll(childrenOfChildModels)
        }
        return resultList
    }

    /**
     * Checks if the particular field [Field] should be visible in the list or not.
     * @param field [Field] to be checked.
     * @return true, if field will be shown. False otherwise.
     */
    internal fun shouldDisplayField(field: Field): Boolean {
        val fieldCfg = configuration.fieldsDisplayMap[field.type.normalizedName]
        val isFieldExplicitlyExcluded = field.type.normalizedName in configuration.excludedFields
        val isValid = field.validationStatus != FieldValidationStatus.INVALID
        // Exclusion and an Invalid status override every display state, including AlwaysVisible.
        if (isFieldExplicitlyExcluded || !isValid) {
            return false
        }
        // A field type with no entry in fieldsDisplayMap, or any other display state, is hidden.
        return when (fieldCfg?.defaultDisplayState) {
            FieldProperties.DisplayState.VisibleIfNotEmpty -> {
                // A value that is null, empty or only whitespace counts as empty.
                !field.value?.text.isNullOrBlank()
            }
            FieldProperties.DisplayState.AlwaysVisible -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun getDocumentDisplayName(document: GenericDocument): String {
        // Without a display entry, the raw type name is used.
        return configuration.documentDisplayMap[document.type.normalizedName]?.defaultDisplayText ?: document.type.name
    }

    /**
     * shows a toast with the given message
     * @param message which describes the user operations to take, for example, title to scan the back side of the document.
     */
    internal fun showToast(message: String) {
        binding.genericDocumentToastView.setToastBackgroundColor(configuration.tipBackgroundColor)
        binding.genericDocumentToastView.setTextColor(configuration.tipTextColor)
        binding.genericDocumentToastView.showToast(message, ToastView.Duration.SHORT)
    }

    /**
     * sets the background color of the bottom sheet (with fields list).
     * @param color background color for the bottom sheet container.
     */
    fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
        binding.genericDocumentBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
    }

    /**
     * sets the primary color for the clear button, the arrow and the confidence text.
     * @param color primary color for the clear button, the arrow and the confidence text.
     */
    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        // The first matching state set wins. The disabled entry must come before the empty set,
        // which matches every state.
        binding.genericDocumentClearButton.setTextColor(ColorStateList(
                arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf()
                ),
                intArrayOf(
                        Color.argb(DISABLED_BUTTON_ALPHA, Color.red(color), Color.green(color), Color.blue(color)),
                        color
                )
        ))

        binding.genericDocumentBottomSheetPeekArrow.imageTintList = ColorStateList.valueOf(color)
        binding.genericDocumentConfidenceView.setTextColor(color)
        // The adapter reads configuration through its Provider when it binds rows. Rebinding every
        // row makes the new color show on rows already on screen.
        configuration.primaryColor = color
        fieldAdapter.notifyDataSetChanged()
    }

    /**
     * detects if the details list is opened, and if so, closes them.
     * Should be called in a parent's back pressed callback.
     * @return true if the details list was opened, and back-press should be consumed.
     */
    fun onBackPressed(): Boolean {
        // Any state other than collapsed, including dragging, settling or hidden, counts as open.
        // That state is collapsed and the back press is consumed.
        return if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            true
        } else {
            false
        }
    }

    init {
        binding.genericDocumentClearButton.setOnClickListener { viewModel?.clearClick() }
        binding.genericDocumentSubmitButton.setOnClickListener { viewModel?.submitButtonClick() }
        binding.genericDocumentConfidenceView.setOnClickListener { toggleDetails() }
        binding.genericDocumentBottomSheetPeekArrow.setOnClickListener { toggleDetails() }

        configuration = Configuration.prepareDefault(context)
        binding.genericDocumentVerticalRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        // The Provider returns this same configuration object, so later changes to its var fields
        // reach rows bound after the change.
        fieldAdapter = GenericDocumentFieldItemAdapter(context, Provider { configuration })
        binding.genericDocumentVerticalRecyclerView.adapter = fieldAdapter

        val params = binding.genericDocumentBottomSheet.layoutParams
        @Suppress("UNCHECKED_CAST")
        bottomSheetBehavior = (params as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The fields count is visible only when the sheet is fully expanded. Dragging or
                // settling hides it.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    animateFieldsCount()
                    binding.genericDocumentFieldsCount.visibility = View.VISIBLE
                    viewModel?.detailsOpened()
                } else {
                    animateFieldsCount()
                    binding.genericDocumentFieldsCount.visibility = View.INVISIBLE
                    // Intermediate states such as dragging or settling do not count as closing.
                    // Only collapsed or hidden reports the details as closed.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                        viewModel?.detailsClosed()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // do nothing
            }

            private fun animateFieldsCount() {
                val fade = Fade()
                fade.duration = FADE_ANIMATION_DURATION_MS
                // The transition must begin before the visibility change in the same frame, or the
                // change is not faded.
                TransitionManager.beginDelayedTransition(binding.genericDocumentFieldsCount.parent as ViewGroup, fade)
            }
        })
    }
}
