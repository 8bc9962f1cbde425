/*
 * An empty semantics block that sets no properties on its receiver, whichever modifier applies it.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object PagePreviewClearSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) = Unit

}
