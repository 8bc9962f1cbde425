/*
 * Copies the camera permission's current grant status into the view model's permissionEnabled flag
 * each time it is invoked.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalPermissionsApi::class)
internal class DocumentDataExtractorPermissionGrantedAction(
  private val viewModel: BaseDocumentDataExtractorViewModel,
  private val cameraPermissionState: PermissionState
): (CoroutineScope) -> Unit {

  override fun invoke(scope: CoroutineScope) {
    // The flag is overwritten with true or false on every call, so a later denial clears an
    // earlier grant.
    viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
  }
}
