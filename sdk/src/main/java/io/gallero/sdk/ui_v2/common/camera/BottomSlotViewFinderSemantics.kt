/*
 * Semantics lambda that sets one fixed test tag on its node, so UI tests can find it.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object BottomSlotViewFinderSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "BOTTOM_SLOT_VIEW_FINDER"
    }
}
