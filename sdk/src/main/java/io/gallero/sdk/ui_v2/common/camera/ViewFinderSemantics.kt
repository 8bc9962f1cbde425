/*
 * Semantics lambda that assigns a constant test tag so tests can select the node.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object ViewFinderSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "VIEW_FINDER"
    }
}
