/*
 * Effect result whose dispose() removes the held listener from the held NavController. Nothing is
 * removed unless the same listener instance was added earlier.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

internal class ReviewPagerPageOnDispose(private val navController: NavController, private val navListener: NavController.OnDestinationChangedListener):
    DisposableEffectResult {
    override fun dispose() {
        return navController.removeOnDestinationChangedListener(
            navListener
        )
    }
}
