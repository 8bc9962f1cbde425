/*
 * Provides the cropping base screen's Dagger graph, adding ImageFetcherFactoryModule to the usual
 * module set so that, besides view models, it can inject a GalleroImageFetcherFactoryInjector.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            CroppingBaseModule::class,
            ViewModelFactoryModule::class,
            ImageFetcherFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface CroppingBaseComponent {
    fun inject(component: ViewModelInjector)

    fun inject(galleroImageFetcherFactoryInjector: GalleroImageFetcherFactoryInjector)
}
