/*
 * Registers the five document scanner routes (scan/import, acknowledgement, reorder, cropping and
 * review) on a NavGraphBuilder. Every route receives the same back-navigation flag, coroutine
 * scope and host view model, while only review also receives the NavHostController.
 * Acknowledgement and cropping take the page id as a path segment, and review takes it as a query
 * parameter. Each of these routes parses it with its own custom nav type. The review route builds
 * its own view model from the current back stack entry and styles the system bars from the host
 * configuration.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.components.galleroSystemBar
import io.gallero.sdk.ui_v2.common.viewmodel.localViewModelInjector
import io.gallero.sdk.ui_v2.document.screen.review.ReviewScreenView
import io.gallero.sdk.ui_v2.document.screen.review.ReviewViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The navigation graph for the document scanner screens.
 */
internal class NavHostGraph(
    private val enableBackNavigation: Boolean,
    private val scope: CoroutineScope,
    private val hostViewModel: DocumentScannerHostViewModel,
    private val navController: NavHostController,
) : (NavGraphBuilder) -> Unit {
    /**
     * Because the class implements (NavGraphBuilder) -> Unit, an instance can be passed wherever a
     * graph-builder lambda is expected.
     */
    override fun invoke(navHostGraphBuilder: NavGraphBuilder) {
        // Only this route sets a custom enter transition, so the other routes use the NavHost
        // defaults.
        navHostGraphBuilder.composable(
            route = "scanImport",
            enterTransition = { NavHostEnterTransition },
        ) {
            ScanImportContent(enableBackNavigation, scope, hostViewModel)
        }
        navHostGraphBuilder.composable(
            route = "acknowledgement/{pageIdArg}",
            arguments = listOf(navArgument("pageIdArg") { type = AcknowledgementPageIdArgument }),
        ) {
            AcknowledgementContent(enableBackNavigation, scope, hostViewModel)
        }
        navHostGraphBuilder.composable(route = "reorder") {
            ReorderContent(enableBackNavigation, scope, hostViewModel)
        }
        navHostGraphBuilder.composable(
            route = "cropping/{pageIdArg}",
            arguments = listOf(navArgument("pageIdArg") { type = CroppingPageIdArgument }),
        ) {
            CroppingContent(enableBackNavigation, scope, hostViewModel)
        }
        // Unlike the path routes above, the page id here is a query parameter.
        navHostGraphBuilder.composable(
            route = "review?pageId={pageIdArg}",
            arguments = listOf(navArgument("pageIdArg") { type = ReviewPageIdArgument }),
        ) {
            // Review sets up back handling inline instead of delegating to a content composable.
            handleBackNavigation(enableBackNavigation, scope, hostViewModel)
            // Composing this route without an owner throws IllegalStateException with this
            // message.
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            // Arguments come from the owning back stack entry, if there is one.
            val arguments = (viewModelStoreOwner as? NavBackStackEntry)?.arguments ?: Bundle()
            // Because the view model is keyed to this owner, recomposition returns the same
            // instance. The injector's factory receives the back stack arguments, or an empty
            // Bundle, as default args.
            val viewModel: ReviewViewModel = viewModel<ReviewViewModel>(
                viewModelStoreOwner = viewModelStoreOwner,
                factory = localViewModelInjector.current.getFactory(defaultArgs = arguments),
                extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                    // Owners with a default factory supply their own creation extras, and any
                    // other owner gets CreationExtras.Empty.
                    viewModelStoreOwner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                },
            )
            // For example, statusBarMode DARK gives light status icons with the bar shown, and
            // navigationBarMode HIDDEN turns off navigation bar colour matching.
            ReviewScreenView(
                modifier = Modifier
                    .fillMaxSize()
                    .galleroSystemBar(
                        lightIconsColor = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                        lightNavIconsColor = hostViewModel.configuration.appearance.navigationBarMode == NavigationBarMode.DARK,
                        matchNavigationBarColor = hostViewModel.configuration.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
                        showStatusBar = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
                    ),
                viewModel = viewModel,
                navController = navController,
            )
        }
    }
}
