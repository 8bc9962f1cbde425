/*
 * Binds IDispatchersProvider to a new DispatchersProvider. With no scope annotation, each
 * injection point gets its own instance.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.coroutines.DispatchersProvider
import io.gallero.sdk.ui.coroutines.IDispatchersProvider

@Module
class DispatchersModule() {
    @Provides
    fun provideBarcodeCameraViewModel(): IDispatchersProvider {
        return DispatchersProvider()
    }
}
