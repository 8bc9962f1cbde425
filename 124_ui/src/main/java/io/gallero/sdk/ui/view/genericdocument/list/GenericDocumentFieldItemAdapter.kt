/*
 * Shows a scanned document as a list of field rows and section header rows, with
 * DocumentFieldDiffCallback deciding which rows changed. getItemViewType maps each item to a view
 * type ordinal. onCreateViewHolder inflates and colours the matching layout once per holder, and
 * onBindViewHolder fills it for each position. The primary and confidence text colours are fixed
 * when a holder is created. Display names, the image title and the badge colours are read again
 * from the configuration on every bind.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import io.gallero.genericdocument.entity.CommonFieldType
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.sdk.ui.genericdocument.R
import javax.inject.Provider
import kotlin.math.roundToInt

class GenericDocumentFieldItemAdapter(
    private val context: Context,
    private val configProvider: Provider<GenericDocumentViewConfiguration>
) : ListAdapter<GenericDocumentListViewModel, DocumentItemViewHolder>(DocumentFieldDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentItemViewHolder {
        return when (viewType) {
            GenericDocumentListViewType.FIELD.ordinal -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.gallero_sdk_generic_document_field_item,
                    parent,
                    false
                )
                DocumentFieldItemViewHolder(view).apply {
                    // The type title and the image background reuse this colour's RGB with a fixed
                    // alpha, so they appear as faded versions of it.
                    val color = configProvider.get().primaryColor
                    value.setTextColor(color)
                    type.setTextColor(
                        Color.argb(TYPE_TITLE_FIELD_ALPHA, Color.red(color), Color.green(color), Color.blue(color))
                    )
                    image.backgroundTintList = ColorStateList.valueOf(
                        Color.argb(
                            IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA,
                            Color.red(color),
                            Color.green(color),
                            Color.blue(color)
                        )
                    )
                    // Icon and percentage share one colour, so both read the same on every badge
                    // background.
                    val confidenceTextColor = configProvider.get().fieldConfidenceTextColor
                    confidenceImage.imageTintList = ColorStateList.valueOf(confidenceTextColor)
                    confidence.setTextColor(confidenceTextColor)
                }
            }
            GenericDocumentListViewType.SECTION.ordinal -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.gallero_sdk_generic_document_section_item,
                    parent,
                    false
                )
                DocumentSectionItemViewHolder(view).apply {
                    val color = configProvider.get().primaryColor
                    value.setTextColor(color)
                }
            }
            else -> throw IllegalArgumentException("Unknown type of view holder $viewType")
        }
    }

    /**
     * Returns the ordinal that onCreateViewHolder switches on, so both must use the same enum
     * entries or creation throws.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is FieldViewModel -> GenericDocumentListViewType.FIELD.ordinal
            is SectionViewModel -> GenericDocumentListViewType.SECTION.ordinal
        }

    override fun onBindViewHolder(holder: DocumentItemViewHolder, position: Int) {
        // Each holder is cast to the class created for this position's view type, which holds
        // while getItemViewType and onCreateViewHolder agree.
        when (val item = getItem(position)) {
            is FieldViewModel -> {
                (holder as DocumentFieldItemViewHolder).apply {
                    val field = item.field
                    image.setImageBitmap(field.image)
                    value.text = field.value?.text
                    // The label comes from the configuration map keyed by the field type's
                    // normalized name, and the raw type name is used when there is no entry.
                    // Values must be FieldProperties or null, or the cast throws.
                    val fieldProperty = configProvider.get()
                        .fieldsDisplayMap[field.type.normalizedName] as FieldProperties?
                    type.text = fieldProperty?.defaultDisplayText ?: field.type.name
                    val isImageOrSignature =
                        field.type.commonType in listOf(CommonFieldType.Signature, CommonFieldType.Photo)
                    // Images and empty values count as fully confident
                    val confidenceValue = if (isImageOrSignature) 1f
                    else if (field.value?.text.isNullOrBlank()) 1f
                    else field.value?.confidence ?: 0f
                    // Cleared first because holders are recycled: only the partial-confidence
                    // branch writes a number, so a stale percentage would otherwise stay.
                    confidence.text = ""
                    if(isImageOrSignature) {
                        // Overwrites the value text set above with the configured image title.
                        value.text = configProvider.get().imageTitle
                        // Visibility is set again in each icon branch because the partial branch
                        // hides the icon on a recycled holder.
                        confidenceImage.visibility = View.VISIBLE
                        confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                    } else if (confidenceValue == 1f) {
                        confidenceImage.visibility = View.VISIBLE
                        confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                    } else if (confidenceValue == 0f) {
                        confidenceImage.visibility = View.VISIBLE
                        confidenceImage.setImageResource(R.drawable.generic_document_scanner_crossed)
                    }
                    else {
                        // Partial confidence is shown as a rounded percentage, for example 0.734
                        // becomes "73".
                        confidence.text =
                            (confidenceValue * 100).roundToInt().toString()
                        confidenceImage.visibility = View.GONE
                    }
                    val config = configProvider.get()
                    // A value above 0.9 gets the high colour and one above 0.5 the moderate
                    // colour. So exactly 0.9 is moderate and exactly 0.5 is low, while image rows
                    // and empty values, forced to 1, are always high.
                    confidenceLayout.backgroundTintList = when {
                        confidenceValue > 0.9 ->  {
                            ColorStateList.valueOf( config.fieldConfidenceHighColor)
                        }
                        confidenceValue > 0.5 -> {
                            ColorStateList.valueOf( config.fieldConfidenceModerateColor)
                        }
                        else -> {
                            ColorStateList.valueOf( config.fieldConfidenceLowColor)
                        }
                    }

                }
            }
            is SectionViewModel -> {
                (holder as DocumentSectionItemViewHolder).apply {
                    // Only the header text changes on bind, and its colour was set when the holder
                    // was created.
                    value.text = item.header
                }
            }
        }
    }

    companion object {
        /**
         * Alpha values on Color.argb's 0 to 255 scale.
         */
        private const val TYPE_TITLE_FIELD_ALPHA = 180
        private const val IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA = 100
    }
}
