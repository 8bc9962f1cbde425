/*
 * Identifies an entry by uuid and holds its current count and the highest allowed count.
 */
package io.gallero.sdk.ui_v2.barcode.common.model

data class ManualEditDialogData(
    val uuid: String,
    val count: Int,
    val maxCount: Int = Int.MAX_VALUE
)
