/*
 * Disposable-effect body that adds nothing on entry and only returns a ReviewPagerPageOnDispose
 * holding the same controller and listener. Registration therefore has to happen separately, for
 * example through reviewPagerPageAddListener.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavController

internal class ReviewPagerPageEffect(private val navController: NavController, private val navListener: NavController.OnDestinationChangedListener) :
    (DisposableEffectScope) -> DisposableEffectResult {
    // Removes the destination listener when the effect leaves the composition
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult =
        ReviewPagerPageOnDispose(navController, navListener)
}
