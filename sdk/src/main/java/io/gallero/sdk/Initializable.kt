package io.gallero.sdk

/**
 * An SDK initializer's companion: tells whether the SDK has been initialized.
 */
interface Initializable {
    fun isInitialized(): Boolean
}
