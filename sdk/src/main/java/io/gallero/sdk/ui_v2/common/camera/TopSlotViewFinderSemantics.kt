/*
 * Semantics lambda that gives its node a fixed test tag for UI test lookup.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object TopSlotViewFinderSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "TOP_SLOT_VIEW_FINDER"
    }
}
