package io.gallero.sdk.exceptions

/**
 * A long operation was stopped through its cancel callback; what it had written is removed.
 */
class OperationCancelledException : Exception("The operation was cancelled")
