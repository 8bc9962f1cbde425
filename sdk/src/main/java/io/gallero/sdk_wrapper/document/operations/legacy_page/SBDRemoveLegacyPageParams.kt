/*
 * Wraps the single page that is to be removed.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDRemoveLegacyPageParams(
  val page: Page
)
