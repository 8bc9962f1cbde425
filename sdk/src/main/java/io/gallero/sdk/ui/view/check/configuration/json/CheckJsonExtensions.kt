/*
 * Maps the JSON configuration's check standard onto the SDK's own enum of the same name.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.sdk.check.CheckStandard as SdkCheckStandard

/**
 * The when has no else branch, so a new CheckStandard constant won't compile until mapped here.
 */
fun CheckStandard.toSdk(): SdkCheckStandard = when (this) {
    CheckStandard.USA -> SdkCheckStandard.USA
    CheckStandard.FRA -> SdkCheckStandard.FRA
    CheckStandard.KWT -> SdkCheckStandard.KWT
    CheckStandard.AUS -> SdkCheckStandard.AUS
    CheckStandard.IND -> SdkCheckStandard.IND
}
