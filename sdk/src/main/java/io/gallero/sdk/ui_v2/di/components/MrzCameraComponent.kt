/*
 * Wires the MRZ camera screen's view model dependencies through a per-composable Dagger graph of
 * MrzModule, view-model factory and dispatcher modules, depending on SDKUIComponent.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.MrzModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            MrzModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface MrzCameraComponent {
    /**
     * Sets ViewModelInjector's injectable members from this graph.
     */
    fun inject(component: ViewModelInjector)
}
