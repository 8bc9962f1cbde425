/*
 * Wraps each native configuration option in its own subtype, so getIterator can return them in one
 * list for a when over the sealed class.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import androidx.annotation.DrawableRes
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration as EhicRecognizerParameters

sealed class HealthInsuranceCardScannerNativeParam {
    /**
     * The annotation lets lint flag an Int that is not a drawable resource id.
     */
    class CancelButtonIcon(@DrawableRes val value: Int): HealthInsuranceCardScannerNativeParam()
    class RecognitionParameters(val recognitionParameters: EhicRecognizerParameters): HealthInsuranceCardScannerNativeParam()
}
