/*
 * Binds IDispatchersProvider to a new DispatchersProvider with no scope, so every injection gets a
 * fresh instance, whatever the method's name.
 */
package io.gallero.sdk.ui_v2.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui_v2.common.coroutines.DispatchersProvider
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider

@Module
class DispatchersModule {

    @Provides
    fun provideBarcodeCameraViewModel(): IDispatchersProvider {
        return DispatchersProvider()
    }
}
