package io.gallero.sdk.exceptions.docprocessing

import java.io.IOException

/**
 * A PDF could not be opened or its pages could not be read.
 */
class PdfImportException(message: String) : IOException(message)
