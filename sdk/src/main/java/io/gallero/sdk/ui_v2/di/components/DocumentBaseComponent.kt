/*
 * Builds the document base screen's per-composable Dagger graph, which feeds two members-injection
 * targets, a ViewModelInjector and a GalleroImageFetcherFactoryInjector, both resolved against
 * DocumentBaseModule, the image fetcher factory, view-model factory and dispatcher modules, and
 * SDKUIComponent's exports.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

/**
 * Because the scope is per composable, scoped bindings are recreated whenever a new component
 * instance is built.
 */
@PerComposable
@Component(
    modules =
        [
            DocumentBaseModule::class,
            ViewModelFactoryModule::class,
            ImageFetcherFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
/**
 * Same module set as CroppingBaseComponent except DocumentBaseModule; both expose the
 * GalleroImageFetcherFactoryInjector target.
 */
internal interface DocumentBaseComponent {
    fun inject(component: ViewModelInjector)

    fun inject(galleroImageFetcherFactoryInjector: GalleroImageFetcherFactoryInjector)
}
