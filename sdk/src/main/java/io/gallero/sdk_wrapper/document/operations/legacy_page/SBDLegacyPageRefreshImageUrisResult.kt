/*
 * Wraps a list of legacy pages as a kept result object.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDLegacyPageRefreshImageUrisResult(val pages: List<Page>)
