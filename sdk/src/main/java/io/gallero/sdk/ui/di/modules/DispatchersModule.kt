/*
 * Supplies the coroutine dispatchers abstraction. The provider has no scope, so each injection
 * point gets a new DispatchersProvider.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides

import io.gallero.sdk.ui.coroutines.DispatchersProvider
import io.gallero.sdk.ui.coroutines.IDispatchersProvider

@Module
class DispatchersModule {

    @Provides
    fun provideBarcodeCameraViewModel(): IDispatchersProvider = DispatchersProvider()
}
