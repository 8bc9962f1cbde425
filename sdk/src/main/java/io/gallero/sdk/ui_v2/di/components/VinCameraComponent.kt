/*
 * Assembles the VIN camera screen's Dagger graph from VinModule, ViewModelFactoryModule and
 * DispatchersModule, with shared SDK services coming from the SDKUIComponent dependency.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui_v2.di.modules.VinModule

@PerComposable
@Component(
    modules =
        [
            VinModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface VinCameraComponent {
    /**
     * Fills the ViewModelInjector's members from this graph.
     */
    fun inject(component: ViewModelInjector)
}
