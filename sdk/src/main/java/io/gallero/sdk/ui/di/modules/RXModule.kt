/*
 * Dagger module that binds two RxJava schedulers under separate qualifiers, so injected code picks
 * its thread by annotation rather than by concrete scheduler.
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
class RXModule {

  @Provides
  @BackgroundTaskScheduler
  @JvmName("provideBackgroundTaskScheduler\$gallero_sdk_ui_release")
  internal fun provideBackgroundTaskScheduler(): Scheduler {
    // The io scheduler reuses a growing pool of cached threads, which suits blocking work.
    return Schedulers.io()
  }

  @Provides
  @UiScheduler
  @JvmName("provideUiScheduler\$gallero_sdk_ui_release")
  internal fun provideUiScheduler(): Scheduler {
    // Anything observed on this scheduler runs on the Android main thread.
    return AndroidSchedulers.mainThread()
  }

}
