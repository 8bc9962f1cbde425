/*
 * Progress stages derived by the session; NOT_READY is only its initial value.
 */
package io.gallero.sdk.ui.view.documentdata

enum class DocumentDataExtractionStep {
    NOT_READY,
    INITIAL,
    EXTRACTING_FRONT,
    FRONT_DONE,
    EXTRACTING_BACK,
    BACK_DONE,
    ALL_DONE
}
