/*
 * Dagger component that builds the barcode camera graph for one PerComposable scope. It combines
 * the three modules with the bindings that BarcodeSDKUIComponent exposes, then fills a
 * ViewModelInjector's members from that graph.
 */
package io.gallero.sdk.ui_v2.barcode.di.components

import dagger.Component
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule
import io.gallero.sdk.ui_v2.barcode.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.barcode.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector

/**
 * BarcodeModule has no no-argument constructor, so whoever builds this component must pass in a
 * BarcodeModule instance.
 */
@PerComposable
@Component(
    modules = [BarcodeModule::class, ViewModelFactoryModule::class, DispatchersModule::class],
    dependencies = [BarcodeSDKUIComponent::class]
)
internal interface BarcodeCameraComponent {
    fun inject(component: ViewModelInjector)
}
