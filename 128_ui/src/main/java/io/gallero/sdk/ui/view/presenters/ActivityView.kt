/*
 * Wraps the camera permission check in a Flowable that emits one Boolean and then completes.
 */
package io.gallero.sdk.ui.view.presenters

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import javax.inject.Inject

class ActivityView @Inject constructor(private val activity: Activity) {

    fun checkCameraPermission(): Flowable<Boolean> {
        // The check runs at subscription, on the subscribing thread, so each subscription sees the
        // current grant state; nothing here asks the user for the permission.
        return Flowable.create<Boolean>(FlowableOnSubscribe {
            it.onNext(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            it.onComplete()
        }, BackpressureStrategy.DROP)
    }
}
