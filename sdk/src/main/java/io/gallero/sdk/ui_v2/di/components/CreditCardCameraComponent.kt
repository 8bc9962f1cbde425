/*
 * Wires credit card scanning's view model dependencies: a per-composable Dagger graph of
 * CreditCardModule, ViewModelFactoryModule and DispatchersModule, depending on SDKUIComponent for
 * shared SDK services.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.CreditCardModule
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            CreditCardModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface CreditCardCameraComponent {
    fun inject(component: ViewModelInjector)
}
