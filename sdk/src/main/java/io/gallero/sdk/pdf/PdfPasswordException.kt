package io.gallero.sdk.pdf

/**
 * An unchecked exception that passes its optional message straight to RuntimeException.
 */
class PdfPasswordException(message: String?) : RuntimeException(message)
