package io.gallero.sdk.ui.view.idcard.list

import androidx.recyclerview.widget.DiffUtil
import io.gallero.sdk.idcardscanner.IdScanResult

/** The ID card field list's rows: one row per field type; a row rebinds when its text, confidence or image changes. */
internal class IdCardFieldDiffCallback : DiffUtil.ItemCallback<IdScanResult.Field>() {
    override fun areItemsTheSame(oldItem: IdScanResult.Field, newItem: IdScanResult.Field): Boolean =
        oldItem.type == newItem.type

    override fun areContentsTheSame(oldItem: IdScanResult.Field, newItem: IdScanResult.Field): Boolean =
        oldItem.text == newItem.text && oldItem.textConfidence == newItem.textConfidence &&
            oldItem.visualSource.sameAs(newItem.visualSource)
}
