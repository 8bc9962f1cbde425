/*
 * Shows the page reorder step of the document scanner on each composition. It sets up back
 * handling first, then resolves the view model store owner from the composition and gets a
 * ReorderViewModel from the injected factory, fed with the owner's arguments. It then draws
 * ReorderScreenView full screen, with system bars styled from the host configuration and no extra
 * padding. Finishing the flow runs ReorderBackAction with the host view model.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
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
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderScreenView
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the back navigation flag, scope and host view model shared by all compositions of this
 * destination.
 */
internal class ReorderDestination(
    private val enableBackNavigation: Boolean,
    private val scope: CoroutineScope,
    private val hostViewModel: DocumentScannerHostViewModel,
) {

    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun AnimatedContentScope.invoke(navBackStackEntry: NavBackStackEntry) {
        handleBackNavigation(enableBackNavigation, scope, hostViewModel)
        // Throws IllegalStateException when no owner is in the composition.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Non-entry owners, or entries without arguments, give an empty Bundle, so the factory
        // never sees null.
        val arguments = (owner as? NavBackStackEntry)?.arguments ?: Bundle()
        val factory = localViewModelInjector.current
            .getFactory(arguments)
        // Uses the owner's default extras when it has them, and empty extras otherwise.
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }

        // A null key keeps a single ReorderViewModel per owner across recompositions.
        val viewModel: ReorderViewModel = viewModel(
            modelClass = ReorderViewModel::class,
            viewModelStoreOwner = owner,
            key = null,
            factory = factory,
            extras = extras,
        )

        // Each bar is dark only in DARK mode and hidden only in HIDDEN mode.
        ReorderScreenView(
            modifier = Modifier
                .fillMaxSize()
                .galleroSystemBar(
                    isStatusBarDark = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                    isNavigationBarDark = hostViewModel.configuration.appearance.navigationBarMode == NavigationBarMode.DARK,
                    isNavigationBarVisible = hostViewModel.configuration.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
                    isStatusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN
                ),
            viewModel = viewModel,
            paddingValues = PaddingValues(),
            onFlowFinished = ReorderBackAction(hostViewModel)
        )
    }
}
