package io.gallero.sdk.exceptions.payform

/** Thrown by the pay form scanner when the banks data file can't be reached. */
class PayformBlobRuntimeException(message: String) : RuntimeException(message)
