/*
 * Turns a native configuration into a list holding one typed param for each property that is set.
 */
@file:JvmName("HealthInsuranceCardScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.hic.configuration.json

fun HealthInsuranceCardScannerNativeConfiguration.getIterator(): List<HealthInsuranceCardScannerNativeParam> {
    // listOfNotNull drops unset properties and keeps icon before recognizer parameters, so with
    // only cancelButtonIcon set the list holds one CancelButtonIcon, and with neither set it is
    // empty.
    return listOfNotNull(
        cancelButtonIcon?.let {
            HealthInsuranceCardScannerNativeParam.CancelButtonIcon(it)
        },
        recognizerParameters?.let {
            HealthInsuranceCardScannerNativeParam.RecognitionParameters(it)
        }
    )
}
