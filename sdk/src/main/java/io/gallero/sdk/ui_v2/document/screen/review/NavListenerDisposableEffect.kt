/*
 * The cleanup half of a DisposableEffect, which detaches the listener that addNavListener attached
 * when the effect leaves composition or its keys change.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

// ── 4. DisposableEffect cleanup: unregisters the destination listener ──────
class NavListenerDisposableEffect(
    private val navController: NavController,
    private val navListener: NavController.OnDestinationChangedListener,
) : DisposableEffectResult {
    override fun dispose() {
        navController.removeOnDestinationChangedListener(navListener)
    }
}
