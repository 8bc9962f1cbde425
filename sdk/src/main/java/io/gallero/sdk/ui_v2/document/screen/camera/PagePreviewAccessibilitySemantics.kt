/*
 * A semantics block that takes the text given at construction as the node's content description.
 * It also gives the node the Button role, so accessibility services read that text as a button
 * label.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

internal class PagePreviewAccessibilitySemantics(private val accessibilityString: String) :
        (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        with(semantics) {
            contentDescription = accessibilityString
            role = Role.Button
        }
    }

}
