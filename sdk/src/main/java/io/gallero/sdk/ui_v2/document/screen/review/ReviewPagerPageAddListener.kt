/*
 * Adds the listener to the NavController; ReviewPagerPageOnDispose later removes that same
 * listener instance.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.navigation.NavController

internal fun reviewPagerPageAddListener(navController: NavController, navListener: NavController.OnDestinationChangedListener) {
    navController.addOnDestinationChangedListener(
        navListener
    )
}
