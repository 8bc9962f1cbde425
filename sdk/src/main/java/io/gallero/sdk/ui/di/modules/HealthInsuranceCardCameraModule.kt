/*
 * Registers HealthInsuranceCardCameraViewModel in the ViewModelKey map, built once per fragment
 * component from the health insurance card scanner in the graph.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel

@Module
class HealthInsuranceCardCameraModule {

    @IntoMap
    @ViewModelKey(HealthInsuranceCardCameraViewModel::class)
    @Provides
    @PerFragment
    fun provideHealthInsuranceCardCameraViewModel(
        healthInsuranceCardScanner: HealthInsuranceCardScanner
    ): ViewModel = HealthInsuranceCardCameraViewModel(healthInsuranceCardScanner)
}
