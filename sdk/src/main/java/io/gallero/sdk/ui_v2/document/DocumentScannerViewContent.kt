/*
 * Builds the document flow's screens. DocumentDaggerViewModelInjector, which DocumentScannerView
 * provides through LocalViewModelInjector, turns a screen's navigation arguments into a view model
 * factory around the single host view model. DocumentScannerViewContent forwards the host's close
 * and submit events to the caller's callbacks. It also lends the host a weak reference to the
 * navigation controller, applies the palette from the host's configuration, and routes system back
 * presses to the host. The host's navigation then moves between the camera, review,
 * acknowledgement, cropping and reorder routes.
 */
package io.gallero.sdk.ui_v2.document

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.activity.toResultFailure
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.viewmodel.DaggerViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.galleroViewModel
import io.gallero.sdk.ui_v2.di.components.DaggerDocumentCameraComponent
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.DocumentModule
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.Acknowledgement
import io.gallero.sdk.ui_v2.document.screen.Cropping
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel
import io.gallero.sdk.ui_v2.document.screen.Review
import io.gallero.sdk.ui_v2.document.screen.ReorderPages
import io.gallero.sdk.ui_v2.document.screen.ScanImport
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementView
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraScreenView
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderScreenView
import io.gallero.sdk.ui_v2.document.screen.review.ReviewScreenView
import java.lang.ref.WeakReference

/**
 * Hands the screens of the document flow their view models (`DocumentScannerView`'s call): each request builds
 * the flow's screen component ([DaggerDocumentCameraComponent] over [DocumentModule]) for the screen's navigation
 * arguments, around the one host view model.
 */
internal class DocumentDaggerViewModelInjector(
    private val documentComponent: SDKUIComponent,
    private val documentBaseViewModel: DocumentScannerHostViewModel,
    private val configuration: DocumentScanningFlow,
    private val documentNativeConfiguration: DocumentNativeConfiguration,
) : DaggerViewModelInjector {
    /**
     * Each call builds a new component and a fresh injector, so screens share only what is passed
     * in here, such as the host view model and the configurations. The route's arguments go to
     * DocumentModule.
     */
    override fun getFactory(arguments: Bundle): ViewModelProvider.Factory {
        val injector = ViewModelInjector()
        DaggerDocumentCameraComponent.builder()
            .sDKUIComponent(documentComponent)
            .documentModule(DocumentModule(arguments, documentBaseViewModel, configuration, documentNativeConfiguration))
            .build()
            .inject(injector)
        // The factory is read only after inject has filled the injector. Reading it before the
        // injection would give an unfilled value.
        return injector.factory
    }
}

/**
 * The document flow's screens (`DocumentScannerView`'s call; `NavHostGraph` names the routes): the camera
 * ("scanImport") first, then review, acknowledgement, cropping and reorder as the host view model navigates. The host's
 * submitted document id reaches [onDocumentSubmitted], its close reason [onDocumentScannerClosed].
 */
@Composable
internal fun DocumentScannerViewContent(
    modifier: Modifier = Modifier,
    onDocumentScannerClosed: (Result.Failure) -> Unit,
    onDocumentSubmitted: (String) -> Unit,
    viewModel: DocumentScannerHostViewModel,
) {
    // Close and submit events are collected in separate effects because collect suspends for as
    // long as the flow runs, so one collector would block the other. Keying on viewModel restarts
    // both if the host instance changes.
    LaunchedEffect(viewModel) {
        viewModel.closeAction.collect { onDocumentScannerClosed(it.toResultFailure()) }
    }
    LaunchedEffect(viewModel) {
        viewModel.submitAction.collect { onDocumentSubmitted(it) }
    }
    val navController = rememberNavController()
    // The host holds only a weak reference, so it does not keep the controller alive beyond this
    // composition. On dispose the reference is replaced with an empty one, so later navigation
    // calls from the host find no controller.
    DisposableEffect(navController) {
        viewModel.navControllerProvider = WeakReference(navController)
        onDispose { viewModel.navControllerProvider = WeakReference(null) }
    }
    val configuration = viewModel.configuration
    // The theme is rebuilt only when the configuration instance from the host changes, not on
    // every recomposition.
    CompositionLocalProvider(LocalGalleroTheme provides remember(configuration) { GalleroTheme(palette = configuration.palette) }) {
        // System back presses go to the host's goBack, which decides where the flow returns.
        BackHandler { viewModel.goBack() }
        // The flow always starts on the camera route.
        NavHost(navController = navController, startDestination = ScanImport.destination, modifier = modifier) {
            composable(ScanImport.destination) {
                // The camera screen's own back action also goes to the host, and it gets no extra
                // padding.
                DocumentCameraScreenView(Modifier.fillMaxSize(), galleroViewModel(), PaddingValues(), onBack = { viewModel.goBack() })
            }
            // Review's page id is nullable, so the review route can be opened without a page. The
            // acknowledgement and cropping routes below require a non-null page id.
            composable(Review.route, arguments = listOf(navArgument(Review.pageIdArg) { type = NavType.StringType; nullable = true })) {
                ReviewScreenView(Modifier.fillMaxSize(), viewModel = galleroViewModel(), navController = navController)
            }
            composable(Acknowledgement.route, arguments = listOf(navArgument(Acknowledgement.pageIdArg) { type = NavType.StringType })) {
                AcknowledgementView(Modifier.fillMaxSize(), viewModel = galleroViewModel())
            }
            composable(Cropping.route, arguments = listOf(navArgument(Cropping.pageIdArg) { type = NavType.StringType })) {
                // When cropping finishes, the host's goBack is called, the same as a back press.
                CroppingScreenView(Modifier.fillMaxSize(), viewModel = galleroViewModel(), onFlowFinished = { viewModel.goBack() })
            }
            // The reorder route takes no arguments, and like cropping it hands control back to the
            // host through goBack when finished.
            composable(ReorderPages.destination) {
                ReorderScreenView(Modifier.fillMaxSize(), viewModel = galleroViewModel(), paddingValues = PaddingValues(), onFlowFinished = { viewModel.goBack() })
            }
        }
    }
}
