/*
 * Turns a text data scanner step result into a map that nests its text and confidence under
 * "result".
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

public fun TextDataScannerStepResult.toJson(): Map<String, Any> = mapOf(
    "result" to mapOf(
        TextDataScannerKeys.text to text,
        TextDataScannerKeys.confidence to confidence
    )
)
