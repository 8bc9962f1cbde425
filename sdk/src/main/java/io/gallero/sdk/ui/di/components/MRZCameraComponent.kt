/*
 * Dagger graph for MRZScannerActivity built from MrzModule, the view-model factory and permissions
 * modules, scoped PerFragment and dependent on SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity

/**
 * Inject into MRZActivity
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [MrzModule::class, ViewModelFactoryModule::class, PermissionsModule::class]
)
interface MRZCameraComponent {

    fun inject(mrzScannerActivity: MRZScannerActivity)

}
