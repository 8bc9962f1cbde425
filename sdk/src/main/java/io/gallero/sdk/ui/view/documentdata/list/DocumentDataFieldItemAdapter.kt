/*
 * Shows extracted document data as a RecyclerView list that mixes section headers and field rows,
 * taking colors and labels from a view configuration obtained through a Provider. getItemViewType
 * picks a view type from each item's class, onCreateViewHolder inflates and tints the matching row
 * layout once, and onBindViewHolder fills in per-item text, image and a confidence badge. Because
 * holders are reused, every view state a bind changes is set on each bind path.
 */
package io.gallero.sdk.ui.view.documentdata.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import io.gallero.sdk.genericdocument.CommonFieldType
import io.gallero.sdk.ui.documentdata.R
import javax.inject.Provider
import kotlin.math.roundToInt

internal class DocumentDataFieldItemAdapter(
    private val context: Context,
    private val configProvider: Provider<DocumentDataViewConfiguration>
) : ListAdapter<DocumentDataListViewModel, DocumentItemViewHolder>(DocumentFieldDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentItemViewHolder {
        // Colors are applied only here, at creation, from the configuration current at that
        // moment; binding never recolors a row.
        if (viewType == DocumentDataListViewType.FIELD.ordinal) {
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.gallero_sdk_document_data_field_item, parent, false)
            return DocumentFieldItemViewHolder(layout).also { vh ->
                // get view configuration
                val viewConfig = configProvider.get()
                // field value
                val primaryTextColor = viewConfig.primaryColor
                // The type label and image background below reuse the primary color's RGB with the
                // lowered alphas from the companion constants.
                vh.value.setTextColor(primaryTextColor)
                // field type
                vh.type.setTextColor(Color.argb(TYPE_TITLE_FIELD_ALPHA, Color.red(primaryTextColor), Color.green(primaryTextColor), Color.blue(primaryTextColor)))
                // field image
                vh.image.setBackgroundTintList(ColorStateList.valueOf(Color.argb(IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA, Color.red(primaryTextColor), Color.green(primaryTextColor), Color.blue(primaryTextColor))))
                // field confidence
                val fieldConfidenceTextColor = configProvider.get().fieldConfidenceTextColor
                vh.confidenceImage.setImageTintList(ColorStateList.valueOf(fieldConfidenceTextColor))
                vh.confidence.setTextColor(fieldConfidenceTextColor)
            }
        } else if (viewType == DocumentDataListViewType.SECTION.ordinal) {
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.gallero_sdk_document_data_section_item, parent, false)
            return DocumentSectionItemViewHolder(layout).also { vh ->
                // get view configuration
                val viewConfig = configProvider.get()
                // field value
                val primaryTextColor = viewConfig.primaryColor
                vh.value.setTextColor(primaryTextColor)
            }
        }
        // Reached for any view type other than the two handled above.
        throw IllegalArgumentException("Unknown type of view holder $viewType")
    }

    /**
     * The view type is the enum ordinal that onCreateViewHolder compares against, so both must use
     * the same enum.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is FieldDataViewModel -> DocumentDataListViewType.FIELD.ordinal
            is SectionDataViewModel -> DocumentDataListViewType.SECTION.ordinal
        }
    }

    override fun onBindViewHolder(holder: DocumentItemViewHolder, position: Int) {
        val vm = getItem(position)
        if (vm is FieldDataViewModel) {
            val vh = holder as DocumentFieldItemViewHolder
            val field = vm.field

            // set field image
            field.image?.toBitmap()?.getOrNull()?.let {
                // A missing image or a failed bitmap conversion clears the drawable, so a recycled
                // row does not keep the previous field's picture.
                vh.image.setImageBitmap(it)
            } ?: vh.image.setImageDrawable(null)
            // set field value
            vh.value.text = field.value?.text
            // set field type
            vh.type.text = configProvider.get().fieldsDisplayMap[field.type.normalizedName]?.defaultDisplayText
                ?: field.type.name

            // check if field is type of image
            val isImage = listOf(CommonFieldType.SIGNATURE, CommonFieldType.PHOTO)
                .contains(field.type.commonType)
            // get field confidence
            val confidence = if (isImage || field.value?.text.isNullOrBlank()) 1f else field.value?.confidence?.toFloat() ?: 0f

            // Cleared first so only the partial-confidence branch shows a number, since a reused
            // holder may still hold one.
            vh.confidence.text = ""

            // Signature and photo fields show the configured image title instead of a value and
            // always get the checked icon.
            if (isImage) {
                vh.value.text = configProvider.get().imageTitle
                vh.confidenceImage.visibility = View.VISIBLE
                vh.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
            } else {
                // Blank values count as confidence 1 and a missing confidence as 0; exactly 1 or 0
                // shows an icon, anything else a percentage, e.g. 0.734 becomes 73.4, rounded to
                // "73".
                when (confidence) {
                    1f -> {
                        vh.confidenceImage.visibility = View.VISIBLE
                        vh.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                    }
                    0f -> {
                        vh.confidenceImage.visibility = View.VISIBLE
                        vh.confidenceImage.setImageResource(R.drawable.generic_document_scanner_crossed)
                    }
                    else -> {
                        // The icon is hidden only here, which is why the other branches set it
                        // visible again.
                        vh.confidence.text = (confidence * 100).roundToInt().toString()
                        vh.confidenceImage.visibility = View.GONE
                    }
                }
            }

            val config = configProvider.get()
            // Thresholds are strict: 0.95 is high, exactly 0.9 is moderate, 0.5 or less is low, so
            // a crossed icon always sits on the low color.
            vh.confidenceLayout.setBackgroundTintList(
                when {
                    confidence > 0.9 -> ColorStateList.valueOf(config.fieldConfidenceHighColor)
                    confidence > 0.5 -> ColorStateList.valueOf(config.fieldConfidenceModerateColor)
                    else -> ColorStateList.valueOf(config.fieldConfidenceLowColor)
                }
            )
        } else if (vm is SectionDataViewModel) {
            // Section rows only show their header text.
            val vh = holder as DocumentSectionItemViewHolder
            vh.value.text = vm.header
        }
    }

    companion object {
        /**
         * Alpha on Color.argb's 0 to 255 scale for the field type label.
         */
        private const val TYPE_TITLE_FIELD_ALPHA = 180
        /**
         * Alpha on the same scale for the field image background tint.
         */
        private const val IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA = 100
    }
}
