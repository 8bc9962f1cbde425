/*
 * Shows the acknowledgement screen as a navigation destination. On every composition it installs
 * the back-navigation override and gets an AcknowledgementViewModel from the current
 * ViewModelStoreOwner through the injected factory. It then derives system bar flags from the host
 * configuration and passes them to AcknowledgementView. Back presses inside the view go to
 * hostViewModel.goBack, so the host view model drives navigation.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.components.galleroSystemBar
import io.gallero.sdk.ui_v2.common.viewmodel.localViewModelInjector
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementView
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor captures the shared dependencies once, and scope and enableBackNavigation are
 * only forwarded to handleBackNavigation.
 */
internal class AcknowledgementComposable(
    private val enableBackNavigation: Boolean,
    private val scope: CoroutineScope,
    private val hostViewModel: DocumentScannerHostViewModel,
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navEntry: NavBackStackEntry
    ) {
        // Navigation Back override:
        handleBackNavigation(enableBackNavigation, scope, hostViewModel)
        // ViewModel init:
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Navigation arguments are handed to the injected view model factory
        val arguments = (viewModelStoreOwner as? NavBackStackEntry)?.arguments ?: Bundle()
        // When the owner is not a back-stack entry, or the entry has no arguments, an empty Bundle
        // is passed, so the factory never receives null.
        val factory = localViewModelInjector.current.getFactory(arguments)
        // With a null key the default key for the class is used, so later recompositions with the
        // same owner return the cached instance instead of creating a new one.
        val vm: AcknowledgementViewModel = viewModel(
            viewModelStoreOwner = viewModelStoreOwner,
            key = null,
            factory = factory,
            extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                // Default extras let the factory reach data the owner provides, such as saved
                // state, while other owners get empty extras.
                viewModelStoreOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        )

        // Each bar mode maps to two flags: HIDDEN turns the bar off, DARK sets the light flag to
        // true, and any other mode leaves the bar visible with the light flag false.
        val modifier = Modifier.fillMaxSize().galleroSystemBar(
            statusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
            statusBarLight = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
            navigationBarVisible = hostViewModel.configuration.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
            navigationBarLight = hostViewModel.configuration.appearance.navigationBarMode == NavigationBarMode.DARK
        )
        val contentPadding = PaddingValues(0.dp)
        AcknowledgementView(
            modifier = modifier,
            viewModel = vm,
            contentPadding = contentPadding,
            onBack = {
                hostViewModel.goBack()
            }
        )
    }
}
