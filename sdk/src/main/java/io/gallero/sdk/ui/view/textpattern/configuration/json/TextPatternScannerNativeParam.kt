/*
 * Gives each native scanner setting its own subtype, so code can branch over them with an
 * exhaustive when; each subtype wraps one non-null value.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

import androidx.annotation.DrawableRes
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep

internal sealed class TextPatternScannerNativeParam {
    class CancelButtonIcon(@DrawableRes val value: Int) : TextPatternScannerNativeParam()
    class TextValidationCallbackParam(val value: Class<out TextPatternScannerStep.TextPatternScanningValidationCallback>) : TextPatternScannerNativeParam()
    class CleanResultCallback(val value: Class<out TextPatternScannerStep.CleanScanningResultCallback>) : TextPatternScannerNativeParam()
}
