/*
 * Gives the document data extraction camera screen its per-composable Dagger graph:
 * DocumentDataModule, ViewModelFactoryModule and DispatchersModule atop SDKUIComponent's exported
 * services and factories.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.DocumentDataModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            DocumentDataModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface DocumentDataCameraComponent {
    /**
     * Each call injects ViewModelInjector members from this one component instance.
     */
    fun inject(component: ViewModelInjector)
}
