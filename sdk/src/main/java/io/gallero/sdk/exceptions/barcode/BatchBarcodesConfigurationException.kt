package io.gallero.sdk.exceptions.barcode

/**
 * Thrown when the batch barcode screen's configuration can't be used (e.g. a formatted data mapper
 * class that can't be instantiated). Written from the batch barcode modules' calls.
 */
class BatchBarcodesConfigurationException(
    override val message: String?
) : IllegalArgumentException()
