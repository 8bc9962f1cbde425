/*
 * Builds the DisposableEffect body that returns the listener cleanup object.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavController

/**
 * Registers nothing and only returns the disposer, so addNavListener must run separately.
 */
internal fun navListenerEffectFactory(
    navController: NavController,
    navListener: NavController.OnDestinationChangedListener,
): (DisposableEffectScope) -> DisposableEffectResult =
    { NavListenerDisposableEffect(navController, navListener) }
