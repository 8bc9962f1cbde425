/*
 * Supplies Dagger with two RxJava schedulers, told apart by qualifier: the shared IO pool for
 * background work and the Android main thread for UI work.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.gallero.sdk.ui.di.BackgroundTaskScheduler
import io.gallero.sdk.ui.di.UiScheduler

@Module
internal class RXModule {

    @Provides
    @BackgroundTaskScheduler
    internal fun provideBackgroundTaskScheduler(): Scheduler = Schedulers.io()

    @Provides
    @UiScheduler
    internal fun provideUiScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
