/*
 * Shows the document cleanup screen by building a chain of Dagger components, from an SDK-wide UI
 * component down to per-screen components. The base component fills two injectors: one gives the
 * view-model factory for the host view model, the other gives the image fetcher factory. Child
 * screens get their factories through LocalViewModelInjector. Each child factory is wired to the
 * shared host view model and to the same configuration. Host callbacks are passed to the caller
 * with the configuration's document and page UUIDs attached.
 */
package io.gallero.sdk.ui_v2.document

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.ui_v2.common.components.LocalGalleroZoomElementScope
import io.gallero.sdk.ui_v2.common.components.GalleroZoomScope
import io.gallero.sdk.ui_v2.common.utils.LocalImageFetcherFactory
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector
import io.gallero.sdk.ui_v2.common.viewmodel.DaggerViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerDocumentCleanupBaseComponent
import io.gallero.sdk.ui_v2.di.components.DaggerDocumentCleanupComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupBaseModule
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupModule
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.DocumentCleanupHostView
import io.gallero.sdk.ui_v2.document.screen.DocumentCleanupHostViewModel

/**
 * A [Composable] function that opens the native Gallero Document Cleanup Screen displaying the document cleanup UI.
 *
 * @param modifier A [Modifier] for the [Composable] function.
 * @param configuration The configuration entity for this Document Cleanup Screen, see also [DocumentCleanupStandaloneConfiguration].
 * @param onSucceeded Success callback for the document the user has cleaned up.
 * @param onCleanupClosed Callback triggered when the user closes the document cleanup, with the failure result.
 */

@Composable
fun DocumentCleanupView(
    modifier: Modifier = Modifier,
    configuration: DocumentCleanupStandaloneConfiguration,
    onSucceeded: (documentId: String, pageId: String) -> Unit = { _, _ -> },
    onCleanupClosed: (documentId: String, pageId: String, result: Result.Failure) -> Unit = { _, _, _ -> },
) {
    val context = LocalContext.current
    // The SDK component is built from the application context, not the screen's context. Because
    // remember has no keys, the graph is built once per composition.
    val sdkUIComponent = remember {
        DaggerSDKUIComponent.builder()
            .sdkComponent(
                SdkComponentProvider(context.applicationContext).sdkComponent
            )
            .build()
    }
    val viewModelInjector = remember { ViewModelInjector() }
    val imageFetcherFactoryInjector = remember { GalleroImageFetcherFactoryInjector() }
    // Read during composition. The remembered components below keep whatever value this has on the
    // first composition only.
    val nativeConfig = LocalDocumentNativeConfiguration.current

    val baseComponent = remember {
        DaggerDocumentCleanupBaseComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .documentCleanupBaseModule(
                DocumentCleanupBaseModule(
                    configuration = configuration,
                    nativeConfiguration = nativeConfig
                )
            )
            .build().also {
                it.inject(viewModelInjector)
                it.inject(imageFetcherFactoryInjector)
            }
    }
    // The injector's factory property is filled in by the base component's inject call above.
    val factory = viewModelInjector.factory
    // The cast throws if the context is not a ViewModelStoreOwner. The host view model is scoped
    // to that owner's store, so it outlives recompositions of this function.
    val baseViewModel: DocumentCleanupHostViewModel = viewModel(
        viewModelStoreOwner = LocalContext.current as ViewModelStoreOwner,
        factory = factory
    )

    val documentCleanupComponent = remember {
        object : DaggerViewModelInjector {
            /**
             * Each call builds a fresh component from the given argument bundle. The resulting
             * factory is tied to those arguments and to the shared baseViewModel.
             */
            override fun getFactory(arguments: Bundle): ViewModelProvider.Factory {
                // This local injector shadows the outer one, so the base factory stays unchanged.
                val viewModelInjector = ViewModelInjector()
                DaggerDocumentCleanupComponent.builder()
                    .sDKUIComponent(sdkUIComponent)
                    .documentCleanupModule(
                        DocumentCleanupModule(
                            arguments,
                            baseViewModel,
                            configuration,
                            nativeConfig
                        )
                    )
                    .build().inject(viewModelInjector)

                return viewModelInjector.factory
            }
        }
    }

    // Descendants read these locals to get image fetching, a zoom scope and the child view-model
    // factories.
    CompositionLocalProvider(
        LocalImageFetcherFactory provides imageFetcherFactoryInjector.imageFetcherFactory,
        LocalGalleroZoomElementScope provides GalleroZoomScope(),
        LocalViewModelInjector provides documentCleanupComponent,
    ) {
        // The host reports only a Failure result on close or a bare success. These lambdas add the
        // configured document and page UUIDs before calling the caller's callbacks.
        DocumentCleanupHostView(
            modifier = modifier,
            onDocumentCleanupClosed = { result ->
                onCleanupClosed.invoke(configuration.documentUuid, configuration.pageUuid, result)
            },
            onSucceeded = {
                onSucceeded.invoke(configuration.documentUuid, configuration.pageUuid)
            },
            hostViewModel = baseViewModel
        )
    }
}
