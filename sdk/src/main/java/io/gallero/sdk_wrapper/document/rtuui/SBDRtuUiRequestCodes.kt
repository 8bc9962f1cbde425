/*
 * Holds the request codes for the document wrapper's ready-to-use screens. Each value is unique,
 * and the check, credit card and cropping screens each pass their own as requestCode.
 */
package io.gallero.sdk_wrapper.document.rtuui

internal object SBDRtuUiRequestCodes {

    const val DOCUMENT_SCANNER = 280_400

    const val CROPPING_SCREEN = 280_403

    const val DOCUMENT_DATA_EXTRACTOR = 280_406

    const val MRZ_SCANNER = 280_407

    const val TEXT_PATTERN_SCANNER = 280_409
    const val CREDIT_CARD_SCANNER = 280_412

    const val CHECK_SCANNER = 280_413

    const val VIN_SCANNER = 280_414

    const val DOCUMENT_CLEANUP_SCREEN = 280_415
}
