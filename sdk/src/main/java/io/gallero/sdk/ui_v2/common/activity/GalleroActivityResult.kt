/*
 * Typed screen result holding the raw code, an optional payload and flags; resultOk holds only for
 * RESULT_OK.
 */
package io.gallero.sdk.ui_v2.common.activity

import android.app.Activity

interface GalleroActivityResult<R> {

    val resultCode: Int

    val result: R?

    val resultOk: Boolean
        get() = resultCode == Activity.RESULT_OK

    val sdkIsNotInitialized: Boolean

    val isLicenseInvalid: Boolean
}
