/*
 * Shows the document camera screen as a navigation destination, set up the same way as the
 * acknowledgement screen. It installs the back-navigation override first, then gets a
 * DocumentCameraViewModel from the current ViewModelStoreOwner through the injected factory built
 * from the entry's arguments. It applies no system bar styling. It hands the view a
 * DocumentCameraBack object, built around the host view model, as its back callback.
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
import io.gallero.sdk.ui_v2.common.viewmodel.localViewModelInjector
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraScreenView
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The Document Camera screen
 */
internal class DocumentCameraComposable(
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
        // A missing entry, or one without arguments, yields an empty Bundle, so the factory always
        // gets a non-null argument set.
        val factory = localViewModelInjector.current.getFactory(arguments)
        // A null key means there is one instance per class and owner, and it is reused across
        // recompositions.
        val vm: DocumentCameraViewModel = viewModel(
            viewModelStoreOwner = viewModelStoreOwner,
            key = null,
            factory = factory,
            extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                // Owners with default extras pass them on to the factory, and all other owners
                // fall back to empty extras.
                viewModelStoreOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        )

        val modifier = Modifier.fillMaxSize()
        val contentPadding = PaddingValues(0.dp)
        // The arguments are positional, in the order modifier, view model, then padding.
        DocumentCameraScreenView(
            modifier,
            vm,
            contentPadding,
            onBack = DocumentCameraBack(hostViewModel)
        )
    }
}
