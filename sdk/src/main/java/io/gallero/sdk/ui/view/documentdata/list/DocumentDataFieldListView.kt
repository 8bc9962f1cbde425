/*
 * Shows the fields of recognized documents in a RecyclerView inside a bottom sheet, together with
 * a confidence badge and clear and submit buttons. Attaching a view model starts collectors on its
 * documents, averageConfidence and detailsOpened flows. These collectors flatten top-level fields
 * and nested child documents into one adapter list of field rows and section headers, filtered by
 * the configuration. The sheet and the view model are kept in step both ways: sheet callbacks
 * report opened or closed, and the detailsOpened flow expands or collapses the sheet.
 */
package io.gallero.sdk.ui.view.documentdata.list

import android.content.Context
import android.content.res.ColorStateList
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.genericdocument.FieldValidationStatus
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.ui.documentdata.R
import io.gallero.sdk.ui.documentdata.databinding.GalleroSdkDocumentDataListViewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt
import kotlin.properties.Delegates

class DocumentDataFieldListView constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), IDocumentDataFieldListView {

    /**
     * Delegates.observable runs onChange on every assignment, even of the same object, so each
     * non-null assignment launches a new set of collectors alongside any earlier ones; assigning
     * null stops none of them.
     */
    private var viewModel: IDocumentDataFieldListView.ViewModel? by Delegates.observable(
        initialValue = null,
        onChange = { _, _, viewModel -> if (viewModel != null) { subscribeViews(viewModel) } }
    )

    /**
     * Inflated and attached at construction, before init runs, so init can already wire the child
     * views.
     */
    internal val binding = GalleroSdkDocumentDataListViewBinding.inflate(LayoutInflater.from(context), this, true)

    internal var configuration =
        DocumentDataViewConfiguration.prepareDefault(context)

    /**
     * The lambda hands the adapter whatever configuration holds at bind time rather than a
     * snapshot, so later edits to configuration reach rows on their next bind.
     */
    private val fieldAdapter =
        DocumentDataFieldItemAdapter(context) { configuration }

    /**
     * Assigned in init from the layout's behavior; toggleDetails, onBackPressed and the
     * detailsOpened collector all drive the sheet through it.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    init {
        with(binding) {
            documentDataClearButton.setOnClickListener { viewModel?.clearClick() }
            documentDataSubmitButton.setOnClickListener { viewModel?.submitButtonClick() }
            documentDataConfidenceView.setOnClickListener { toggleDetails() }
            documentDataBottomSheetPeekArrow.setOnClickListener { toggleDetails() }

            documentDataVerticalRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            documentDataVerticalRecyclerView.adapter = fieldAdapter

            // The bottom sheet must be a direct CoordinatorLayout child with a BottomSheetBehavior
            // set in the layout, otherwise these casts throw and construction fails.
            val bottomsheetBehaviorLParams = documentDataBottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            bottomSheetBehavior = bottomsheetBehaviorLParams.behavior as BottomSheetBehavior<View>

            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(bottomSheet: View, slideOffset: Float) { }

                // Every state change fades the count. Expanded shows it and reports opened. Any
                // other state hides it, but only collapsed and hidden report closed, so dragging
                // or settling just hides the count.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        animateFieldsCount()
                        documentDataFieldsCount.visibility = View.VISIBLE
                        viewModel?.detailsOpened()
                    } else {
                        animateFieldsCount()
                        documentDataFieldsCount.visibility = View.INVISIBLE
                        when (newState) {
                            BottomSheetBehavior.STATE_COLLAPSED,
                            BottomSheetBehavior.STATE_HIDDEN -> viewModel?.detailsClosed()
                        }
                    }
                }

                // The delayed transition must start before the visibility change that follows in
                // the same callback, so that change fades over FADE_ANIMATION_DURATION_MS.
                private fun animateFieldsCount() {
                    TransitionManager.beginDelayedTransition(
                        this@with.documentDataFieldsCount.parent as ViewGroup,
                        Fade().apply { duration = FADE_ANIMATION_DURATION_MS }
                    )
                }
            })
        }
    }

    /**
     * Every state except expanded, including dragging or hidden, leads to expanded.
     */
    private fun toggleDetails() {
        bottomSheetBehavior.state = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun attachViewModel(viewModel: IDocumentDataFieldListView.ViewModel) {
        this.viewModel = viewModel
    }

    private fun subscribeViews(viewModel: IDocumentDataFieldListView.ViewModel) {
        // Without a view-tree lifecycle owner, for example before the view is attached, nothing is
        // collected and only assigning the view model again retries.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        with(lifecycleOwner) {
            // Each emitted item must carry a non-null document or the collector throws; top-level
            // fields come first, then the sections built from those documents' children.
            viewModel.documents.onEach { documents ->
                val fieldsList = documents.flatMap { genericDocument -> genericDocument.document!!.fields }
                    .filter { field -> shouldDisplayField(field) }
                    .map { FieldDataViewModel(it) }

                val childrenFields = extractChildrenFields(documents.flatMap { it.document!!.children })

                val fieldsAndSections = fieldsList + childrenFields
                // The scroll runs once the new list is committed, so each emission shows the list
                // from its first row.
                fieldAdapter.submitList(fieldsAndSections) { binding.documentDataVerticalRecyclerView.scrollToPosition(0) }

                // This depends on documents, not on visible rows, so the buttons stay enabled even
                // when every field is filtered out.
                binding.documentDataClearButton.isEnabled = documents.isNotEmpty()
                binding.documentDataFieldsCount.setTextColor(configuration.fieldsCountTextColor)
                // Fall back to the bundled string when the configured format cannot be applied
                binding.documentDataFieldsCount.text = try {
                    // The count includes section headers, e.g. 3 top-level fields plus one child
                    // section with 2 fields gives 6.
                    String.format(configuration.fieldsCountText, fieldsAndSections.size)
                } catch (exception: Throwable) {
                    resources.getString(R.string.document_data_fields_count, fieldsAndSections.size)
                }
                binding.documentDataSubmitButton.isEnabled = documents.isNotEmpty()
            }.launchIn(lifecycleScope)
            // A value of zero or below is treated as no data.
            viewModel.averageConfidence.onEach { confidence ->
                if (confidence > 0.0) {
                    binding.documentDataConfidenceView.text = try {
                        // The fraction becomes a rounded percentage, e.g. 0.876 gives 88.
                        String.format(configuration.confidenceValue, (confidence * 100).roundToInt())
                    } catch (exception: Throwable) {
                        resources.getString(R.string.document_data_confidence_value, (confidence * 100).roundToInt())
                    }
                    binding.documentDataConfidenceView.setBackgroundResource(R.drawable.gallero_rounded_corners)
                    binding.documentDataConfidenceView.setTextColor(configuration.fieldConfidenceTextColor)
                    binding.documentDataConfidenceView.backgroundTintList = ColorStateList.valueOf(
                        when {
                            // Above 0.9 is high (0.95), above 0.5 up to and including 0.9 is
                            // moderate (0.9 or 0.6), and 0.5 or less is low (0.3).
                            confidence > 0.9 -> configuration.fieldConfidenceHighColor
                            confidence <= 0.9 && confidence > 0.5 -> configuration.fieldConfidenceModerateColor
                            else -> configuration.fieldConfidenceLowColor
                        }
                    )
                } else {
                    binding.documentDataConfidenceView.text = configuration.noDataTitle
                    binding.documentDataConfidenceView.setTextColor(configuration.primaryColor)
                    // Clearing the background leaves plain text; the next positive confidence
                    // restores the rounded background.
                    binding.documentDataConfidenceView.background = null
                }
            }.launchIn(lifecycleScope)
            viewModel.detailsOpened
                .onEach { open ->
                    val sheetState = if (open) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
                    // The state is written only when it differs, so an emission that echoes the
                    // sheet's own report does not set it again; a sheet still dragging or settling
                    // differs from both targets and is forced.
                    if (sheetState != bottomSheetBehavior.state) {
                        bottomSheetBehavior.state = sheetState
                    }
                }
                .launchIn(lifecycleScope)
        }
    }

