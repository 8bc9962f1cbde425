/*
 * Converts the scanner library's barcode metadata keys into this SDK's own BarcodeMetadataKey
 * values, one matching key per branch.
 */
@file:JvmName("BarcodeMetadataKeyKt")

package io.gallero.sdk.barcode.entity

import io.gallero.barcodescanner.model.BarcodeMetadataKey as SdkBarcodeMetadataKey

fun SdkBarcodeMetadataKey.toSdk(): BarcodeMetadataKey = when (this) {
    SdkBarcodeMetadataKey.UpcEanExtension -> BarcodeMetadataKey.UpcEanExtension
}
