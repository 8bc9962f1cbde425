/*
 * Dagger graph for HealthInsuranceCardScannerActivity, scoped PerFragment. It joins
 * HealthInsuranceCardCameraModule, the view-model factory and permissions modules to the
 * provisions of SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity

/**
 * Inject into Camera Activity for health insurance card
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [HealthInsuranceCardCameraModule::class, ViewModelFactoryModule::class, PermissionsModule::class]
)
interface HealthInsuranceCardCameraComponent {

    /**
     * Fills the activity's injected fields; they stay unset until this call.
     */
    fun inject(healthInsuranceCardScannerActivity: HealthInsuranceCardScannerActivity)

}
