/*
 * Bundles an alert dialog's config with its alignment, lock flag and three button callbacks.
 * Alignment defaults to centered and each callback to a no-op.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.Alignment
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog

data class GalleroDialogHandler(
    val config: GalleroAlertDialog,
    val dialogAlignment: Alignment = Alignment.Center,
    val shouldLock: Boolean = false,
    val okButtonClick: () -> Unit = fun() {},
    val actionButtonClick: () -> Unit = fun() {},
    val cancelButtonClick: () -> Unit = fun() {},
)
