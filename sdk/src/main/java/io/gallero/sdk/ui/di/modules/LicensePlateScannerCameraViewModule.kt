/*
 * Registers LicensePlateScannerCameraViewModel in the ViewModelKey map, built once per fragment
 * component from the license plate scanner the graph supplies.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel

@Module
class LicensePlateScannerCameraViewModule {

    @IntoMap
    @ViewModelKey(LicensePlateScannerCameraViewModel::class)
    @Provides
    @PerFragment
    fun provideLicensePlateViewModel(licensePlateScanner: LicensePlateScanner): ViewModel =
        LicensePlateScannerCameraViewModel(licensePlateScanner)
}
