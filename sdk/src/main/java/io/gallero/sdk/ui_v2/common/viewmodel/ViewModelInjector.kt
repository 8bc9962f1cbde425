package io.gallero.sdk.ui_v2.common.viewmodel

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

/**
 * A [CompositionLocal] that holds an instance of [DaggerViewModelInjector].
 * This allows Dagger-generated ViewModel factories to be injected into Compose UI.
 */
val LocalViewModelInjector: ProvidableCompositionLocal<DaggerViewModelInjector> = compositionLocalOf {
    // Fails on first read when no provider exists, rather than silently building ViewModels
    // without a factory.
    error("No DaggerViewModelInjector was provided via LocalViewModelInjector")
}

/**
 * A custom Compose-compatible helper to create or retrieve a Gallero [ViewModel].
 *
 * Supports use with:
 * - `NavBackStackEntry` (navigating with navArgs), or
 * - Standard `ViewModelStoreOwner` (no args; uses an empty Bundle).
 *
 * @param VM The [ViewModel] type to retrieve or create.
 * @param viewModelStoreOwner The owner managing the ViewModel scope, typically a `NavBackStackEntry` or `ComponentActivity`.
 * @param key An optional key to distinguish between different ViewModel instances of the same type.
 *
 * @return A [ViewModel] instance compatible with Compose and bound to the correct lifecycle scope.
 */
@Composable
inline fun <reified VM : ViewModel> galleroViewModel(
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
): VM {
    // Only a NavBackStackEntry carries navigation arguments; any other owner gets an empty Bundle,
    // so the factory always receives non-null args.
    val args = (viewModelStoreOwner as? NavBackStackEntry)?.arguments ?: Bundle()

    val factory = LocalViewModelInjector.current.getFactory(args)

    // Passing the owner's default extras lets the factory use what that owner supplies; other
    // owners get empty extras.
    val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }

    // An existing instance in this owner's store for the same type and key is returned as is, so
    // the factory and args apply only on first creation.
    return viewModel<VM>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = key,
        factory = factory,
        extras = extras
    )
}
