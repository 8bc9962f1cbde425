/*
 * Integer request codes, one for each ready-to-use screen, numbered consecutively from 280400 and
 * handed to the screen base classes when those screens are built.
 */
package io.gallero.sdk_wrapper.document.rtuui

/**
 * Each value must stay distinct from the others here.
 */
internal object SBDRtuUiRequestCodes {
    const val DOCUMENT_SCANNER = 280400
    const val LEGACY_DOCUMENT_SCANNER = 280401
    const val LEGACY_FINDER_DOCUMENT_SCANNER = 280402
    const val CROPPING_SCREEN = 280403
    const val LEGACY_CROPPING_SCREEN = 280404
    const val MRZ_SCANNER = 280405
    const val EHIC_SCANNER = 280406
    const val TEXT_DATA_SCANNER = 280407
    const val LICENSE_PLATE_SCANNER = 280408
    const val MC_RECOGNIZER = 280409
    const val GENERIC_DOC_RECOGNIZER = 280410
    const val CHECK_RECOGNIZER = 280411
    const val VIN_SCANNER = 280412
}
