/*
 * Shows document fields and section headers in a RecyclerView, using a ListAdapter whose updates
 * are computed by DocumentFieldDiffCallback. getItemViewType turns each item into the ordinal of a
 * view type enum. onCreateViewHolder inflates the matching layout and colors it once per holder,
 * and onBindViewHolder fills in the text, image and confidence badge for each position. The
 * configuration is fetched from the provider on every use, not cached in the adapter.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.sdk.ui.view.documentdata.list.DocumentDataListViewType as GenericDocumentListViewType
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import io.gallero.sdk.genericdocument.CommonFieldType
import io.gallero.sdk.ui.genericdocument.R
import javax.inject.Provider
import kotlin.math.roundToInt

class GenericDocumentFieldItemAdapter(
        private val context: Context,
        private val configProvider: Provider<GenericDocumentFieldListView.Configuration>
) : ListAdapter<GenericDocumentListViewModel, DocumentItemViewHolder>(DocumentFieldDiffCallback()) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentItemViewHolder {
    return when {
        // These ordinals must match those returned by getItemViewType; any other value reaches the
        // throwing branch.
        viewType == GenericDocumentListViewType.FIELD.ordinal -> {
            val resId = R.layout.gallero_sdk_generic_document_field_item
            val view = LayoutInflater.from(context).inflate(resId, parent, false)
            DocumentFieldItemViewHolder(view).apply {
                // Colors are applied only when a holder is created, so recycled holders keep the
                // colors they were built with.
                configProvider.get().primaryColor.let {
                    this.value.setTextColor(it)
                    // The title reuses the primary color's RGB at alpha 180 of 255, about 71%
                    // opacity. The image tint below uses alpha 100, about 39%.
                    this.type.setTextColor(Color.argb(TYPE_TITLE_FIELD_ALPHA, Color.red(it), Color.green(it), Color.blue(it)))
                    this.image.backgroundTintList = ColorStateList.valueOf(Color.argb(IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA, Color.red(it), Color.green(it), Color.blue(it)))
                }
                configProvider.get().fieldConfidenceTextColor.let {
                    this.confidenceImage.imageTintList = ColorStateList.valueOf(it)
                    this.confidence.setTextColor(it)
                }
            }
        }
        viewType == GenericDocumentListViewType.SECTION.ordinal -> {
            val resId = R.layout.gallero_sdk_generic_document_section_item
            val view = LayoutInflater.from(context).inflate(resId, parent, false)
            DocumentSectionItemViewHolder(view).apply {
                configProvider.get().primaryColor.let {
                    this.value.setTextColor(it)
                }
            }
        }
        else -> {
            throw IllegalArgumentException("Unknown type of view holder $viewType")
        }
    }
  }

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, which compiles only because the item type is sealed with
        // these subtypes.
        return when (getItem(position)) {
            is FieldViewModel -> GenericDocumentListViewType.FIELD.ordinal
            is SectionViewModel -> GenericDocumentListViewType.SECTION.ordinal
        }
    }

    override fun onBindViewHolder(holder: DocumentItemViewHolder, position: Int) {
        when(val item = getItem(position)) {
            is FieldViewModel -> {
                // This cast holds because getItemViewType sent field items to the field layout.
                holder as DocumentFieldItemViewHolder
                val field = item.field
                // A missing image, or a failed bitmap conversion, gives null here, which clears
                // any image left from an earlier binding.
                holder.image.setImageBitmap(field.image?.toBitmap()?.getOrNull())
                holder.value.text = (field.value?.text)
                // A display text configured for the normalized type name wins; otherwise the raw
                // type name is shown.
                val fieldTitle = configProvider.get().fieldsDisplayMap[field.type.normalizedName]?.defaultDisplayText ?: field.type.name
                holder.type.text = fieldTitle

                val isImageField = listOf(CommonFieldType.SIGNATURE, CommonFieldType.PHOTO).contains(field.type.commonType)
                // Image fields and fields with a null or blank value count as fully confident.
                // Text fields use their reported confidence, or 0 when none is given.
                val confidence = when {
                    isImageField -> {
                        1.0f
                    }
                    !field.value?.text.isNullOrBlank() -> {
                        field.value?.confidence?.toFloat() ?: 0.0f
                    }
                    else -> {
                        // Fields without any value get a confidence of 1.0f.
                        1.0f
                    }
                }

                // For example, 0.734 becomes 73.4 and rounds to 73.
                val textConfidence = (confidence * 100).roundToInt()

                // Cleared on every bind because holders are reused and only the numeric branch
                // below sets this text.
                holder.confidence.text = ""

                when {
                    isImageField -> {
                        // Image fields show the configured image title in place of any value text.
                        holder.value.text = configProvider.get().imageTitle
                        holder.confidenceImage.visibility = View.VISIBLE
                        holder.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                    }
                    // This is an exact comparison. A confidence of 0.996 shows the number "100"
                    // rather than the check mark.
                    confidence == 1.0f -> {
                        holder.confidenceImage.visibility = View.VISIBLE
                        holder.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                    }
                    confidence == 0.0f -> {
                        holder.confidenceImage.visibility = View.VISIBLE
                        holder.confidenceImage.setImageResource(R.drawable.generic_document_scanner_crossed)
                    }
                    else -> {
                        holder.confidence.text = "$textConfidence"
                        holder.confidenceImage.visibility = View.GONE
                    }
                }

                val config = configProvider.get()
                // The thresholds are strict. Exactly 0.9 gets the moderate color, exactly 0.5 gets
                // the low color, and 1.0 gets the high color.
                holder.confidenceLayout.backgroundTintList = when {
                    confidence > 0.9 -> ColorStateList.valueOf(config.fieldConfidenceHighColor)
                    confidence > 0.5 -> ColorStateList.valueOf(config.fieldConfidenceModerateColor)
                    else -> ColorStateList.valueOf(config.fieldConfidenceLowColor)
                }
            }
            is SectionViewModel -> {
                holder as DocumentSectionItemViewHolder
                holder.value.text = item.header
            }
        }
    }

    companion object {
        /**
         * Alpha values on Color.argb's 0–255 scale.
         */
        private const val TYPE_TITLE_FIELD_ALPHA = 180
        private const val IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA = 100
    }
}
