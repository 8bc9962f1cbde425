package io.gallero.sdk.ui_v2.document

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.components.LocalGalleroZoomElementScope
import io.gallero.sdk.ui_v2.common.components.GalleroZoomScope
import io.gallero.sdk.ui_v2.common.utils.LocalImageFetcherFactory
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerDocumentBaseComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel

/**
 * View that allows users to interact with the Document Scanner.
 *
 * @param modifier [Modifier] that will be applied to the [DocumentScannerView] composable.
 * @param configuration configuration containing DocumentScanner's flow configuration entries.
 * @param onDocumentSubmitted callback that is called when the user submits a document. Should be used to process the resulting Document ID to initiate document processing.
 * @param onDocumentScannerClosed callback that is called when the Document Scanner was closed for any reason: either Document was submitted, or scanning was cancelled or it failed
 * @param onCloseInterfaceRegistered callback that is called when the [IForceCloseCallback] COL was registered - can be used to trigger close functionality from
 * the user's code.
 */
@Composable
fun DocumentScannerView(
    modifier: Modifier = Modifier,
    configuration: DocumentScanningFlow,
    onDocumentSubmitted: (documentId: String) -> Unit = { },
    onDocumentScannerClosed: (result: Result.Failure) -> Unit = { },
    onCloseInterfaceRegistered: (IForceCloseCallback) -> Unit = { }
) {
    val context = LocalContext.current

    // The application context is passed, so the SDK component does not hold the hosting Activity.
    val sdkUiComponent = remember {
        DaggerSDKUIComponent
            .builder()
            .sdkComponent(SdkComponentProvider(context.applicationContext).getSdkComponent())
            .build()
    }
    val viewModelInjector = remember { ViewModelInjector() }
    val imageFetcherFactoryInjector = remember { GalleroImageFetcherFactoryInjector() }
    val documentNativeConfiguration = LocalDocumentNativeConfiguration.current

    // Built once, before the view model is requested: the injections below fill both injectors,
    // which are read at the view model factory and the image fetcher provider. With no remember
    // keys, a later change to configuration or the native configuration does not rebuild this
    // component.
    val documentScannerViewComponent = remember {
        DaggerDocumentBaseComponent
            .builder()
            .sDKUIComponent(sdkUiComponent)
            .documentBaseModule(
                DocumentBaseModule(
                    configuration,
                    documentNativeConfiguration,
                )
            )
            .build().also {
                it.inject(viewModelInjector)
                it.inject(imageFetcherFactoryInjector)
            }
    }

    // The view model is scoped to the current ViewModelStoreOwner, so the factory is used only
    // when no instance exists yet; recomposition returns the same instance.
    val baseViewModel = viewModel<DocumentScannerHostViewModel>(factory = viewModelInjector.factory)

    // Keyed on Unit, this runs once each time the view enters composition, passing the view model
    // to the caller as its close callback.
    LaunchedEffect(Unit) {
        onCloseInterfaceRegistered(baseViewModel)
    }

    // Remembered without keys, so it keeps the first view model and configuration it received.
    val daggerViewModelInjector = remember {
        DocumentDaggerViewModelInjector(
            documentComponent = sdkUiComponent,
            documentBaseViewModel = baseViewModel,
            configuration = configuration,
            documentNativeConfiguration = documentNativeConfiguration
        )
    }

    // These values reach every composable under DocumentScannerViewContent.
    CompositionLocalProvider(
        LocalImageFetcherFactory provides imageFetcherFactoryInjector.imageFetcherFactory,
        LocalGalleroZoomElementScope provides GalleroZoomScope(),
        LocalViewModelInjector provides daggerViewModelInjector
    ) {
        DocumentScannerViewContent(
            modifier = modifier,
            onDocumentScannerClosed = onDocumentScannerClosed,
            onDocumentSubmitted = onDocumentSubmitted,
            viewModel = baseViewModel
        )
    }

}
