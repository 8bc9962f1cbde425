/*
 * Provides the document cleanup screen's per-composable Dagger graph from DocumentCleanupModule,
 * view-model factory and dispatcher modules, reaching shared SDK services only through
 * SDKUIComponent.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

/**
 * Only SDKUIComponent's provision methods are visible here, not the bindings behind them.
 */
@PerComposable
@Component(
    modules =
        [
            DocumentCleanupModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface DocumentCleanupComponent {
    fun inject(component: ViewModelInjector)
}
