/*
 * Closed set of typed scanner parameters, each subclass wrapping one configured value.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

import androidx.annotation.DrawableRes

sealed class VinScannerNativeParam {
    class CancelButtonIcon(@DrawableRes val value: Int) : VinScannerNativeParam()
}
