package io.gallero.sdk_wrapper.operations.setup

import androidx.annotation.Keep

/**
 * What the document SDK's initialization sends back: the initialization message.
 */
@Keep
class SBInitializeSdkResult(val result: String)
