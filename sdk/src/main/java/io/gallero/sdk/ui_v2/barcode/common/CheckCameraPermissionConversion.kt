package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

// Suspend conversion of a plain function: invokes it with the given scope.
internal suspend fun checkCameraPermissionConversion(
    action: (CoroutineScope) -> Unit,
    scope: CoroutineScope
) = action(scope)
