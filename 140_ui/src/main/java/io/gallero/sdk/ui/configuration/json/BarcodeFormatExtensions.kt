/*
 * Translates the barcode settings parsed from JSON configuration into the matching barcode entity
 * types of the SDK, one extension function per type. Each function is a `when` expression with no
 * `else` branch, so the compiler requires a branch for every value of the source type. Adding a
 * value on the configuration side therefore stops the build until it is mapped here. The functions
 * share no state and can be called in any order.
 */
package io.gallero.sdk.ui.configuration.json

/**
 * Maps each format to the SDK constant of the same name, one to one, by name rather than by
 * ordinal. Reordering either type does not change the result. For example,
 * `BarcodeFormat.QR_CODE.toSdk()` returns the SDK's `QR_CODE`.
 */
fun BarcodeFormat.toSdk(): io.gallero.sdk.barcode.entity.BarcodeFormat {
    return when (this) {
        BarcodeFormat.AZTEC -> io.gallero.sdk.barcode.entity.BarcodeFormat.AZTEC
        BarcodeFormat.CODABAR -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODABAR
        BarcodeFormat.CODE_39 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_39
        BarcodeFormat.CODE_93 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_93
        BarcodeFormat.CODE_128 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_128
        BarcodeFormat.DATA_MATRIX -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATA_MATRIX
        BarcodeFormat.EAN_8 -> io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_8
        BarcodeFormat.EAN_13 -> io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_13
        BarcodeFormat.ITF -> io.gallero.sdk.barcode.entity.BarcodeFormat.ITF
        BarcodeFormat.PDF_417 -> io.gallero.sdk.barcode.entity.BarcodeFormat.PDF_417
        BarcodeFormat.QR_CODE -> io.gallero.sdk.barcode.entity.BarcodeFormat.QR_CODE
        BarcodeFormat.RSS_14 -> io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_14
        BarcodeFormat.RSS_EXPANDED -> io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_EXPANDED
        BarcodeFormat.UPC_A -> io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_A
        BarcodeFormat.UPC_E -> io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_E
        // UNKNOWN is passed through as the SDK's UNKNOWN rather than being rejected or dropped.
        BarcodeFormat.UNKNOWN -> io.gallero.sdk.barcode.entity.BarcodeFormat.UNKNOWN
        BarcodeFormat.MSI_PLESSEY -> io.gallero.sdk.barcode.entity.BarcodeFormat.MSI_PLESSEY
    }
}

/**
 * This mapping is not a same-name copy: the configuration spelling `NEXT_GEN` becomes the SDK's
 * `NextGen`, and `LEGACY` becomes `Legacy`. Any new mode needs its target name chosen by hand.
 */
fun EngineMode.toSdk(): io.gallero.sdk.barcode.entity.EngineMode {
    return when (this) {
        EngineMode.NEXT_GEN -> io.gallero.sdk.barcode.entity.EngineMode.NextGen
        EngineMode.LEGACY -> io.gallero.sdk.barcode.entity.EngineMode.Legacy
    }
}

/**
 * Maps each document format to the SDK value with the identical name, so each of the eight source
 * values has exactly one target.
 */
fun BarcodeDocumentFormat.toSdk(): io.gallero.sdk.barcode.entity.BarcodeDocumentFormat {
    return when (this) {
        BarcodeDocumentFormat.AAMVA -> io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.AAMVA
        BarcodeDocumentFormat.BOARDING_PASS -> io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.BOARDING_PASS
        BarcodeDocumentFormat.DE_MEDICAL_PLAN -> io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.DE_MEDICAL_PLAN
        BarcodeDocumentFormat.MEDICAL_CERTIFICATE -> io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.MEDICAL_CERTIFICATE
        BarcodeDocumentFormat.ID_CARD_PDF_417 -> io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.ID_CARD_PDF_417
        BarcodeDocumentFormat.SEPA -> io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.SEPA
        BarcodeDocumentFormat.SWISS_QR -> io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.SWISS_QR
        BarcodeDocumentFormat.VCARD -> io.gallero.sdk.barcode.entity.BarcodeDocumentFormat.VCARD
    }
}

/**
 * Copies the checksum choice by identical name, including `None`, which maps to the SDK's `None`
 * and not to a null.
 */
fun MSIPlesseyChecksumAlgorithm.toSdk(): io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm {
    return when (this) {
        MSIPlesseyChecksumAlgorithm.None -> io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm.None
        MSIPlesseyChecksumAlgorithm.Mod10 -> io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm.Mod10
        MSIPlesseyChecksumAlgorithm.Mod11IBM -> io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm.Mod11IBM
        MSIPlesseyChecksumAlgorithm.Mod11NCR -> io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm.Mod11NCR
        MSIPlesseyChecksumAlgorithm.Mod1010 -> io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm.Mod1010
        MSIPlesseyChecksumAlgorithm.Mod1110IBM -> io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm.Mod1110IBM
        MSIPlesseyChecksumAlgorithm.Mod1110NCR -> io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm.Mod1110NCR
    }
}
