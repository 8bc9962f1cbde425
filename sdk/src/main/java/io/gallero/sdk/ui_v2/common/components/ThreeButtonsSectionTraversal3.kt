/*
 * Sets semantics traversal index 0.5, so accessibility reads it after siblings at 0.3 and 0.4.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.traversalIndex

private fun SemanticsPropertyReceiver.threeButtonsSectionTraversal3() {
    traversalIndex = 0.5f
}
