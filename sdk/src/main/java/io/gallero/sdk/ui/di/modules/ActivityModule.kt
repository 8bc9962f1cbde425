/*
 * Supplies the activity-scoped bindings: the Activity passed to the constructor, a
 * camera-permission use case built on it, and the I/O and main-thread RxJava schedulers.
 * @PerActivity caches each one once per component.
 */
package io.gallero.sdk.ui.di.modules

import android.app.Activity
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.gallero.sdk.ui.di.BackgroundTaskScheduler
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.UiScheduler
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

@Module
internal class ActivityModule(private val activity: Activity) {


    @Provides
    @PerActivity
    @JvmName("activity\$gallero_sdk_ui_release")
    internal fun activity() = activity;

    @Provides
    @PerActivity
    @JvmName("checkCameraPermissionUseCase\$gallero_sdk_ui_release")
    internal fun checkCameraPermissionUseCase(activity: Activity): CheckCameraPermissionUseCase = CheckCameraPermissionUseCase(activity)

    @Provides
    @PerActivity
    @BackgroundTaskScheduler
    @JvmName("provideBackgroundTaskScheduler\$gallero_sdk_ui_release")
    internal fun provideBackgroundTaskScheduler(): Scheduler = Schedulers.io()

    @Provides
    @PerActivity
    @UiScheduler
    @JvmName("provideUiScheduler\$gallero_sdk_ui_release")
    internal fun provideUiScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
