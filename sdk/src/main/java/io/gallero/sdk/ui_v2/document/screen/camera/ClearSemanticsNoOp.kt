package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Used where a semantics block is required but no properties should be added to the node.
 */
internal object ClearSemanticsNoOp : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Sets no semantics, so the cleared node stays empty
    }
}
