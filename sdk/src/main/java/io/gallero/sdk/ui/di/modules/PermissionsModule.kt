/*
 * Registers the permission view model, built from the camera-permission check use case, in the
 * fragment-scoped view-model provider map under the PermissionViewModel key; the method name plays
 * no part in that key.
 */
package io.gallero.sdk.ui.di.modules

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

    @PerFragment
    @IntoMap
    @Provides
    @ViewModelKey(PermissionViewModel::class)
    fun provideBarcodeCameraViewModel(
        checkCameraPermissionUseCase: CheckCameraPermissionUseCase
    ): ViewModel = PermissionViewModel(checkCameraPermissionUseCase)
}
