/*
 * Defines the cleanup base screen's Dagger graph, mixing DocumentCleanupBaseModule, image fetcher
 * factory, view-model factory and dispatcher modules with SDKUIComponent's exports; one component
 * instance can inject both a ViewModelInjector and a GalleroImageFetcherFactoryInjector.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupBaseModule
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            DocumentCleanupBaseModule::class,
            ViewModelFactoryModule::class,
            ImageFetcherFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface DocumentCleanupBaseComponent {
    fun inject(component: ViewModelInjector)

    /**
     * Removing this method leaves GalleroImageFetcherFactoryInjector members uninjected by this
     * graph.
     */
    fun inject(galleroImageFetcherFactoryInjector: GalleroImageFetcherFactoryInjector)
}
