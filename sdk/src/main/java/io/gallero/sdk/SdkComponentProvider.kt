package io.gallero.sdk

import android.content.Context
import io.gallero.sdk.di.SdkComponent

/**
 * Gives the screens the SDK's shared component (null until the SDK is initialized).
 */
class SdkComponentProvider(context: Context) : GalleroSDK(context) {
    fun getSdkComponent(): SdkComponent? = sdkComponent
}
