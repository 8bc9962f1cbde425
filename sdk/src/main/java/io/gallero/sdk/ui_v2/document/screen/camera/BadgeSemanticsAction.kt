/*
 * A semantics block that sets nothing, so its receiver is left unchanged.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object BadgeSemanticsAction : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) = Unit
}
