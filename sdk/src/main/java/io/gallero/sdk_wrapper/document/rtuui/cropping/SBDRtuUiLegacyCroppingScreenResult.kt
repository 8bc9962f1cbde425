/*
 * Wraps the page returned by the classic cropping screen so the shared Gson can serialize it for
 * the delegate.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
class SBDRtuUiLegacyCroppingScreenResult internal constructor(
    val page: Page
)
