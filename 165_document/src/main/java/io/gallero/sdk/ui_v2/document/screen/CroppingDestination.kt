/*
 * Shows the cropping step of the document scanner on each composition. It first registers back
 * handling, then takes the view model store owner from the composition and gets a
 * CroppingViewModel from the injected factory, passing the owner's arguments. It then draws
 * CroppingScreenView with system bars styled from the host configuration. When the flow finishes,
 * GoBackAction asks the host view model to go back.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.components.galleroSystemBar
import io.gallero.sdk.ui_v2.common.viewmodel.localViewModelInjector
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor values come from the host and are kept for every composition of this
 * destination.
 */
internal class CroppingDestination(
    private val enableBackNavigation: Boolean,
    private val scope: CoroutineScope,
    private val hostViewModel: DocumentScannerHostViewModel,
) {

    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun AnimatedContentScope.invoke(navBackStackEntry: NavBackStackEntry) {
        handleBackNavigation(enableBackNavigation, scope, hostViewModel)
        // Throws IllegalStateException when no owner is provided, because the view model needs a
        // store to live in.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Arguments are read only when the owner is a NavBackStackEntry; any other owner, or an
        // entry without arguments, yields an empty Bundle, so getFactory always gets a non-null
        // bundle.
        val arguments = (owner as? NavBackStackEntry)?.arguments ?: Bundle()
        val factory = localViewModelInjector.current
            .getFactory(arguments)
        // The owner's default creation extras are used when it offers them, and empty extras
        // otherwise.
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }

        // With a null key there is one CroppingViewModel per owner, so recomposition gets back the
        // same instance.
        val viewModel: CroppingViewModel = viewModel(
            modelClass = CroppingViewModel::class,
            viewModelStoreOwner = owner,
            key = null,
            factory = factory,
            extras = extras,
        )

        // A bar is dark only in DARK mode and visible unless its mode is HIDDEN, so HIDDEN gives
        // visible false and dark false.
        CroppingScreenView(
            modifier = Modifier
                .fillMaxSize()
                .galleroSystemBar(
                    isStatusBarDark = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                    isNavigationBarDark = hostViewModel.configuration.appearance.navigationBarMode == NavigationBarMode.DARK,
                    isNavigationBarVisible = hostViewModel.configuration.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
                    isStatusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN
                ),
            viewModel = viewModel,
            onFlowFinished = GoBackAction(hostViewModel)
        )
    }
}
