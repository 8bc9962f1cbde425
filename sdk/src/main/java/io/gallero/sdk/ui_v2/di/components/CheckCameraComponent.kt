/*
 * Assembles the check-scanning screen's Dagger graph: CheckModule, the view-model factory and
 * dispatcher modules, with upstream types taken only from SDKUIComponent's provision methods.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.CheckModule
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            CheckModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface CheckCameraComponent {
    /**
     * Each call re-fills the injector's members from this component instance.
     */
    fun inject(component: ViewModelInjector)
}
