/*
 * Converts a health insurance card recognition result into a map. It holds one type, value and
 * confidence map per field, plus the status in its toString form.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EhicRecognitionResult

internal fun EhicRecognitionResult.toJson(): Map<String, Any?> = mapOf(
    EHICKeys.fields to fields.map {
        mapOf(
            EHICKeys.Field.type to it.type.name,
            EHICKeys.Field.value to it.value,
            EHICKeys.Field.confidence to it.confidence
        )
    },
    EHICKeys.status to status.toString(),
)
