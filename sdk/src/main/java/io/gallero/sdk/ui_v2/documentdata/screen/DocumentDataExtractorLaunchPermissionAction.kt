/*
 * Exposes the camera permission request as a no-argument callback, so callers can start the
 * permission prompt without holding the PermissionState.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
internal class DocumentDataExtractorLaunchPermissionAction(
  private val cameraPermissionState: PermissionState
): () -> Unit {

  override operator fun invoke() {
    cameraPermissionState.launchPermissionRequest()
  }
}
