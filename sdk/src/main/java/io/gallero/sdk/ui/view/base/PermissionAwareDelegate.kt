/*
 * Carries out the camera permission actions against the activity stored by init, which must be
 * called first or the lateinit property throws. ActivityCompat's rationale flag decides between
 * showing the system permission request and opening the app's settings page.
 */
package io.gallero.sdk.ui.view.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat

class PermissionAwareDelegate : PermissionAware {
    private lateinit var activity: Activity

    override fun init(activity: Activity) {
        this.activity = activity
    }

    override fun openPermissionSettings() {
        // The package:<packageName> URI makes the settings screen open on this app's own details.
        val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts(PACKAGE_SCHEME_NAME, activity.packageName, null)
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    override fun activateCameraPermission() {
        // When a rationale is due, the permission is requested again; otherwise the user is sent
        // to settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            requestCameraPermission()
        } else {
            openPermissionSettings()
        }
    }

    override fun tryAskCameraPermission() {
        // Requests only when no rationale is due, and does nothing otherwise.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            requestCameraPermission()
        }
    }

    private fun requestCameraPermission() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // The request code lets the activity's permission result callback recognise this request.
        ActivityCompat.requestPermissions(activity, permissions, PermissionAware.PERMISSIONS_REQUEST_CAMERA)
    }

    companion object {
        private const val PACKAGE_SCHEME_NAME = "package"
    }
}
