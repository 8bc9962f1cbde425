/*
 * Every error here extends SBSDKBaseException, an unchecked RuntimeException, so callers need no
 * throws clause and one catch of the base type handles them all. Their messages are fixed, have a
 * default or are passed in.
 */
package io.gallero.sdk.sdk_native_wrapper.errors

/**
 * The errors the native wrapper's operations throw; their message is what reaches the plug-in
 * through SBNWProxyDelegate.sendFailure.
 */
object SBNWCommonExceptions {

    open class SBSDKBaseException(message: String) : RuntimeException(message)

    class SBSDKFunctionError(message: String) : SBSDKBaseException(message)

    class SBSDKInvalidJSON(message: String = "Invalid JSON options") : SBSDKBaseException(message)

    /**
     * Builds its message from the value that had no match: a value "X" gives "Option not handled:
     * X".
     */
    class SBSDKOptionNotHandled(option: String) : SBSDKBaseException("Option not handled: $option")

    class SBSDKUriParsingError(message: String = "Cannot parse the given URI") : SBSDKBaseException(message)

    class SBSDKRepositoryResultNotFound : SBSDKBaseException("Result not found in SDK repository")

    class SBSDKResultError : SBSDKBaseException("Unexpected result")

    class SBSDKRuntimeConfigurationError :
        SBSDKBaseException("Gallero SDK is not initialized. You must initialize the Gallero SDK before usage.")
}
