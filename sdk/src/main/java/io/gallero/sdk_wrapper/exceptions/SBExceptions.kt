/*
 * Groups the wrapper's runtime exceptions in one object. Each subclass builds its message from its
 * constructor arguments, with fallback text for null values, so one catch of
 * SBWrapperBaseRuntimeException covers them all.
 */
package io.gallero.sdk_wrapper.exceptions

import io.gallero.sdk_wrapper.SBWrapper

object SBExceptions {

    /**
     * Open so the nested errors can extend it; as a RuntimeException it never has to be declared
     * or caught.
     */
    open class SBWrapperBaseRuntimeException(message: String) : RuntimeException(message)

    class SBWrapperFileProcessError(filePath: String? = null) :
        SBWrapperBaseRuntimeException(message = "Error while processing ${filePath ?: "file"}")

    /**
     * action defaults to "load", but passing an explicit null puts the word "null" into the
     * message.
     */
    class SBDocumentNotFound(documentID: String, action: String? = "load") :
        SBWrapperBaseRuntimeException(message = "Cannot $action the document. Document with ID: $documentID not found.")

    class SBPageNotFound(pageID: String) :
        SBWrapperBaseRuntimeException(message = "Cannot load the page. Page with ID: $pageID not found.")

    class SBRepositoryResultNotFound(recognizer: String) :
        SBWrapperBaseRuntimeException(message = "Result for $recognizer not found in SDK repository")

    /**
     * SBWrapper.sdkType is read each time an instance is constructed.
     */
    class SBWrapperApplicationNotSet :
        SBWrapperBaseRuntimeException(
            message = "Gallero ${SBWrapper.sdkType} is not initialized. " +
                "You must initialize the Gallero ${SBWrapper.sdkType} before usage."
        )

    class SBWrapperTypeError(value: String? = null) :
        SBWrapperBaseRuntimeException(message = "Unsupported type value. $value")

    class SBWrapperUnexpectedError(message: String? = null) :
        SBWrapperBaseRuntimeException(message = "An unexpected error occurred. ${message ?: ""}")

    /**
     * Unlike the other classes, a given message replaces the default text instead of being
     * appended to it.
     */
    class SBWrapperUriParsingError(message: String? = null) :
        SBWrapperBaseRuntimeException(message = message ?: "Unknown error while parsing URI")
}
