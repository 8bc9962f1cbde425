/*
 * Shows the fields of generic documents supplied by a view model as a list inside a bottom sheet,
 * together with a confidence badge, a field count and clear and submit buttons. attachViewModel
 * stores the view model and collects its documents, averageConfidence and detailsOpened flows in
 * the view tree's lifecycleScope. Each documents emission is flattened into one list: top-level
 * fields first, then each child document as a section header followed by its fields, depth first.
 * The configuration decides which fields show and which colours and texts are used. Sheet state
 * changes are reported back to the view model, and the detailsOpened flow in turn drives the
 * sheet's state.
 */
package io.gallero.sdk.ui.view.genericdocument.list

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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.ValidationStatus
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentListViewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt

class GenericDocumentFieldListView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IGenericDocumentFieldListView {

    internal val binding = GalleroSdkGenericDocumentListViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until attachViewModel runs; the click listeners use safe calls, so taps before then do
     * nothing.
     */
    private var viewModel: IGenericDocumentFieldListView.ViewModel? = null
    private val fieldAdapter: GenericDocumentFieldItemAdapter
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    internal var configuration: GenericDocumentViewConfiguration

    init {
        binding.genericDocumentClearButton.setOnClickListener { viewModel?.clearClick() }
        binding.genericDocumentSubmitButton.setOnClickListener { viewModel?.submitButtonClick() }
        binding.genericDocumentConfidenceView.setOnClickListener { toggleDetails() }
        binding.genericDocumentBottomSheetPeekArrow.setOnClickListener { toggleDetails() }
        // Must be assigned before the adapter is built, because the adapter's lambda reads this
        // property.
        configuration = GenericDocumentViewConfiguration.prepareDefault(context)

        binding.genericDocumentVerticalRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The lambda returns whatever configuration holds when it is called, so the adapter sees
        // later changes to it without being recreated.
        fieldAdapter = GenericDocumentFieldItemAdapter(context) { configuration }
        binding.genericDocumentVerticalRecyclerView.adapter = fieldAdapter
        // The sheet must sit directly in a CoordinatorLayout and have a BottomSheetBehavior set in
        // the layout, otherwise these casts fail while the view is being constructed.
        val layoutParams = binding.genericDocumentBottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        bottomSheetBehavior = (layoutParams.behavior as BottomSheetBehavior<View>)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the expanded state shows the count, and INVISIBLE keeps its layout space.
                // Only hidden and collapsed report detailsClosed, so dragging, settling and
                // half-expanded states send nothing to the view model.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        animateFieldsCount()
                        binding.genericDocumentFieldsCount.visibility = View.VISIBLE
                        viewModel?.detailsOpened()
                    }
                    else -> {
                        animateFieldsCount()
                        binding.genericDocumentFieldsCount.visibility = View.INVISIBLE
                        when (newState) {
                            BottomSheetBehavior.STATE_HIDDEN,
                            BottomSheetBehavior.STATE_COLLAPSED -> viewModel?.detailsClosed()
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

            private fun animateFieldsCount() {
                val fadeTransition = Fade().apply {
                    duration = FADE_ANIMATION_DURATION_MS
                }
                // Starting a delayed transition on the parent makes the visibility change that
                // follows fade over FADE_ANIMATION_DURATION_MS.
                TransitionManager.beginDelayedTransition(binding.genericDocumentFieldsCount.parent as ViewGroup, fadeTransition)
            }
        })
    }

    /**
     * Any state other than expanded, such as hidden or half-expanded, opens the sheet; only the
     * expanded state collapses it.
     */
    private fun toggleDetails() {
        bottomSheetBehavior.state =
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
    }

    override fun attachViewModel(viewModel: IGenericDocumentFieldListView.ViewModel) {
        this.viewModel = viewModel
        subscribeViews(viewModel)
    }

    private fun subscribeViews(viewModel: IGenericDocumentFieldListView.ViewModel) {
        // If no lifecycle owner is found, for example before the view is attached, none of the
        // flows are collected. The collections stop when the owner's lifecycle is destroyed.
        findViewTreeLifecycleOwner()?.apply {
            val scope = lifecycleScope
            // Each emission rebuilds the whole list. For example, two documents with 3 and 2
            // displayable fields plus one child document with 1 field give 5 field items, then a
            // section header and 1 field, which is 7 items. The count shown is therefore 7,
            // because it includes headers.
            viewModel.documents.onEach { documents ->
                val docFields = (documents.flatMap { it.fields })
                    .filter { shouldDisplayField(it) }
                    .map { FieldViewModel(it) }
                val children = extractChildrenFields(documents.flatMap { it.children })
                val fields = (docFields + children)
                // The scroll runs in the commit callback, so it applies to the new list once the
                // diff has been applied.
                fieldAdapter.submitList(fields) {
                    binding.genericDocumentVerticalRecyclerView.scrollToPosition(0)
                }
                binding.genericDocumentClearButton.isEnabled = documents.isNotEmpty()
                binding.genericDocumentFieldsCount.setTextColor(configuration.fieldsCountTextColor)
                // fieldsCountText comes from the configuration, so String.format can throw on a
                // bad pattern; in that case the bundled string resource is used instead.
                runCatching {
                    binding.genericDocumentFieldsCount.text = String.format(configuration.fieldsCountText, fields.size)
                }.onFailure {
                    binding.genericDocumentFieldsCount.text = resources.getString(R.string.generic_document_fields_count, fields.size)
                }
                binding.genericDocumentSubmitButton.isEnabled = documents.isNotEmpty()
            }.launchIn(scope)
            viewModel.averageConfidence.onEach { confidence ->
                with(binding.genericDocumentConfidenceView) {
                    // A value of 0 or less means no data. Otherwise, 0.934 shows as 93 with the
                    // high colour. The thresholds are strict, so exactly 0.9 gets the moderate
                    // colour and exactly 0.5 gets the low colour.
                    if (confidence > 0.0) {
                        runCatching {
                            text = String.format(configuration.confidenceValue, (confidence * 100).roundToInt())
                        }.onFailure {
                            text = resources.getString(R.string.generic_document_confidence_value, (confidence * 100).roundToInt())
                        }
                        setBackgroundResource(R.drawable.gallero_rounded_corners)
                        setTextColor(configuration.fieldConfidenceTextColor)
                        backgroundTintList = ColorStateList.valueOf(
                            when {
                                confidence > 0.9 -> configuration.fieldConfidenceHighColor
                                confidence > 0.5 -> configuration.fieldConfidenceModerateColor
                                else             -> configuration.fieldConfidenceLowColor
                            }
                        )
                    } else {
                        // Clearing the background removes the coloured badge that a previous
                        // positive confidence set.
                        binding.genericDocumentConfidenceView.text = configuration.noDataTitle
                        setTextColor(configuration.primaryColor)
                        background = null
                    }
                }
            }.launchIn(scope)
            viewModel.detailsOpened.onEach {
                val desiredState =
                    if (it) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
                // The sheet is changed only when it differs from the flow's value; this also
                // avoids writing the state the user already dragged it to.
                if (desiredState != bottomSheetBehavior.state) {
                    bottomSheetBehavior.state = desiredState
                }
            }.launchIn(scope)
        }
    }

    /**
     * Produces a section header and that child's fields for each child, followed by the result of
     * recursing into its children. The header names only the immediate parent: for documents A, B
     * and C, where B is A's child and C is B's child, B's header is "B" and C's header is "B — C".
     */
    private fun extractChildrenFields(childrenDocuments: List<GenericDocument>, parent: GenericDocument? = null): List<GenericDocumentListViewModel> {
        return mutableListOf<GenericDocumentListViewModel>().apply {
            childrenDocuments.forEach { childDocument ->
                val childFields = childDocument.fields
                    .filter { shouldDisplayField(it) }
                    .map { FieldViewModel(it) }
                val displayName = if (parent == null) {
                    getDocumentDisplayName(childDocument)
                } else {
                    getDocumentDisplayName(parent) + " \u2014 " + getDocumentDisplayName(childDocument)
                }
                // Computed before this child's own items are added, but appended after them, so
                // descendants always follow their parent's section.
                val additionalChildrenFields = extractChildrenFields(childDocument.children, childDocument)
                // A child with no displayable fields gets no header, but its descendants are still
                // listed.
                if (childFields.isNotEmpty()) {
                    add(SectionViewModel(displayName))
                    addAll(childFields)
                }
                addAll(additionalChildrenFields)
            }
        }
    }

    /**
     * Exclusion and Invalid status override the display map. A field type missing from
     * fieldsDisplayMap, or having any other display state, is hidden. VisibleIfNotEmpty hides
     * null, empty and whitespace-only text.
     */
    private fun shouldDisplayField(field: Field): Boolean {
        val fieldProperties = configuration.fieldsDisplayMap[field.type.normalizedName]
        val fieldIsExcluded = field.type.normalizedName in configuration.excludedFields
        if (fieldIsExcluded || field.validationStatus == ValidationStatus.Invalid) {
            return false
        }
        return when (fieldProperties?.defaultDisplayState) {
            FieldProperties.DisplayState.AlwaysVisible -> true
            FieldProperties.DisplayState.VisibleIfNotEmpty -> !field.value?.text.isNullOrBlank()
            else -> false
        }
    }

    private fun getDocumentDisplayName(document: GenericDocument): String {
        // Falls back to the raw type name when the type is not in documentDisplayMap or has no
        // default text.
        return configuration.documentDisplayMap[document.type.normalizedName]?.defaultDisplayText ?: document.type.name
    }

    fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
        binding.genericDocumentBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
    }

    /**
     * Rows read primaryColor from the shared configuration when they are bound, so every item is
     * rebound to pick up the new colour.
     */
    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        binding.genericDocumentBottomSheetPeekArrow.imageTintList = ColorStateList.valueOf(color)
        binding.genericDocumentConfidenceView.setTextColor(color)
        configuration.primaryColor = color
        fieldAdapter.notifyDataSetChanged()
    }

    /**
     * @return true if the event was processed and consumed
     */
    fun onBackPressed(): Boolean {
        // Back is consumed whenever the sheet is not collapsed, including when it is hidden, and
        // it always leads to the collapsed state.
        return if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            true
        } else false
    }

    companion object {

        private const val FADE_ANIMATION_DURATION_MS = 100L
        private const val DISABLED_BUTTON_ALPHA = 100
    }
}
