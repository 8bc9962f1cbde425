/*
 * Declares a per-activity Dagger graph built from SdkComponent and ActivityModule. It injects
 * BaseActivity and re-exposes the activity, two qualified schedulers and the SDK's storage and
 * blob bindings, so components that depend on it can reach them.
 */
package io.gallero.sdk.ui.di.components

import android.app.Activity
import dagger.Component
import io.reactivex.Scheduler
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.ui.di.BackgroundTaskScheduler
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.UiScheduler
import io.gallero.sdk.ui.di.modules.ActivityModule
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.di.SdkComponent

@Component(
        dependencies = arrayOf(SdkComponent::class),
        modules = arrayOf(ActivityModule::class)
)
@PerActivity
interface ActivityComponent {
    // Exposed to other DI
    fun activity(): Activity

    /**
     * Fills BaseActivity's injected members from this graph; they stay unset until this has been
     * called.
     */
    fun inject(activity: BaseActivity)

    /**
     * The qualifier tells the two Scheduler bindings apart; without it Dagger would see two
     * bindings of the same type.
     */
    @UiScheduler
    fun provideUiScheduler(): Scheduler
    @BackgroundTaskScheduler
    fun provideBackgroundTaskScheduler(): Scheduler

    // Exposed from SDKComponent (incl interfaces)
    fun pageStorage(): PageStorage
    fun pageStorageSettings(): PageStorageSettings
    fun pageFileStorage(): PageFileStorage
    fun blobManager(): BlobManager
    fun blobFactory(): BlobFactory
}
