/*
 * Sealed hierarchy of native scanner parameters, so a `when` over them can be exhaustive.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import androidx.annotation.DrawableRes

internal sealed class CheckScannerNativeParam {
    class CancelButtonIcon(@DrawableRes val value: Int) : CheckScannerNativeParam()
}
