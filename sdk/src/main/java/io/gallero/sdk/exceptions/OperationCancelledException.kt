package io.gallero.sdk.exceptions

/** A long operation (PDF import, OCR) stopped because its cancel callback said so. */
class OperationCancelledException(message: String? = "The operation was cancelled") : RuntimeException(message)
