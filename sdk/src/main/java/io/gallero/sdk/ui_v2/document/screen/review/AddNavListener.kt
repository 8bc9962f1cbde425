/*
 * Attaches the destination listener to the nav controller; NavListenerDisposableEffect later
 * removes it.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.navigation.NavController

// ── 3. LaunchedEffect: registers the destination listener ───────────────────
internal fun addNavListener(navController: NavController, navListener: NavController.OnDestinationChangedListener) {
    navController.addOnDestinationChangedListener(navListener)
}
