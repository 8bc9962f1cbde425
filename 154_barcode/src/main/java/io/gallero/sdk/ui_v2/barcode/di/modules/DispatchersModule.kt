/*
 * Binds IDispatchersProvider to DispatchersProvider; the scanning view model providers read only
 * its background dispatcher.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui_v2.common.coroutines.DispatchersProvider
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider

@Module
internal class DispatchersModule {
    /**
     * Unscoped, so each request gets a new DispatchersProvider.
     */
    @Provides
    fun provideBarcodeCameraViewModel(): IDispatchersProvider = DispatchersProvider()
}
