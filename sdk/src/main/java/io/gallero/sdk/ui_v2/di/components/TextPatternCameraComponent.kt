/*
 * Builds the text pattern camera screen's per-composable Dagger graph, combining TextPatternModule
 * with view-model factory and dispatcher modules and SDKUIComponent's exported bindings.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.TextPatternModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            TextPatternModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface TextPatternCameraComponent {
    /**
     * Members injection covers the ViewModelInjector type itself, not fields a subclass adds.
     */
    fun inject(component: ViewModelInjector)
}
