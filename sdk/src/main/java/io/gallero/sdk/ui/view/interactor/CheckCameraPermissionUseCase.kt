/*
 * Reports whether the app currently holds the camera permission, as a flow of one Boolean.
 */
package io.gallero.sdk.ui.view.interactor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import javax.inject.Inject

class CheckCameraPermissionUseCase @Inject constructor(
    private val context: Context
) {

    /**
     * Cold flow: the check runs again on each collection and emits exactly one value, and take(1)
     * ends the flow after it.
     */
    fun checkCameraPermission(): Flow<Boolean> = flow {
        val permissionGranted =
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED

        emit(permissionGranted)
    }.take(1)
}