    /**
     * Depth-first walk. Each document with visible fields adds a header and then its fields,
     * followed by its descendants. A document with no visible fields adds no header, but its
     * descendants are still walked. Names carry just one parent level, so for A→B→C the grandchild
     * is titled "B — C".
     */
    private fun extractChildrenFields(
        childrenDocuments: List<GenericDocument>,
        parentDocument: GenericDocument? = null
    ): List<DocumentDataListViewModel> {
        val result = mutableListOf<DocumentDataListViewModel>()
        childrenDocuments.forEach { childDocument ->
            val fields = childDocument.fields
                .filter { field -> shouldDisplayField(field) }
                .map { FieldDataViewModel(it) }
            // This is computed before the section is added but appended after it, which keeps the
            // order header, fields, descendants.
            val childRelatedChildren = extractChildrenFields(childDocument.children, childDocument)
            if (fields.isNotEmpty()) {
                val name = if (parentDocument == null) getDocumentDisplayName(childDocument) else
                    "${getDocumentDisplayName(parentDocument)} — ${getDocumentDisplayName(childDocument)}"
                val section = SectionDataViewModel(name)
                result.add(section)
                result.addAll(fields)
            }
            result.addAll(childRelatedChildren)
        }
        return result
    }

    /**
     * A field shows only when its type is not excluded and it is not INVALID. Its type must also
     * map to AlwaysVisible, or to VisibleIfNotEmpty with non-blank text; types missing from
     * fieldsDisplayMap are hidden.
     */
    private fun shouldDisplayField(field: Field): Boolean {
        val fieldProperties = configuration.fieldsDisplayMap[field.type.normalizedName]
        val isFieldExcluded = configuration.excludedFields.contains(field.type.normalizedName)
        val isSuccessfullyValidated = field.validationStatus != FieldValidationStatus.INVALID
        val shouldDisplay = when (fieldProperties?.defaultDisplayState) {
            FieldProperties.DisplayState.AlwaysVisible -> true
            FieldProperties.DisplayState.VisibleIfNotEmpty -> field.value?.text.isNullOrBlank().not()
            else -> false
        }
        return !isFieldExcluded && isSuccessfullyValidated && shouldDisplay
    }

    /**
     * Falls back to the raw type name when no display text is mapped.
     */
    private fun getDocumentDisplayName(document: GenericDocument) =
        configuration.documentDisplayMap[document.type.normalizedName]?.defaultDisplayText
            ?: document.type.name

    fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
        binding.documentDataBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
    }

    /**
     * The color is also stored in configuration and all rows are rebound so they pick it up. The
     * badge text color set here holds only until a positive confidence emission applies
     * fieldConfidenceTextColor.
     */
    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        binding.documentDataBottomSheetPeekArrow.imageTintList = ColorStateList.valueOf(color)
        binding.documentDataConfidenceView.setTextColor(color)
        configuration.primaryColor = color
        fieldAdapter.notifyDataSetChanged()
    }

    /**
     * Returns true when it consumed the press by collapsing the sheet; any non-collapsed state,
     * hidden included, is collapsed.
     */
    fun onBackPressed(): Boolean {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    companion object {
        private const val DISABLED_BUTTON_ALPHA = 100
        /**
         * Duration of the fade applied to the fields count on sheet state changes.
         */
        private const val FADE_ANIMATION_DURATION_MS = 100L
    }
}
