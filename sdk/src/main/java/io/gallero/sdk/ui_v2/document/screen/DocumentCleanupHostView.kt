/*
 * Hosts the document cleanup screen and connects it to a host view model that supplies
 * configuration, close and submit events, and alert dialog state. The host's close and submit
 * flows are collected once and forwarded to the caller's callbacks. The theme and an empty
 * animation metadata map are provided to everything below. The cleanup screen gets its own view
 * model from the current store owner, built through the injected factory, with system bar styling
 * taken from the host configuration.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.camera.LocalAnimationMetadata
import io.gallero.sdk.ui_v2.common.components.GalleroDialogWrapper
import io.gallero.sdk.ui_v2.common.components.requestOrientation
import io.gallero.sdk.ui_v2.common.components.galleroSystemBar
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupScreen
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun DocumentCleanupHostView(
    modifier: Modifier = Modifier,
    onDocumentCleanupClosed: (Result.Failure) -> Unit = { },
    onSucceeded: () -> Unit = { },
    hostViewModel: DocumentCleanupHostViewModel
) {
    // The strings are mapped only once, when this composable enters composition; later
    // localization changes in the configuration are not picked up here.
    val mappedStrings = remember { hostViewModel.configuration.localization.mappedStrings() }
    // Keyed on Unit, so collection starts once and is cancelled when this composable leaves
    // composition. The callback captured at that first run is the one used afterwards.
    LaunchedEffect(Unit) {
        hostViewModel.closeAction
            .onEach { onDocumentCleanupClosed.invoke(it) }
            .launchIn(this)
    }
    // Each emission's value is ignored; only the fact of submission is passed on through
    // onSucceeded.
    LaunchedEffect(Unit) {
        hostViewModel.submitAction
            .onEach { onSucceeded.invoke() }
            .launchIn(this)
    }
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = hostViewModel.configuration.palette,
            localization = Localization(mappedStrings)
        ),
        LocalAnimationMetadata provides mutableMapOf()
    ) {
        Box(
            modifier = modifier.requestOrientation(
                orientation = hostViewModel.configuration.appearance.orientationLockMode
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // Fails with an IllegalStateException if no owner is present, because the cleanup view
            // model must be scoped to one.
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            // Navigation arguments are handed to the injector's factory when hosted in a nav graph
            val arguments = (viewModelStoreOwner as? NavBackStackEntry)?.arguments ?: Bundle()
            // The factory is asked for on every recomposition, but viewModel below uses it only
            // when no instance exists yet for this owner.
            val factory = LocalViewModelInjector.current.getFactory(arguments)
            // With a null key, the instance is looked up by class in the owner's store, so
            // recompositions reuse the same view model.
            val cleanupViewModel: DocumentCleanupViewModel = viewModel(
                viewModelStoreOwner = viewModelStoreOwner,
                key = null,
                factory = factory
            )
            // A DARK mode asks for dark icons and HIDDEN hides that bar. For example,
            // statusBarMode DARK gives dark status icons on a visible status bar.
            DocumentCleanupScreen(
                modifier = Modifier.fillMaxSize().galleroSystemBar(
                    statusBarDarkIcons = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                    navBarDarkIcons = hostViewModel.configuration.appearance.navigationBarMode == NavigationBarMode.DARK,
                    isNavigationBarVisible = hostViewModel.configuration.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
                    isStatusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN
                ),
                viewModel = cleanupViewModel
            )
        }
        // collectAsState recomposes this wrapper whenever the host's alertDialog value changes.
        GalleroDialogWrapper(
            modifier = Modifier.padding(horizontal = 16.dp),
            handler = hostViewModel.alertDialog.collectAsState().value
        )
    }
}
