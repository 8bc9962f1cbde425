package io.gallero.sdk.exceptions.idcard

/** Thrown when an ID card scanner is set up in a way its frame handler can't work with. */
class IdCardScannerConfigurationException(message: String) : RuntimeException(message)
