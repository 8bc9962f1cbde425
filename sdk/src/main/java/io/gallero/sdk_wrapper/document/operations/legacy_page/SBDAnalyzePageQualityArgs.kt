/*
 * Holds the page to analyze plus an optional image size limit, null by default.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDAnalyzePageQualityArgs(
  val page: Page,
  val imageSizeLimit: Page.Size? = null
)
