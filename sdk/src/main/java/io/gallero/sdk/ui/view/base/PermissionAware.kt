/*
 * Camera permission actions for a screen, bound to an activity through init before use.
 */
package io.gallero.sdk.ui.view.base

import android.app.Activity

interface PermissionAware {
    fun init(activity: Activity)

    fun openPermissionSettings()

    fun activateCameraPermission()

    fun tryAskCameraPermission()

    companion object {
        const val PERMISSIONS_REQUEST_CAMERA = 2726
    }
}
