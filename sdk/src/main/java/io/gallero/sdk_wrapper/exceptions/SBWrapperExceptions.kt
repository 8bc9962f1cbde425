/*
 * Defines the SDK wrapper's runtime exceptions under one object. Each subclass builds a fixed
 * message from an optional argument and hands it to a shared open base class, so callers can catch
 * the base type to handle every wrapper error.
 */
package io.gallero.sdk_wrapper.exceptions

import io.gallero.sdk_wrapper.SBWrapper

object SBWrapperExceptions {
    open class SBWrapperBaseRuntimeException(message: String) : RuntimeException(message)

    class SBWrapperUriParsingError(
        message: String? = null
    ): SBWrapperBaseRuntimeException(
        message ?: "Unknown error while parsing URI"
    )


    class SBWrapperUnexpectedError(
        message: String? = null
    ): SBWrapperBaseRuntimeException("An unexpected error occurred. ${message.orEmpty()}")


    class SBWrapperFileProcessError(
        filePath: String? = null
    ): SBWrapperBaseRuntimeException(
        "Error while processing ${filePath ?: "file"}"
    )

    class SBWrapperTypeError(
        value: String? = null
    ) : SBWrapperBaseRuntimeException("Unsupported type value. $value")

    class SBWrapperApplicationNotSet: SBWrapperBaseRuntimeException(
        "Gallero ${SBWrapper.sdkType} is not initialized. You must initialize the Gallero ${SBWrapper.sdkType} before usage.")
}
