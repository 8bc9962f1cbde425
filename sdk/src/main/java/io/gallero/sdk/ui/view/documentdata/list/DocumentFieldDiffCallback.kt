/*
 * Tells RecyclerView's DiffUtil which rows of the document data list are the same item and whether
 * their shown content changed. Both checks compare the row type first, so the casts of newItem in
 * each branch only run when both rows are of the same kind. A field row's identity is its field
 * type; a section row's identity and content are both its header.
 */
package io.gallero.sdk.ui.view.documentdata.list

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import io.gallero.sdk.genericdocument.CommonFieldType

internal class DocumentFieldDiffCallback : DiffUtil.ItemCallback<DocumentDataListViewModel>() {

    override fun areItemsTheSame(oldItem: DocumentDataListViewModel, newItem: DocumentDataListViewModel): Boolean {
        return oldItem.type == newItem.type && when (oldItem) {
            is FieldDataViewModel -> oldItem.field.type == (newItem as FieldDataViewModel).field.type
            is SectionDataViewModel -> oldItem.header == (newItem as SectionDataViewModel).header
        }
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: DocumentDataListViewModel, newItem: DocumentDataListViewModel): Boolean {
        return oldItem.type == newItem.type && when (oldItem) {
            is FieldDataViewModel -> {
                // Photo and signature fields compare confidence only and ignore text, while every
                // other field needs equal text and equal confidence.
                if (oldItem.field.type.commonType in listOf(CommonFieldType.PHOTO, CommonFieldType.SIGNATURE))
                    oldItem.field.value?.confidence == (newItem as FieldDataViewModel).field.value?.confidence
                else
                    oldItem.field.value?.text == (newItem as FieldDataViewModel).field.value?.text &&
                            oldItem.field.value?.confidence == newItem.field.value?.confidence
            }
            is SectionDataViewModel -> oldItem.header == (newItem as SectionDataViewModel).header
        }
    }
}
