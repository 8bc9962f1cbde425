/*
 * Dagger component scoped per fragment that injects IdCardCameraFragment, using bindings exposed
 * by SDKUIComponent plus those from NavigatorModule and IdCardModule.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.IdCardModule
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.view.idcard.IdCardCameraFragment

@PerFragment
@Component(dependencies = [SDKUIComponent::class], modules = [NavigatorModule::class, IdCardModule::class])
interface IdCardCameraComponent {
    fun inject(idCardCameraFragment: IdCardCameraFragment)
}
