package io.gallero.sdk_wrapper.enums

/**
 * The flavour the wrapper runs as: DS, the document SDK, or BS, the barcode SDK.
 */
enum class SBSDKType {
    DS,
    BS
}
