package io.gallero.sdk.ui.view.genericdocument

/**
 * The generic document screen's scanning steps, as its session, field list and view models use them. The session never computes NOT_READY; it is only the starting value.
 */
enum class DocumentRecognitionStep {
    NOT_READY,
    INITIAL,
    SCANNING_FRONT,
    FRONT_DONE,
    SCANNING_BACK,
    BACK_DONE,
    ALL_DONE
}
