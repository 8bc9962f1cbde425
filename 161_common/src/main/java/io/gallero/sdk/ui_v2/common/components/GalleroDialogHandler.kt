package io.gallero.sdk.ui_v2.common.components

import io.gallero.sdk.ui_v2.common.GalleroAlertDialog

/**
 * A handler class which is used to manage and hold a dialog and also the click handlers of its buttons.
 */
internal data class GalleroDialogHandler(
    val config: GalleroAlertDialog,
    val shouldLock: Boolean = false,
    val okButtonClick: () -> Unit = {},
    val actionButtonClick: () -> Unit = {},
    val cancelButtonClick: () -> Unit = {},
)
