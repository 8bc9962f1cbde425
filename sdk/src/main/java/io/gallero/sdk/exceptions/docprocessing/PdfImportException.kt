package io.gallero.sdk.exceptions.docprocessing

/** The pages or images of a PDF could not be extracted. */
class PdfImportException(message: String?) : RuntimeException(message)
