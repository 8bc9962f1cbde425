/*
 * Wraps each native configuration value in its own typed subclass.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import androidx.annotation.DrawableRes
import io.gallero.sdk.generictext.GenericTextRecognizer

/**
 * Because the class is sealed, a when over its three subclasses needs no else branch to be
 * exhaustive.
 */
sealed class TextDataScannerNativeParam {

    class CancelButtonIcon(@DrawableRes val value: Int) : TextDataScannerNativeParam()

    class TextValidationCallbackParam(val value: Class<out GenericTextRecognizer.GenericTextValidationCallback>) : TextDataScannerNativeParam()

    class CleanResultCallback(val value: Class<out GenericTextRecognizer.CleanRecognitionResultCallback>) : TextDataScannerNativeParam()
}
