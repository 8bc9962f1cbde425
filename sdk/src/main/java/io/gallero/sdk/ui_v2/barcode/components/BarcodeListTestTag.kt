/*
 * Sets the fixed test tag SHEET_BARCODE_ITEM_LIST on the semantics it receives, so UI tests can
 * find the list.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object BarcodeListTestTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "SHEET_BARCODE_ITEM_LIST"
    }
}
