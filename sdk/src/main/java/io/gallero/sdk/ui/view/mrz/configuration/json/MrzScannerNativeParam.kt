/*
 * Sealed set of native scanner settings carrying drawable resource ids.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

import androidx.annotation.DrawableRes

sealed class MrzScannerNativeParam {
    class CancelButtonIcon(@DrawableRes val value: Int) : MrzScannerNativeParam()
}
