package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.sdk.check.CheckStandard as SdkCheckStandard

/**
 * For `CheckScannerConfiguration.setAcceptedCheckStandards`: a check standard's JSON form is its name
 * (`io.gallero.sdk.check.CheckStandard.toJson()`), read back as the JSON configuration's [CheckStandard].
 */
fun SdkCheckStandard.toJsonCheckStandard(): CheckStandard = CheckStandard.valueOf(toJson())
