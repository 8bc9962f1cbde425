/*
 * Supplies the document camera screen with a per-composable Dagger graph, combining
 * DocumentModule, ViewModelFactoryModule and DispatchersModule with the shared bindings
 * SDKUIComponent exposes.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.DocumentModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            DocumentModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface DocumentCameraComponent {
    /**
     * Populates ViewModelInjector's injectable members from this graph.
     */
    fun inject(component: ViewModelInjector)
}
