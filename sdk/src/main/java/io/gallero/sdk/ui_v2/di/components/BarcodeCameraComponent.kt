/*
 * Builds a per-composable Dagger graph from the barcode, view-model-factory and dispatcher modules
 * plus whatever SDKUIComponent exports, and uses it to fill a ViewModelInjector.
 */
package io.gallero.sdk.ui_v2.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule

@PerComposable
@Component(
    modules =
        [
            BarcodeModule::class,
            ViewModelFactoryModule::class,
            DispatchersModule::class,
        ],
    dependencies =
        [SDKUIComponent::class],
)
internal interface BarcodeCameraComponent {
    /**
     * Injects only members visible on the ViewModelInjector type itself, not ones a subclass adds.
     */
    fun inject(component: ViewModelInjector)
}
