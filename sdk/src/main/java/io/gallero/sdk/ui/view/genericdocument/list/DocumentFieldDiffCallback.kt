/*
 * Tells RecyclerView's DiffUtil which rows of a generic document list are the same item and which
 * need rebinding. Rows match first by view type, then a field row by its field type and a section
 * row by its header. For contents, photo and signature fields compare image pixels, and all other
 * fields compare OCR text plus confidence.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import androidx.recyclerview.widget.DiffUtil
import io.gallero.sdk.genericdocument.CommonFieldType

internal class DocumentFieldDiffCallback : DiffUtil.ItemCallback<GenericDocumentListViewModel>() {
    override fun areItemsTheSame(
        oldItem: GenericDocumentListViewModel,
        newItem: GenericDocumentListViewModel
    ): Boolean {
        // The casts of newItem below rely on this check: they assume that an item with the same
        // view type is the same subclass.
        if (oldItem.type != newItem.type) return false
        return when (oldItem) {
            is FieldViewModel -> oldItem.field.type == (newItem as FieldViewModel).field.type
            is SectionViewModel -> oldItem.header == (newItem as SectionViewModel).header
        }
    }

    override fun areContentsTheSame(
        oldItem: GenericDocumentListViewModel,
        newItem: GenericDocumentListViewModel
    ): Boolean {
        if (oldItem.type != newItem.type) return false
        return when (oldItem) {
            is FieldViewModel -> {
                newItem as FieldViewModel
                // Image fields are compared by bitmap content, others by OCR text and confidence
                if (listOf(CommonFieldType.PHOTO, CommonFieldType.SIGNATURE).contains(oldItem.field.type.commonType)) {
                    // A null old image never counts as equal, so such rows always rebind.
                    // Bitmap.sameAs compares the images' pixels.
                    oldItem.field.image?.toBitmap()?.getOrNull()?.sameAs(newItem.field.image?.toBitmap()?.getOrNull()) == true
                } else {
                    // Text and confidence must both match, so a change in confidence alone rebinds
                    // the row; two null values compare equal.
                    oldItem.field.value?.text == newItem.field.value?.text &&
                        oldItem.field.value?.confidence == newItem.field.value?.confidence
                }
            }
            is SectionViewModel -> oldItem.header == (newItem as SectionViewModel).header
        }
    }
}
