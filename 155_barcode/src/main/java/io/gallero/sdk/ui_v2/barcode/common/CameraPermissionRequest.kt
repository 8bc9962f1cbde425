/*
 * Returns a lambda that launches the given Accompanist permission state's request only when
 * invoked, not when it is built.
 */
package io.gallero.sdk.ui_v2.barcode.common

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
internal fun cameraPermissionRequest(
    cameraPermissionState: PermissionState,
): () -> Unit = { cameraPermissionState.launchPermissionRequest() }
