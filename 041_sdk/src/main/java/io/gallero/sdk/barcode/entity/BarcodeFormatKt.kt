/*
 * Converts barcode formats in both directions between the core scanner's BarcodeType and the SDK's
 * BarcodeFormat, using two extension functions. Each branch maps a constant to its same-named
 * counterpart, except MAXICODE, which pairs with MAXI_CODE. The two functions undo each other, so
 * toCore applied to the result of toSdk returns the starting constant for every listed value. They
 * share no state and can be called in any order. The JvmName annotation lets Java callers reach
 * them as static methods on BarcodeFormatKt instead of the default BarcodeFormatKtKt that the file
 * name would give.
 */
@file:JvmName("BarcodeFormatKt")

package io.gallero.sdk.barcode.entity

import io.gallero.barcodescanner.model.BarcodeType

/**
 * Maps a scanner-side type to the SDK format. This when is an expression with no else branch, so
 * adding a BarcodeType constant without a branch here fails compilation instead of passing through
 * unmapped.
 */
fun BarcodeType.toSdk(): BarcodeFormat = when (this) {
    BarcodeType.AZTEC -> BarcodeFormat.AZTEC
    BarcodeType.CODABAR -> BarcodeFormat.CODABAR
    BarcodeType.CODE_39 -> BarcodeFormat.CODE_39
    BarcodeType.CODE_93 -> BarcodeFormat.CODE_93
    BarcodeType.CODE_128 -> BarcodeFormat.CODE_128
    BarcodeType.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
    BarcodeType.EAN_8 -> BarcodeFormat.EAN_8
    BarcodeType.EAN_13 -> BarcodeFormat.EAN_13
    BarcodeType.ITF -> BarcodeFormat.ITF
    BarcodeType.PDF_417 -> BarcodeFormat.PDF_417
    BarcodeType.QR_CODE -> BarcodeFormat.QR_CODE
    BarcodeType.DATABAR -> BarcodeFormat.DATABAR
    BarcodeType.DATABAR_EXPANDED -> BarcodeFormat.DATABAR_EXPANDED
    BarcodeType.UPC_A -> BarcodeFormat.UPC_A
    BarcodeType.UPC_E -> BarcodeFormat.UPC_E
    BarcodeType.MSI_PLESSEY -> BarcodeFormat.MSI_PLESSEY
    BarcodeType.IATA_2_OF_5 -> BarcodeFormat.IATA_2_OF_5
    BarcodeType.INDUSTRIAL_2_OF_5 -> BarcodeFormat.INDUSTRIAL_2_OF_5
    BarcodeType.CODE_25 -> BarcodeFormat.CODE_25
    BarcodeType.MICRO_QR_CODE -> BarcodeFormat.MICRO_QR_CODE
    BarcodeType.USPS_INTELLIGENT_MAIL -> BarcodeFormat.USPS_INTELLIGENT_MAIL
    BarcodeType.ROYAL_MAIL -> BarcodeFormat.ROYAL_MAIL
    BarcodeType.JAPAN_POST -> BarcodeFormat.JAPAN_POST
    BarcodeType.ROYAL_TNT_POST -> BarcodeFormat.ROYAL_TNT_POST
    BarcodeType.AUSTRALIA_POST -> BarcodeFormat.AUSTRALIA_POST
    BarcodeType.DATABAR_LIMITED -> BarcodeFormat.DATABAR_LIMITED
    BarcodeType.MICRO_PDF_417 -> BarcodeFormat.MICRO_PDF_417
    BarcodeType.GS1_COMPOSITE -> BarcodeFormat.GS1_COMPOSITE
    // This is the only pair whose names differ: core MAXICODE becomes SDK MAXI_CODE.
    BarcodeType.MAXICODE -> BarcodeFormat.MAXI_CODE
    BarcodeType.RMQR_CODE -> BarcodeFormat.RMQR_CODE
    BarcodeType.CODE_11 -> BarcodeFormat.CODE_11
    BarcodeType.CODE_32 -> BarcodeFormat.CODE_32
}

/**
 * Reverse of toSdk. Any new BarcodeFormat constant also needs a branch here that mirrors its toSdk
 * branch, so round trips keep returning the starting value.
 */
fun BarcodeFormat.toCore(): BarcodeType = when (this) {
    BarcodeFormat.AZTEC -> BarcodeType.AZTEC
    BarcodeFormat.CODABAR -> BarcodeType.CODABAR
    BarcodeFormat.CODE_39 -> BarcodeType.CODE_39
    BarcodeFormat.CODE_93 -> BarcodeType.CODE_93
    BarcodeFormat.CODE_128 -> BarcodeType.CODE_128
    BarcodeFormat.DATA_MATRIX -> BarcodeType.DATA_MATRIX
    BarcodeFormat.EAN_8 -> BarcodeType.EAN_8
    BarcodeFormat.EAN_13 -> BarcodeType.EAN_13
    BarcodeFormat.ITF -> BarcodeType.ITF
    BarcodeFormat.PDF_417 -> BarcodeType.PDF_417
    BarcodeFormat.QR_CODE -> BarcodeType.QR_CODE
    BarcodeFormat.DATABAR -> BarcodeType.DATABAR
    BarcodeFormat.DATABAR_EXPANDED -> BarcodeType.DATABAR_EXPANDED
    BarcodeFormat.UPC_A -> BarcodeType.UPC_A
    BarcodeFormat.UPC_E -> BarcodeType.UPC_E
    BarcodeFormat.MSI_PLESSEY -> BarcodeType.MSI_PLESSEY
    BarcodeFormat.IATA_2_OF_5 -> BarcodeType.IATA_2_OF_5
    BarcodeFormat.INDUSTRIAL_2_OF_5 -> BarcodeType.INDUSTRIAL_2_OF_5
    BarcodeFormat.CODE_25 -> BarcodeType.CODE_25
    BarcodeFormat.MICRO_QR_CODE -> BarcodeType.MICRO_QR_CODE
    BarcodeFormat.USPS_INTELLIGENT_MAIL -> BarcodeType.USPS_INTELLIGENT_MAIL
    BarcodeFormat.ROYAL_MAIL -> BarcodeType.ROYAL_MAIL
    BarcodeFormat.JAPAN_POST -> BarcodeType.JAPAN_POST
    BarcodeFormat.ROYAL_TNT_POST -> BarcodeType.ROYAL_TNT_POST
    BarcodeFormat.AUSTRALIA_POST -> BarcodeType.AUSTRALIA_POST
    BarcodeFormat.DATABAR_LIMITED -> BarcodeType.DATABAR_LIMITED
    BarcodeFormat.MICRO_PDF_417 -> BarcodeType.MICRO_PDF_417
    BarcodeFormat.GS1_COMPOSITE -> BarcodeType.GS1_COMPOSITE
    // Mirrors the MAXICODE branch in toSdk, so the name difference survives a round trip.
    BarcodeFormat.MAXI_CODE -> BarcodeType.MAXICODE
    BarcodeFormat.RMQR_CODE -> BarcodeType.RMQR_CODE
    BarcodeFormat.CODE_11 -> BarcodeType.CODE_11
    BarcodeFormat.CODE_32 -> BarcodeType.CODE_32
}
