package io.gallero.sdk.exceptions.base

/**
 * Thrown when the SDK's DI graph can't provide a dependency.
 */
class SdkInjectionException(message: String) : RuntimeException(message)
