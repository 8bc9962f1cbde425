/*
 * Reports once whether the app holds the camera permission: each subscription checks it again,
 * emits a single Boolean and then completes.
 */
package io.gallero.sdk.ui.view.interactor

import android.Manifest
import android.content.Context
import androidx.core.content.ContextCompat
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import javax.inject.Inject

class CheckCameraPermissionUseCase @Inject
internal constructor(private val context: Context) {

    fun checkCameraPermission(): Flowable<Boolean> {
        return Flowable.create<Boolean>(FlowableOnSubscribe { source ->
            val status = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            // 0 is PackageManager.PERMISSION_GRANTED, so true means granted; with the DROP
            // strategy the value is lost if the subscriber has requested nothing yet.
            source.onNext(status == 0)
            source.onComplete()
        }, BackpressureStrategy.DROP)
    }
}
