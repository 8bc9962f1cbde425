/*
 * Sets up the custom-UI cleanup screen's Dagger graph, using DocumentCleanupCustomUIModule in
 * place of DocumentCleanupModule while the view-model factory, dispatcher modules and
 * SDKUIComponent dependency stay the same.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupCustomUIModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            DocumentCleanupCustomUIModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface DocumentCleanupCustomUIComponent {
    /**
     * Fills the injector from this graph.
     */
    fun inject(component: ViewModelInjector)
}
