/*
 * Shared no-argument callback that does nothing, for slots needing an action.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal object EmptyAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
