/*
 * Defines the cropping screen's per-composable Dagger graph from CroppingModule, the view-model
 * factory and dispatchers, without ImageFetcherFactoryModule, so it injects only a
 * ViewModelInjector.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.CroppingModule
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            CroppingModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface CroppingComponent {
    /**
     * Fills the injector's members from this graph.
     */
    fun inject(component: ViewModelInjector)
}
