package io.gallero.sdk.ui

import android.app.Activity

/**
 * The result every classic screen's `Result` hands back from its `ActivityResultContract`.
 */
interface GalleroActivityResult<R> {

    /** The screen's result code: -1 ok, 0 cancelled, 501 licence invalid, 502 SDK not initialized. */
    val resultCode: Int

    val result: R?

    val resultOk: Boolean
        get() = resultCode == Activity.RESULT_OK

    val sdkIsNotInitialized: Boolean

    val isLicenseInvalid: Boolean
}
