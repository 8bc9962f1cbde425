/*
 * Activity-scoped bindings: the Activity passed to the constructor, two RxJava schedulers told
 * apart by qualifiers, and an ActivityView built around that Activity. The static companion
 * providers need no module instance.
 */
package io.gallero.sdk.ui.module

import android.app.Activity
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.gallero.sdk.ui.injection.ActivityScope
import io.gallero.sdk.ui.injection.BackgroundScheduler
import io.gallero.sdk.ui.injection.UiScheduler
import io.gallero.sdk.ui.view.presenters.ActivityView

@Module
class UiModule(private val activity: Activity) {

    @Provides
    @ActivityScope
    fun provideActivity(): Activity = activity

    companion object {

        @Provides
        @ActivityScope
        @BackgroundScheduler
        @JvmStatic
        fun provideIoScheduler(): Scheduler {
            return Schedulers.io()
        }

        @Provides
        @ActivityScope
        @UiScheduler
        @JvmStatic
        fun provideMainThreadScheduler(): Scheduler {
            return AndroidSchedulers.mainThread()
        }

        /**
         * The Activity argument comes from provideActivity above; the scope yields one
         * ActivityView per ActivityComponent.
         */
        @Provides
        @ActivityScope
        @JvmStatic
        fun provideCameraPermissionChecker(activity: Activity): ActivityView {
            return ActivityView(activity)
        }
    }
}
