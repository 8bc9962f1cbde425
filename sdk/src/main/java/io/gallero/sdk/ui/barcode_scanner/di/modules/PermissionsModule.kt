/*
 * Registers PermissionViewModel in the ViewModel map under its class key so the factory from
 * ViewModelFactoryModule can create it. Dagger resolves its CheckCameraPermissionUseCase from the
 * graph.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

@Module
class PermissionsModule {
    @Provides
    @IntoMap
    @ViewModelKey(PermissionViewModel::class)
    @PerFragment
    fun provideBarcodeCameraViewModel(
        checkCameraPermissionUseCase: CheckCameraPermissionUseCase
    ): ViewModel {
        return PermissionViewModel(checkCameraPermissionUseCase)
    }

}
