package io.gallero.sdk.sdk_native_wrapper.models

/**
 * The image results setting that the generic document screen entry keeps (written from its
 * callers: the entry holds one, [Default] unless the plug-in hands another).
 */
class SBNWImageResultsConfiguration {
    companion object {
        val Default = SBNWImageResultsConfiguration()
    }
}
