/*
 * Converts document detection results for output. The wrapper result becomes a DocumentKeys map
 * built with the shared status and polygon converters. The SDK result becomes just its status
 * name.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.sdk_native_wrapper.extensions.mapOfNonNullValues
import io.gallero.sdk.sdk_native_wrapper.results.SBNWDocumentDetectionResult

internal fun SBNWDocumentDetectionResult.toJson(): Map<String, Any?> = mapOfNonNullValues(
    DocumentKeys.sdkDetectionResult to this.sdkDetectionResult.status.toJson(),
    DocumentKeys.polygon to this.polygon.toJson(),
    DocumentKeys.processedImageUri to this.processedImageUri,
)

internal fun DocumentDetectionResult.toJson(): String = status.toJson()
