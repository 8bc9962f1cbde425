/*
 * Tells the list's DiffUtil when two rows are the same entry and when a row must be redrawn. Rows
 * first need equal type, then a matching field type or section header. Photo and signature fields
 * compare their images, and other fields compare value text and confidence.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import androidx.recyclerview.widget.DiffUtil
import io.gallero.genericdocument.entity.CommonFieldType

internal class DocumentFieldDiffCallback : DiffUtil.ItemCallback<GenericDocumentListViewModel>() {
    /**
     * The when runs only after the type check passes, because && short-circuits.
     */
    override fun areItemsTheSame(
        oldItem: GenericDocumentListViewModel,
        newItem: GenericDocumentListViewModel
    ) = oldItem.type == newItem.type && when (oldItem) {
        is FieldViewModel -> oldItem.field.type == (newItem as FieldViewModel).field.type
        is SectionViewModel -> oldItem.header == (newItem as SectionViewModel).header
    }

    override fun areContentsTheSame(
        oldItem: GenericDocumentListViewModel,
        newItem: GenericDocumentListViewModel
    ) = oldItem.type == newItem.type && when (oldItem) {
        is FieldViewModel -> {
            val oldField = oldItem.field
            val newField = (newItem as FieldViewModel).field
            if (oldField.type.commonType in listOf(
                    CommonFieldType.Photo,
                    CommonFieldType.Signature
                )
            ) {
                // A null old image gives false, so photo and signature rows without an image
                // always count as changed.
                oldField.image?.sameAs(newField.image) ?: false
            } else {
                oldField.value?.text == newField.value?.text
                        && oldField.value?.confidence == newField.value?.confidence
            }
        }
        is SectionViewModel -> oldItem.header == (newItem as SectionViewModel).header
    }
}
