/*
 * Activity-level Dagger component built on SdkComponent plus UiModule. The dependent ViewScope
 * components can reach only the bindings exposed by its provision methods, so anything a fragment
 * needs must be listed here. Scoped bindings live as long as the component instance.
 */
package io.gallero.sdk.ui.component

import android.app.Activity
import dagger.Component
import io.reactivex.Scheduler
import io.gallero.sdk.persistance.PageFileStorage
import io.gallero.sdk.persistance.PageStorage
import io.gallero.sdk.persistance.PageStorageSettings
import io.gallero.sdk.ui.injection.ActivityScope
import io.gallero.sdk.ui.injection.BackgroundScheduler
import io.gallero.sdk.ui.injection.UiScheduler
import io.gallero.sdk.ui.module.UiModule
import net.syvodor.snap.blob.BlobFactory
import net.syvodor.snap.blob.BlobManager
import net.syvodor.snap.injection.SdkComponent

@ActivityScope
@Component(dependencies = arrayOf(SdkComponent::class), modules = arrayOf(UiModule::class))
interface ActivityComponent {
    fun getActivity(): Activity

    fun getPageStorage(): PageStorage

    fun getPageStorageSettings(): PageStorageSettings

    fun getPageFileStorage(): PageFileStorage

    fun getBlobManager(): BlobManager

    fun getBlobFactory(): BlobFactory

    /**
     * These qualifiers must match those on UiModule's providers. Both methods return Scheduler, so
     * the qualifier alone tells Dagger which one to hand out.
     */
    @BackgroundScheduler
    fun getIoScheduler(): Scheduler

    @UiScheduler
    fun getMainThreadScheduler(): Scheduler

    fun inject()
}
