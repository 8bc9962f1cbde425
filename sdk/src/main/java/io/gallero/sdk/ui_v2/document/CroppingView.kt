/*
 * Shows a standalone document-cropping screen in Compose, building its Dagger components by hand
 * and passing what they produce down through composition locals. A base component fills a view
 * model injector and an image fetcher factory injector. The injector's factory creates the
 * CroppingHostViewModel, which is stored in the Context's ViewModelStore. Child view models get
 * their factories from a DaggerViewModelInjector that builds a new cropping component for each
 * arguments Bundle, wired to that host view model. The host view reports results without page
 * identity, and the wrappers below add the document and page UUIDs from the configuration.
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
import io.gallero.sdk.ui_v2.di.components.DaggerCroppingBaseComponent
import io.gallero.sdk.ui_v2.di.components.DaggerCroppingComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule
import io.gallero.sdk.ui_v2.di.modules.CroppingModule
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.CroppingHostView
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel

@Composable
fun CroppingView(
    modifier: Modifier = Modifier,
    configuration: CroppingStandaloneConfiguration,
    onSucceeded: (documentUuid: String, pageUuid: String) -> Unit = { _, _ -> },
    onCroppingClosed: (documentUuid: String, pageUuid: String, error: Result.Failure) -> Unit = { _, _, _ -> }
) {
    val context = LocalContext.current

    // Remembered with no keys, so the UI component is built once for this composition position and
    // is not rebuilt on recomposition.
    val sdkComponent = remember {
        DaggerSDKUIComponent.builder()
            .sdkComponent(SdkComponentProvider(context.applicationContext).sdkComponent)
            .build()
    }

    val viewModelInjector = remember { ViewModelInjector() }
    val imageFetcherFactoryInjector = remember { GalleroImageFetcherFactoryInjector() }
    val nativeConfiguration = LocalDocumentNativeConfiguration.current

    // Also remembered with no keys, so a later configuration or nativeConfiguration does not
    // rebuild the base component. The inject calls run inside also, so both injectors are filled
    // before their factories are read below.
    val base = remember {
        DaggerCroppingBaseComponent.builder()
            .sDKUIComponent(sdkComponent)
            .croppingBaseModule(CroppingBaseModule(configuration, nativeConfiguration))
            .build().also {
                it.inject(viewModelInjector)
                it.inject(imageFetcherFactoryInjector)
            }
    }
    val factory = viewModelInjector.factory

    // The as cast throws ClassCastException if the Context is not a ViewModelStoreOwner. Using
    // that owner keeps the view model in the Context's store instead of the nearest composition
    // owner.
    val baseViewModel: CroppingHostViewModel =
        viewModel(viewModelStoreOwner = LocalContext.current as ViewModelStoreOwner, factory = factory)

    // Builds a fresh cropping component per request so child view models get their own arguments
    val daggerViewModelInjector = remember {
        object : DaggerViewModelInjector {
            override fun getFactory(arguments: Bundle): ViewModelProvider.Factory {
                // Each call gets its own injector and component, so the returned factory is bound
                // to this call's arguments and to the shared host view model.
                val localViewModelInjector = ViewModelInjector()
                val component = DaggerCroppingComponent.builder()
                    .sDKUIComponent(sdkComponent)
                    .croppingModule(
                        CroppingModule(
                            arguments,
                            baseViewModel,
                            configuration,
                            nativeConfiguration,
                        )
                    ).build()

                component.inject(localViewModelInjector)
                return localViewModelInjector.factory
            }
        }
    }

    // Descendants, including CroppingHostView and the child view models it requests, read the
    // image fetcher factory, zoom scope and view model injector from these locals.
    CompositionLocalProvider(
        LocalImageFetcherFactory provides imageFetcherFactoryInjector.imageFetcherFactory,
        LocalGalleroZoomElementScope provides GalleroZoomScope(),
        LocalViewModelInjector provides daggerViewModelInjector,
    ) {

        // Keyed on the callback and configuration, so the lambda passed down keeps its identity
        // until one of them changes. It adds the configuration's document and page UUIDs to the
        // failure result.
        val onCroppingClosed = remember(onCroppingClosed, configuration) {
            { result: Result.Failure ->
                onCroppingClosed.invoke(
                    configuration.documentUuid,
                    configuration.pageUuid,
                    result
                )
            }
        }

        // Same keying as the close wrapper, turning the host view's no-argument success signal
        // into a call with the configuration's UUIDs.
        val onSucceeded = remember(onSucceeded, configuration) {
            {
                onSucceeded.invoke(
                    configuration.documentUuid,
                    configuration.pageUuid
                )
            }
        }

        CroppingHostView(
            modifier = modifier,
            onCroppingClosed = onCroppingClosed,
            onSucceeded = onSucceeded,
            viewModel = baseViewModel,
        )
    }
}
